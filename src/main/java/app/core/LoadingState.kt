package app.core

/** The login request is running. */
object LoadingState
