package app.core;

/**
 * The type the sessions and view models take the app's local storage as (PreferenceStore, its only
 * implementer). Declares nothing.
 */
public interface LocalStorage {
}
