package app.core

/** Held by each session service; it has no members of its own. */
class ServiceGuard
