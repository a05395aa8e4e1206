/*
 * Passes a requested frame rate straight to the view's setRequestedFrameRate.
 */
package app.core;

import android.view.View;

import org.jetbrains.annotations.NotNull;

public abstract class FrameRateUtils {
    public static final void setFrameRate(@NotNull View view, float value) {
        view.setRequestedFrameRate(value);
    }
}
