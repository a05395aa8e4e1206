package app.core

/** The errors a provider reports in its [ProviderResult]. */
enum class AppErrorException {
    ERROR_REMOTE_EXCEPTION,
}
