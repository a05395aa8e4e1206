/*
 * Login form event carrying the typed email-or-phone text; a null text makes the constructor
 * throw.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

public final class EmailOrPhoneInput extends LoginFormEvent {
    public final String text; 

    public EmailOrPhoneInput(String emailOrPhoneText) {
        super();
        this.text = emailOrPhoneText;
        Intrinsics.checkNotNullParameter(emailOrPhoneText, "emailOrPhoneText");

    }

}
