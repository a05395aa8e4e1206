package app.core;

/** The error the token screen shows as a title alone (VmEnterToken.handleError). */
public final class ErrorReasons {
    public static final ErrorReason FIELD_ERROR = new ErrorReason.Named("FIELD_ERROR");

    private ErrorReasons() {
    }
}
