/*
 * Holds the attribute id array that seekBarStyle names.
 */
package app.core;

public abstract class ThemeAttrs {
    public static final int[] seekBarStyle = {2130970398, 2130970399, 2130970400};
}
