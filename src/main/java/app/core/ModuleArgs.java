package app.core;

import javax.inject.Provider;

/** The view component of WidgetPolls: the polling provider and the cached binding built over it. */
public final class ModuleArgs implements ModuleHolder {
    public Provider directProvider;
    public Provider cachedProvider;
}
