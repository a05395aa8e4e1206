/*
 * BaseComponent whose string form is the fixed text FontFamily.Default.
 */
package app.core;

/** Built-in font family. */
public final class DefaultFontFamily extends BaseComponent {

    @Override
    public final String toString() {
        return "FontFamily.Default";
    }
}
