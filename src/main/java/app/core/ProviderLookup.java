package app.core;

/**
 * The host the REST clients are built for. It starts on DefaultHost; a decoded token sets it
 * before the token is checked.
 */
public final class ProviderLookup {
    public volatile Host host = DefaultHost.INSTANCE;
}
