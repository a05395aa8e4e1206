/*
 * Callback interface with one argument-free, void notification method.
 */
package app.core;

public interface ChangeListener {
    void notifyChanged();
}
