package app.core

/** The result of a single sign-on, as the sign-in page hands it back: the user's name and SAML token id. */
data class EventActiveDirectory(val name: String, val samlId: String)
