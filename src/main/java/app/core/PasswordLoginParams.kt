package app.core

/** What a PIN or password login without the auth header sends. */
class PasswordLoginParams(
    @JvmField val token: String,
    @JvmField val userName: String?,
    @JvmField val chairpersonToken: String?,
    @JvmField val uid: String?,
)
