/*
 * A single pinch listener that serves three views. kind 0 drives a caption widget's text size,
 * kind 1 drives a gesture view's zoom, and any other kind drives a subtitle widget's font size. On
 * each scale event the value moves by a fixed step in the direction of the scale factor,
 * regardless of its size, and is then clamped to a range. Only kind 2 reacts in onScaleEnd, by
 * firing the subtitle widget's text-change callback.
 */
package app.core;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;

import android.view.ScaleGestureDetector;
import android.view.View;

import com.lorvotix.seltarix.main.ui.GestureDetectionView;
import com.lorvotix.seltarix.main.ui.views.CaptioningWidget;
import com.lorvotix.seltarix.subtitles.WidgetSubtitles;

public final class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    /**
     * Chooses the cast applied to view. A view that does not match its kind throws
     * ClassCastException on the first event.
     */
    public final int kind;
    public final View view;

    public ScaleListener(View view, int kind) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public final boolean onScale(ScaleGestureDetector detector) {
        int i = this.kind;
        View view = this.view;
        switch (i) {
            case 0:
                CaptioningWidget captioningWidget = (CaptioningWidget) view;
                Intrinsics.checkNotNullParameter(detector, "detector");
                float captionScaleFactor = detector.getScaleFactor();
                // A factor of exactly 1.0 changes nothing. For example, size 20.0 with factor 1.2
                // becomes 20.5, while 50.0 stays at 50.0 because the result is clamped to 16 to
                // 50.
                if (captionScaleFactor != 1.0f) {
                    float textSize = RangesKt.coerceIn(captioningWidget.captionTextSize + (captionScaleFactor > 1.0f ? 0.5f : -0.5f), 16.0f, 50.0f);
                    captioningWidget.captionTextSize = textSize;
                    CaptionAdapter adapter = captioningWidget.adapter;
                    // The adapter is refreshed only when the size really changes, so pinching at a
                    // bound causes no rebind.
                    if (adapter.textSize != textSize) {
                        adapter.textSize = textSize;
                        adapter.notifyDataSetChanged();
                    }
                }
                break;
            case 1:
                GestureDetectionView gestureDetectionView = (GestureDetectionView) view;
                Intrinsics.checkNotNullParameter(detector, "detector");
                // Returning false leaves the event unhandled, so ScaleGestureDetector keeps
                // accumulating the factor. awaitingUpEvent is set only while scaling is enabled.
                if (gestureDetectionView.scaleEnabled) {
                    gestureDetectionView.awaitingUpEvent = true;
                    float zoomScaleFactor = detector.getScaleFactor();
                    if (zoomScaleFactor != 1.0f) {
                        // For example, a current factor of 1.0 with a spread pinch becomes 1.1,
                        // clamped to the view's zoom limits, and the optional onScale callback
                        // receives the new value.
                        float zoomStep = zoomScaleFactor > 1.0f ? 0.1f : -0.1f;
                        gestureDetectionView.currentScaleFactor = RangesKt.coerceIn(gestureDetectionView.currentScaleFactor + zoomStep, gestureDetectionView.getMinimalZoomLevel(), gestureDetectionView.getMaximumZoomLevel());
                        Function1 onScale = gestureDetectionView.getOnScale();
                        if (onScale != null) {
                            onScale.invoke(Float.valueOf(gestureDetectionView.currentScaleFactor));
                        }
                    }
                } else {
                    return false;
                }
                break;
            default:
                WidgetSubtitles widgetSubtitles = (WidgetSubtitles) view;
                Intrinsics.checkNotNullParameter(detector, "detector");
                float fontScaleFactor = detector.getScaleFactor();
                if (fontScaleFactor != 1.0f) {
                    float fontStep = fontScaleFactor > 1.0f ? 0.5f : -0.5f;
                    // The clamped font size is stored and applied in one step. The pending
                    // animation callback and the pending formatted text are then cleared, so
                    // current captions are laid out again at the new size.
                    widgetSubtitles.setTextSize(widgetSubtitles.currentFontSize = RangesKt.coerceIn(widgetSubtitles.currentFontSize + fontStep, widgetSubtitles.getMinimalFontSize(), widgetSubtitles.getMaximumFontSize()));
                    widgetSubtitles.removeCallbacks(widgetSubtitles.animationRunnable);
                    widgetSubtitles.pendingFormatted = null;
                    SubtitleLine captions = widgetSubtitles.currentCaptions;
                    if (captions != null) {
                        widgetSubtitles.updateCaptions(captions, true);
                    }
                }
                break;
        }
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        int i = this.kind;
        View view = this.view;
        switch (i) {
            // Only kind 2 notifies text-change listeners when the pinch ends. Kind 0, kind 1 and
            // any other kind fall through to the default handling.
            case 2:
                WidgetSubtitles widgetSubtitles = (WidgetSubtitles) view;
                Intrinsics.checkNotNullParameter(detector, "detector");
                Function0 onTextChange = widgetSubtitles.getOnTextChange();
                if (onTextChange != null) {
                    onTextChange.invoke();
                }
                return;
            default:
                super.onScaleEnd(detector);
                return;
        }
    }
}
