package app.core;

import dagger.hilt.internal.GeneratedComponent;

/** A generated component: the singleton, activity-retained, activity, fragment, view, view-model or service one. */
public interface ModuleHolder extends GeneratedComponent {
}
