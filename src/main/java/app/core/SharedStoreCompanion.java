package app.core;

/**
 * SharedStore's companion; it holds nothing.
 */
public final class SharedStoreCompanion {
}
