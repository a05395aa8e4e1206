package app.core

/** Result of NonAuthNetworkClient's login: status 2 with the response data, or 1 with the reason. */
class LoginResult(
    @JvmField val status: Int,
    @JvmField val data: Any?,
    @JvmField val error: ErrorReason?,
)
