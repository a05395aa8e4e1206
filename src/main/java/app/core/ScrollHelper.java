/*
 * Chooses a scroll feedback sink for a nested scroll view: on API 35 and later an adapter wrapping
 * the view, otherwise a SimpleDelegate built with 19 that never receives the view.
 */
package app.core;

import android.os.Build;

import androidx.core.widget.NestedScrollView;

public final class ScrollHelper {
    public final ScrollFeedbackSink scrollFeedback;

    public ScrollHelper(NestedScrollView contentScrollView) {
        if (Build.VERSION.SDK_INT >= 35) {
            this.scrollFeedback = new ScrollFeedbackAdapter(contentScrollView);
        } else {
            this.scrollFeedback = new SimpleDelegate(19);
        }
    }
}
