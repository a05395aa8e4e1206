/*
 * Final SettingsBase subclass that adds or overrides nothing.
 */
package app.core;

public final class NoOpSettings extends SettingsBase {
}
