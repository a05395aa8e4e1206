/*
 * Static Java entry points to Paris' ImageView style extension, which applies a style resource's
 * attributes to an image view.
 */
package app.core;

import android.widget.ImageView;

import com.airbnb.paris.extensions.ImageViewStyleExtensionsKt;

/**
 * Paris' style extension for image views.
 */
public final class ImageViewStyler {
    private ImageViewStyler() {
    }

    public static void applyStyle(ImageView view, int styleRes) {
        ImageViewStyleExtensionsKt.style(view, styleRes);
    }

    /**
     * Makes the same call as applyStyle, so both methods behave identically.
     */
    public static void applyImageColor(ImageView view, int styleRes) {
        ImageViewStyleExtensionsKt.style(view, styleRes);
    }
}
