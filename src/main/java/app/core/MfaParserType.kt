package app.core

/** How the MFA screen reads its input when the event allows both: as an e-mail address or a phone number. */
enum class MfaParserType {
    EMAIL,
    PHONE,
}
