/*
 * Applies a style resource to a TextView through the Paris style extension; both methods make the
 * same Paris call.
 */
package app.core;

import android.widget.TextView;

import com.airbnb.paris.extensions.TextViewStyleExtensionsKt;

/**
 * Paris' style extension for text views.
 */
public final class TextViewStyler {
    private TextViewStyler() {
    }

    public static void applyStyle(TextView view, int styleRes) {
        TextViewStyleExtensionsKt.style(view, styleRes);
    }

    /**
     * Takes a style id, not a color.
     */
    public static void applyTextColor(TextView view, int styleRes) {
        TextViewStyleExtensionsKt.style(view, styleRes);
    }
}
