package app.core;

import android.widget.CompoundButton;

import com.airbnb.paris.extensions.TextViewStyleExtensionsKt;

/**
 * Paris' style extension for check boxes and radio buttons (a CompoundButton is styled as the
 * TextView it is).
 */
public final class BaseOption {
    private BaseOption() {
    }

    public static void applyStyle(CompoundButton view, int styleRes) {
        TextViewStyleExtensionsKt.style(view, styleRes);
    }

    public static void applyCompoundStyle(CompoundButton view, int styleRes) {
        TextViewStyleExtensionsKt.style(view, styleRes);
    }

    public static void applyButtonColor(CompoundButton view, int styleRes) {
        TextViewStyleExtensionsKt.style(view, styleRes);
    }

    public static void applyTextAppearance(CompoundButton view, int styleRes) {
        TextViewStyleExtensionsKt.style(view, styleRes);
    }
}
