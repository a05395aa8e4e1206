/*
 * Holds the inputs for laying out a paragraph: direction, style, font loader and resolver, and a
 * style with defaults resolved once in the constructor. The two intrinsic widths stay NaN until
 * something assigns them.
 */
package app.core;

import androidx.compose.ui.unit.LayoutDirection;

public final class ParagraphLayoutCache2 {
    /**
     * A single static slot shared by all callers, with no synchronisation here.
     */
    public static ParagraphLayoutCache2 cachedInstance;
    public final LayoutDirection layoutDirection;
    public final TextStyleSpec density;
    public final FontLoader fontLoader;
    public final FontResolver fontResolver;
    public final TextStyleSpec resolvedDensity;
    public float minIntrinsicWidth;
    public float maxIntrinsicWidth;

    public ParagraphLayoutCache2(LayoutDirection layoutDirection2, TextStyleSpec density2, FontLoader fontLoader2, FontResolver fontResolver2) {
        super();
        this.layoutDirection = layoutDirection2;
        this.density = density2;
        this.fontLoader = fontLoader2;
        this.fontResolver = fontResolver2;
        // Computed from the given style and direction at construction, so later changes to either
        // are not reflected.
        this.resolvedDensity = RuntimeHelpers.resolveDefaults(density2, layoutDirection2);
        this.minIntrinsicWidth = Float.NaN;
        this.maxIntrinsicWidth = Float.NaN;
    }
}
