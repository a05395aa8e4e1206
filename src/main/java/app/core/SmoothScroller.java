/*
 * Choreographer frame callback that scrolls a CaptioningWidget's recycler toward its remaining
 * scroll distance and reposts itself each frame while scrolling is true. Velocity eases toward a
 * target set by the distance left and the time until stopTime. Fractional pixels build up in
 * remainder, so only whole pixels are scrolled.
 */
package app.core;

import android.os.SystemClock;
import android.view.Choreographer;

import com.lorvotix.seltarix.main.ui.views.CaptioningWidget;

public final class SmoothScroller implements Choreographer.FrameCallback {
    public final float minStep;
    public boolean scrolling;
    public float remainder;
    public long lastFrameTime;
    public long stopTime;
    public final CaptioningWidget widget;
    public float velocity;

    public SmoothScroller(CaptioningWidget captioningWidget) {
        this.widget = captioningWidget;
        // Minimum speed in pixels per millisecond, 8 dp per second, e.g. density 2.0 gives 16/1000
        // = 0.016.
        this.minStep = (captioningWidget.getResources().getDisplayMetrics().density * 8.0f) / 1000.0f;
    }

    public final void stop() {
        if (!this.scrolling) {
            return;
        }
        this.scrolling = false;
        this.stopTime = 0;
        Choreographer.getInstance().removeFrameCallback(this);
    }

    @Override
    public final void doFrame(long frameTimeNanos) {
        if (!this.scrolling) {
            return;
        }
        long previousFrameTime = this.lastFrameTime;
        // When lastFrameTime is zero, the frame is assumed to last 16 ms.
        float frameMs = previousFrameTime == 0 ? 16.0f : ((float) (frameTimeNanos - previousFrameTime)) / 1000000.0f;
        this.lastFrameTime = frameTimeNanos;
        CaptioningWidget captioningWidget = this.widget;
        // While the user touches the widget, the loop keeps running without scrolling.
        if (captioningWidget.userTouching) {
            Choreographer.getInstance().postFrameCallback(this);
            return;
        }
        float remainingScroll = captioningWidget.getRemainingScroll();
        if (remainingScroll <= 0.5f) {
            if (SystemClock.uptimeMillis() < this.stopTime) {
                Choreographer.getInstance().postFrameCallback(this);
                return;
            } else {
                this.scrolling = false;
                this.stopTime = 0;
                return;
            }
        }
        // Speed needed to cover the distance before stopTime, assuming at least 250 ms remain,
        // e.g. 500 px with 1000 ms left gives 0.5 px/ms; a zero or past stopTime falls back to 250
        // ms.
        float targetVelocity = Math.max(remainingScroll / Math.max(this.stopTime - SystemClock.uptimeMillis(), 250.0f), this.minStep);
        if (this.velocity == 0.0f) {
            this.velocity = targetVelocity * 0.5f;
        }
        float currentVelocity = this.velocity;
        // The decay factor exp(-frameMs/120) is about 0.875 for a 16 ms frame.
        float newVelocity = StringUtils.scaledAdd(1.0f, (float) Math.exp(-(frameMs / 120.0f)), targetVelocity - currentVelocity, currentVelocity);
        this.velocity = newVelocity;
        float step = Math.min(frameMs * newVelocity, remainingScroll);
        float previousRemainder = this.remainder;
        this.remainder = step + previousRemainder;
        // Scrolls the whole-pixel part and keeps the fraction, e.g. 0.6 plus 0.7 makes 1.3, so it
        // scrolls 1 and keeps 0.3.
        int i = (int) this.remainder;
        if (i != 0) {
            CaptioningWidget.recyclerOf(captioningWidget).scrollBy(0, i);
            this.remainder -= i;
        }
        Choreographer.getInstance().postFrameCallback(this);
    }
}
