/*
 * Static wrapper callable from Java: applyStyle hands the view and the style resource id to Paris'
 * Kotlin extension.
 */
package app.core;

import android.view.View;

import com.airbnb.paris.extensions.ViewStyleExtensionsKt;

/**
 * Paris' style extension for plain views.
 */
public final class ViewStyler {
    private ViewStyler() {
    }

    public static void applyStyle(View view, int styleRes) {
        ViewStyleExtensionsKt.style(view, styleRes);
    }
}
