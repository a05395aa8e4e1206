package app.core

/** What a plain login sends: the token, the device's uid and the user's name. */
class LoginCredentials(
    @JvmField val token: String,
    @JvmField val uid: String?,
    @JvmField val userName: String?,
)
