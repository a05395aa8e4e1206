/*
 * Static pass-throughs to the TextView auto-size and font-variation calls, which the platform
 * provides from API 26 on.
 */
package app.core;

import android.widget.TextView;

public abstract class TextViewAutoSizeHelper {

    public static int getAutoSizeGranularity(TextView textView) {
        return textView.getAutoSizeStepGranularity();
    }

    public static void setAutoSizeUniform(TextView textView, int minSize, int maxSize, int stepGranularity, int unit) {
        // The platform throws IllegalArgumentException when minSize or stepGranularity is not
        // positive, or when maxSize is not above minSize.
        textView.setAutoSizeTextTypeUniformWithConfiguration(minSize, maxSize, stepGranularity, unit);
    }

    public static void setAutoSizePresets(TextView textView, int[] presetSizes, int unit) {
        textView.setAutoSizeTextTypeUniformWithPresetSizes(presetSizes, unit);
    }

    public static boolean setFontVariation(TextView textView, String fontVariationSettings) {
        return textView.setFontVariationSettings(fontVariationSettings);
    }
}
