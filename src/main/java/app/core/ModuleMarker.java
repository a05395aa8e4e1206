package app.core;

/**
 * Empty marker of the app's dependency modules, so implementers need to provide nothing.
 */
public interface ModuleMarker {
}
