package app.core;

/**
 * The string concatenation steps of a data class's toString.
 */
public final class StringUtils {
    private StringUtils() {
    }

    public static StringBuilder concatToBuilder(Object... parts) {
        StringBuilder builder = new StringBuilder();
        for (Object part : parts) {
            builder.append(part);
        }
        return builder;
    }

    public static String concat(Object... parts) {
        return concatToBuilder(parts).toString();
    }

    public static void appendAll(StringBuilder builder, Object... parts) {
        for (Object part : parts) {
            builder.append(part);
        }
    }

    public static String joinBoolean(String prefix, String suffix, boolean value) {
        return prefix + value + suffix;
    }
}
