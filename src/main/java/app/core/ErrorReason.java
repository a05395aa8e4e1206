package app.core;

/**
 * Why a login or REST call failed. The reasons without data are the constants of AccessErrors,
 * LoginErrors, ErrorReasons and Variant (compared with equals); AccessDenied carries the server's
 * message.
 */
public abstract class ErrorReason {

    /** A reason known by its name alone. */
    static final class Named extends ErrorReason {
        private final String name;

        Named(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return name;
        }
    }
}
