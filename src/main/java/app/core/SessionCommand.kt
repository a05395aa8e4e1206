package app.core

/**
 * A command sent to a session or up from it: the audience service's stop and disconnect requests
 * (ServiceAudience), the RMTC screen's refresh (FragmentRMTC), and the translator's report that a
 * language could not be provisioned (VmTranslator, on its session-state flow).
 */
sealed interface SessionCommand {
    object STOP : SessionCommand
    object DISCONNECT : SessionCommand
    object Refresh : SessionCommand
    object LanguageUnavailable : SessionCommand
}
