/*
 * Builds a hash code field by field. Each call adds one field's hash to the running result and
 * multiplies by the factor, and the caller feeds the returned int into the next call. The object
 * variants all delegate to stringHash and the boolean variants to booleanHash. The object variants
 * take the value first; the boolean ones take it last.
 */
package app.core;

/**
 * The steps of a data class's hashCode: the running result plus the next field's hash, times the
 * multiplier.
 */
public final class HashUtils {
    private HashUtils() {
    }

    public static int stringHash(Object value, int result, int multiplier) {
        // A null field counts as 0. Example: result 0, the value "a" (hash 97) and multiplier 31
        // give (0 + 97) * 31 = 3007. Overflow wraps silently in int arithmetic.
        return (result + (value == null ? 0 : value.hashCode())) * multiplier;
    }

    public static int booleanHash(int result, int multiplier, boolean value) {
        // Boolean.hashCode is 1231 for true and 1237 for false, so result 0 with multiplier 31 and
        // the value true gives 38161.
        return (result + Boolean.hashCode(value)) * multiplier;
    }

    /**
     * This and the next five methods return exactly what stringHash returns for the same
     * arguments.
     */
    public static int combine(Object value, int result, int multiplier) {
        return stringHash(value, result, multiplier);
    }

    public static int combineString(Object value, int result, int multiplier) {
        return stringHash(value, result, multiplier);
    }

    public static int mix(Object value, int result, int multiplier) {
        return stringHash(value, result, multiplier);
    }

    public static int hash(Object value, int result, int multiplier) {
        return stringHash(value, result, multiplier);
    }

    public static int hashString(Object value, int result, int multiplier) {
        return stringHash(value, result, multiplier);
    }

    public static int hashStep(Object value, int result, int multiplier) {
        return stringHash(value, result, multiplier);
    }

    public static int combineBoolean(int result, int multiplier, boolean value) {
        return booleanHash(result, multiplier, value);
    }

    public static int mixBoolean(int result, int multiplier, boolean value) {
        return booleanHash(result, multiplier, value);
    }

    public static int combineHash(int result, int multiplier, boolean value) {
        return booleanHash(result, multiplier, value);
    }
}
