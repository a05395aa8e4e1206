package app.core

/** A session token kept in TokenCache. */
class CachedToken(val token: String)
