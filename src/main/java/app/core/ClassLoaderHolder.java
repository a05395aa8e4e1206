/*
 * Exposes MARKER, a static int constant set to zero during class initialization.
 */
package app.core;

public abstract class ClassLoaderHolder {
    public static final int MARKER;

    static {
        MARKER = 0;
        ClassLoaderHolder.class.getClassLoader();
    }
}
