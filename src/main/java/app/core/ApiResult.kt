package app.core

/**
 * Result of a SeltarixAuthRepository call: status 2 with the response data, or status 1 with the
 * mapped error.
 */
class ApiResult(
    @JvmField val status: Int,
    @JvmField val data: Any?,
    @JvmField val error: ErrorReason?,
)
