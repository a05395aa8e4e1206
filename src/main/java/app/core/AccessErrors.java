package app.core;

/** The token's access errors: the event blocks mobile access, or the token is unknown. */
public final class AccessErrors {
    public static final ErrorReason MOBILE_ACCESS_BLOCKED = new ErrorReason.Named("MOBILE_ACCESS_BLOCKED");
    public static final ErrorReason INVALID_TOKEN = new ErrorReason.Named("INVALID_TOKEN");

    private AccessErrors() {
    }
}
