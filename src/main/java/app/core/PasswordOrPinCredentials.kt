package app.core

/** A login into a protected event: the PIN or password goes as chairpersonToken. */
class PasswordOrPinCredentials(
    @JvmField val token: String,
    @JvmField val chairpersonToken: String?,
    @JvmField val uid: String?,
    @JvmField val userName: String?,
)
