/*
 * Holds one ErrorReason for each login failure the screens can name. Each is a Named reason,
 * created once when the class loads, whose text is the constant's own name: there are twelve,
 * seven of them SAML ones.
 */
package app.core;

/** The login errors the login screens describe (AuthViewModel.describeError). */
public final class LoginErrors {
    public static final ErrorReason EVENT_DISABLED = new ErrorReason.Named("EVENT_DISABLED");
    public static final ErrorReason MFA_REQUIRED = new ErrorReason.Named("MFA_REQUIRED");
    public static final ErrorReason SAML_TOKEN_ERROR = new ErrorReason.Named("SAML_TOKEN_ERROR");
    public static final ErrorReason SAML_USER_DELETED = new ErrorReason.Named("SAML_USER_DELETED");
    public static final ErrorReason SAML_USER_SUSPENDED = new ErrorReason.Named("SAML_USER_SUSPENDED");
    public static final ErrorReason SAML_TOKEN_NOT_FOUND = new ErrorReason.Named("SAML_TOKEN_NOT_FOUND");
    public static final ErrorReason SAML_TOKEN_EXPIRED = new ErrorReason.Named("SAML_TOKEN_EXPIRED");
    public static final ErrorReason SAML_MISSING_DATA = new ErrorReason.Named("SAML_MISSING_DATA");
    public static final ErrorReason SAML_NOT_AUTHORISED = new ErrorReason.Named("SAML_NOT_AUTHORISED");
    public static final ErrorReason EVENT_CHECK_CREDENTIALS = new ErrorReason.Named("EVENT_CHECK_CREDENTIALS");
    public static final ErrorReason NETWORK = new ErrorReason.Named("NETWORK");
    public static final ErrorReason UNKNOWN = new ErrorReason.Named("UNKNOWN");

    /**
     * The constructor is private and empty, so no instance can be made from outside and the class
     * only holds its static fields.
     */
    private LoginErrors() {
    }
}
