package app.core

/**
 * VmActiveDirectory's companion (VmActiveDirectory.kt's companion object): the names under which
 * the sign-in page hands back the SAML result.
 */
class ActiveDirectoryCompanion {
    val SAML_NAME_KEY = "samlName"
    val SAML_DISPLAY_NAME_KEY = "samlDisplayName"
    val SAML_ID_KEY = "samlId"
}
