package app.core;

public abstract class Caches {
    /**
     * Both are shared process-wide and created once at class load.
     */
    public static final IndexedCallback stringCache = new IndexedCallback(26);
    public static final BooleanDelegate listCache = new BooleanDelegate(26);
}
