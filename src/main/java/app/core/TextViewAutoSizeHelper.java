package app.core;

import android.widget.TextView;

/**
 * Static wrappers for TextView auto-size and font-variation calls. These TextView methods exist
 * only from API 26, so callers must check the level first.
 */
public abstract class TextViewAutoSizeHelper {

    public static int getAutoSizeGranularity(TextView textView) {
        return textView.getAutoSizeStepGranularity();
    }

    public static void setAutoSizeUniform(TextView textView, int i, int i2, int i3, int i4) {
        // Arguments in order are the minimum size, maximum size, step granularity and size unit.
        textView.setAutoSizeTextTypeUniformWithConfiguration(i, i2, i3, i4);
    }

    public static void setAutoSizePresets(TextView textView, int[] iArr, int i) {
        textView.setAutoSizeTextTypeUniformWithPresetSizes(iArr, i);
    }

    public static boolean setFontVariation(TextView textView, String str) {
        return textView.setFontVariationSettings(str);
    }
}
