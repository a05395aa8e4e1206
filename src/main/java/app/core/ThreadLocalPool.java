/*
 * Exposes MARKER, a static int set to zero when the class initializes.
 */
package app.core;

public abstract class ThreadLocalPool {
    public static final int MARKER;

    static {
        MARKER = 0;
        ThreadLocal[] locals = new ThreadLocal[4];
        for (int i = 0; i < 4; i++) {
            locals[i] = new ThreadLocal<>();
        }
    }
}
