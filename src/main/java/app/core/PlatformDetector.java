package app.core;

public abstract class PlatformDetector {
    /**
     * Both lookups run once at class load. A missing class gives null rather than an error.
     */
    public static final Class memoryClass = getClassOrNull("libcore.io.Memory");
    public static final boolean isRobolectric = getClassOrNull("org.robolectric.Robolectric") != null;

    /** Returns whether the code runs on an Android runtime rather than under Robolectric. */
    public static boolean isAndroidDevice() {
        return (memoryClass != null) && !isRobolectric;
    }

    /** Returns a {@link Class} object for the given name, or null if class not defined. */
    private static Class getClassOrNull(String name) {
        try {
            return Class.forName(name);
        }
        catch (Throwable t) {
            return (Class)null;
        }
    }
}
