package app.core;

import dagger.hilt.internal.GeneratedComponentManager;

/**
 * What owns a generated component: the application, the activity, their component managers and the
 * service's. Hilt's EntryPoints reach a component through it.
 */
public interface ComponentOwner extends GeneratedComponentManager<Object> {
}
