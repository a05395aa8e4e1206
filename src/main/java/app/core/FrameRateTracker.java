/*
 * Collects display timing state for frame pacing. The constructor picks up the window manager and,
 * where available, a display listener. updateRefreshPeriod then turns the default display's
 * refresh rate into a period and an 80% threshold in nanoseconds.
 */
package app.core;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.view.Display;
import android.view.WindowManager;

public final class FrameRateTracker {
    public long firstFrameNs;
    public long refreshPeriodNs;
    public final DisplayState displayState;
    public final DisplayListenerImpl displayListener;
    public boolean vsyncActive;
    public long lastFrameNs;
    public long vsyncThresholdNs;
    public long estimatedRefreshNs;
    public long droppedFrames;
    public final WindowManager windowManager;
    public long previousVsyncTimeNs;
    public long lastVsyncTimeNs;

    /**
     * The application context is used for the system services. A null context leaves the window
     * manager, listener and display state all null.
     */
    public FrameRateTracker(@androidx.annotation.Nullable Context context) {
        DisplayListenerImpl listener = null;

        if (context != null) {
            context = context.getApplicationContext();
            this.windowManager = (WindowManager) context.getSystemService("window");
        } else {
            this.windowManager = null;
        }

        if (this.windowManager != null) {

            // The display listener needs API 17 and a DisplayManager. If either is missing, the
            // listener stays null while displayState is still set.
            if (DeviceInfo.SDK_INT >= 17) {
                DisplayManager displayManager = (DisplayManager) context.getSystemService("display");
                if (displayManager != null) {
                    listener = new DisplayListenerImpl(this, displayManager);
                }
            }
            this.displayListener = listener;
            this.displayState = DisplayState.INSTANCE;
        } else {
            this.displayListener = null;
            this.displayState = null;
        }
        // Both values start at -Long.MAX_VALUE and keep it until updateRefreshPeriod finds a
        // default display.
        this.refreshPeriodNs = -9223372036854775807L;
        this.vsyncThresholdNs = -9223372036854775807L;
    }

    /**
     * Dereferences windowManager with no null check, so it must only run on a tracker built with a
     * context. If there is no default display, the old values stay.
     */
    public final void updateRefreshPeriod() {
        final Display defaultDisplay = this.windowManager.getDefaultDisplay();
        if (defaultDisplay != null) {
            // For 60 Hz: 1e9/60 is 16,666,666 ns after the long cast, and the threshold is
            // 16,666,666*80/100 = 13,333,332 ns.
            this.refreshPeriodNs = (long) (1E09 / defaultDisplay.getRefreshRate());
            // Threshold is 80% of the refresh period
            this.vsyncThresholdNs = this.refreshPeriodNs * 80L / 100L;
        }
    }
}
