package app.core

/**
 * Outcome of a REST provider call: its [status], the response [data] on success, and the error
 * [e] on failure.
 */
data class ProviderResult(
    val status: ResultStatus,
    val data: Any?,
    val e: AppErrorException?,
)
