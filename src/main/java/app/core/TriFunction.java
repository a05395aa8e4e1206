package app.core;

/**
 * Function that takes three arguments and returns a result.
 */
public interface TriFunction extends FunctionMarker {
    /**
     * Arguments and result are untyped, so callers cast them as needed.
     */
    Object invoke(Object p1, Object p2, Object p3);
}
