/*
 * Wraps a platform ScrollFeedbackProvider built for one NestedScrollView and forwards scroll-limit
 * and scroll-progress events to it unchanged, so the scroll view can report through the
 * ScrollFeedbackHandler interface.
 */
package app.core;

import android.view.ScrollFeedbackProvider;

import androidx.core.widget.NestedScrollView;

public final class ScrollFeedbackAdapter implements ScrollFeedbackHandler {
    public final ScrollFeedbackProvider feedback;

    public ScrollFeedbackAdapter(NestedScrollView nestedScrollView) {
        // The provider is created once here and reused for every later callback.
        this.feedback = ScrollFeedbackProvider.createProvider(nestedScrollView);
    }

    @Override
    public final void onScrollLimit(int inputDeviceId, int source, int axis, boolean isStart) {
        this.feedback.onScrollLimit(inputDeviceId, source, axis, isStart);
    }

    @Override
    public final void onScrollProgress(int inputDeviceId, int source, int axis, int deltaInPixels) {
        this.feedback.onScrollProgress(inputDeviceId, source, axis, deltaInPixels);
    }
}
