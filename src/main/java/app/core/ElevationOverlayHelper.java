/*
 * Tints surface-colored backgrounds according to elevation. Theme attributes and the screen
 * density are read once in the constructor. The overlay strength grows logarithmically with
 * elevation in density-independent units, and an optional faint accent tint is composited on top.
 */
package app.core;

import android.content.Context;
import android.graphics.Color;

import com.seltarix.seltarix.R;

import org.jetbrains.annotations.NotNull;

public final class ElevationOverlayHelper {
    /**
     * Rounds to 5, the alpha given to the accent color before it is composited over the blended
     * result.
     */
    public static final int OVERLAY_BLEND_STEP = (int) Math.round(5.1000000000000005);
    public final int accentColor;
    public final float density;
    public final boolean overlayEnabled;
    public final int overlayColor;
    public final int surfaceColor;

    /**
     * A missing theme attribute falls back to false for the enable flag and to 0 for each color.
     */
    public ElevationOverlayHelper(@NotNull Context context) {
        boolean booleanAttr = SharedHelpers.getBooleanAttr(context, R.attr.elevationOverlayEnabled, false);
        int overlayThemeColor = ColorHelpers.getThemeColor(context, R.attr.elevationOverlayColor, 0);
        int accentThemeColor = ColorHelpers.getThemeColor(context, R.attr.elevationOverlayAccentColor, 0);
        int surfaceThemeColor = ColorHelpers.getThemeColor(context, R.attr.colorSurface, 0);
        float screenDensity = context.getResources().getDisplayMetrics().density;
        this.overlayEnabled = booleanAttr;
        this.overlayColor = overlayThemeColor;
        this.accentColor = accentThemeColor;
        this.surfaceColor = surfaceThemeColor;
        this.density = screenDensity;
    }

    public final int applyElevationOverlay(int color, float elevation) {
        float overlayFraction;
        // Only colors whose opaque form equals the theme surface color are tinted; every other
        // color is returned unchanged.
        if (this.overlayEnabled && ColorTools.setAlpha(color, 255) == this.surfaceColor) {
            float screenDensity = this.density;
            if (screenDensity <= 0.0f || elevation <= 0.0f) {
                overlayFraction = 0.0f;
            } else {
                // For example, density 2 and elevation 2 give log1p(1) ≈ 0.693; then 0.693 × 4.5 +
                // 2 ≈ 5.12, so the fraction is about 0.0512. The result is capped at 1.
                overlayFraction = Math.min(((((float) Math.log1p(elevation / screenDensity)) * 4.5f) + 2.0f) / 100.0f, 1.0f);
            }
            // The blend runs on the opaque color, and the original alpha is put back at the end.
            int alpha = Color.alpha(color);
            int blended = ColorHelpers.blendOverlay(ColorTools.setAlpha(color, 255), overlayFraction, this.overlayColor);
            // The accent is added only when some overlay was applied and an accent color is set.
            if (overlayFraction > 0.0f && this.accentColor != 0) {
                blended = ColorTools.composite(ColorTools.setAlpha(this.accentColor, OVERLAY_BLEND_STEP), blended);
            }
            return ColorTools.setAlpha(blended, alpha);
        }
        return color;
    }
}
