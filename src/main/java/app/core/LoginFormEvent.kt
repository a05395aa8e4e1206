package app.core

/**
 * The MFA screen's steps (authorization Scenario): ask for an e-mail address, a phone number or
 * either (EmailOrPhoneInput), then the code (VerifyStep); CloseStep leaves the screen. The input
 * steps carry the text typed before.
 */
abstract class LoginFormEvent

class EmailInput(@JvmField val text: String) : LoginFormEvent()

class PhoneInput(@JvmField val text: String) : LoginFormEvent()

object VerifyStep : LoginFormEvent()

object CloseStep : LoginFormEvent()
