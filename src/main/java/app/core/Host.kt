package app.core

/**
 * Which backend the app talks to: the default one, or the reserve one a token's "x" prefix picks
 * (ServerConfigProvider has a config for each).
 */
sealed class Host

object DefaultHost : Host()

object ReserveHost : Host()
