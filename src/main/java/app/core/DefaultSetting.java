/*
 * Final subclass of BaseSetting that adds no members of its own.
 */
package app.core;

public final class DefaultSetting extends BaseSetting {
}
