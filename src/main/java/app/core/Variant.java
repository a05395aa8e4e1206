package app.core;

/**
 * The sixteen MFA errors (see ErrorMapper), shared instances with no fields of their own; this class
 * declares nothing to tell them apart except the reference.
 */
public final class Variant extends ErrorReason {
    public static final Variant INVALID_CODE = new Variant();
    public static final Variant CODE_THROTTLED = new Variant();
    public static final Variant CONCURRENT_VERIFICATION = new Variant();
    public static final Variant NOT_IN_WHITELIST = new Variant();
    public static final Variant TEMPORARY_ERROR = new Variant();
    public static final Variant INVALID_PARAMS = new Variant();
    public static final Variant TARGET_BARRED = new Variant();
    public static final Variant CODE_EXPIRED = new Variant();
    public static final Variant WHITELIST_UPDATE_DISALLOWED = new Variant();
    public static final Variant UNSUPPORTED_METHOD = new Variant();
    public static final Variant INVALID_REQUEST_PARAM = new Variant();
    public static final Variant INVALID_METHOD = new Variant();
    public static final Variant EVENT_NOT_FOUND = new Variant();
    public static final Variant EVENT_MISMATCH = new Variant();
    public static final Variant NO_EVENT = new Variant();
    public static final Variant INVALID_PHONE_NUMBER = new Variant();
}
