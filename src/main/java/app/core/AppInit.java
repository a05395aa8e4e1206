package app.core;

/**
 * Initializes some global things.
 */
public abstract class AppInit {

    /**
     * Because this is assigned in the static block and not as a constant, reading it triggers
     * class initialization.
     */
    public static final int MARKER;

    static {
        MARKER = 0;
        // Runs once, when the class is first initialized.
        InitHook.INSTANCE.init();
    }
}
