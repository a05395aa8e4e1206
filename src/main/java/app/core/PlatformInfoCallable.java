/*
 * Shared callable that builds a new platform object on every call and registers a getVersion
 * function in its properties map, so callers never share the map.
 */
package app.core;

import java.util.concurrent.Callable;

public final class PlatformInfoCallable implements Callable {

    public static final PlatformInfoCallable INSTANCE = new PlatformInfoCallable();

    @Override // java.util.concurrent.Callable
    public final Object call() {
        NamedObject platform = new PlatformFunction("internal.platform", 4);
        PlatformFunction version = new PlatformFunction("getVersion", 3);
        platform.properties.put("getVersion", version);
        return platform;
    }
}
