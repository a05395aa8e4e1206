/*
 * Holds one light and one dark style resource id; light() and dark() return the same fields as the
 * getters.
 */
package app.core;

/**
 * The light and the dark style of one themed element.
 */
public class ThemeColorPair {
    public final int lightColor;
    public final int darkColor;

    public ThemeColorPair(int lightColor, int darkColor) {
        this.lightColor = lightColor;
        this.darkColor = darkColor;
    }

    public final int getLightColor() {
        return lightColor;
    }

    public final int getDarkColor() {
        return darkColor;
    }

    /**
     * ThemedViewFactory uses light() for theme ordinal 0.
     */
    public final int light() {
        return lightColor;
    }

    public final int dark() {
        return darkColor;
    }
}
