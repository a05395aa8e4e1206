package app.core

/** A login after single sign-on: the identity provider and the SAML token it handed back. */
class ActiveDirectoryCredentials(
    @JvmField val token: String,
    @JvmField val uid: String?,
    @JvmField val adProvider: String?,
    @JvmField val samlTokenId: String?,
)
