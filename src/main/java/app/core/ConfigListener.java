/*
 * Marker interface that adds no members to ChangeListener.
 */
package app.core;

public interface ConfigListener extends ChangeListener {
}
