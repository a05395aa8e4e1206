package app.core;

import android.view.View;

/**
 * Animation listener working in one of two modes.
 *
 * <p>Mode 0 makes the target view visible when the animation starts and applies the given
 * visibility when it ends, unless it was cancelled.
 *
 * <p>Mode 1 forwards the first start and the end of the last animator of a
 * {@link ViewAnimatorSet} to the set's listener.
 */
public final class ViewTransitionListener extends NetworkUtils {

    public final int mode;
    public final Object target;
    // Mode 0: whether the animation was cancelled. Mode 1: whether the start was forwarded.
    public boolean cancelled;
    // Mode 0: visibility applied at the end. Mode 1: number of animators that have ended.
    public int visibilityAfterTransition;

    public ViewTransitionListener(ViewTarget target, int visibilityAfterTransition) {
        super();
        this.mode = 0;
        this.target = target;
        this.visibilityAfterTransition = visibilityAfterTransition;
        this.cancelled = false;
    }

    public ViewTransitionListener(ViewAnimatorSet target) {
        super();
        this.mode = 1;
        this.target = target;
        this.cancelled = false;
        this.visibilityAfterTransition = 0;
    }

    @Override
    public final void onStart() {
        switch (mode) {
            // Mode 0 shows the view for the whole animation, whatever the final visibility.
            case 0:
                ((ViewTarget) target).view.setVisibility(View.VISIBLE);
                return;
            default:
                // Only the first start of a run is forwarded. The flag resets when the last
                // animator ends.
                if (!cancelled) {
                    cancelled = true;
                    AnimatorSetListener listener = ((ViewAnimatorSet) target).listener;
                    if (listener != null) {
                        listener.onStart();
                    }
                }
                return;
        }
    }

    @Override
    public final void onEnd() {
        switch (mode) {
            case 0:
                // A cancelled animation leaves the view visible, as it was set at start.
                if (!cancelled) {
                    ((ViewTarget) target).view.setVisibility(visibilityAfterTransition);
                }
                return;
            default:
                {
                    // For example, with three animators the listener's onEnd runs on the third
                    // end. The counters then reset so the set can run again.
                    int endedCount = ++visibilityAfterTransition;
                    ViewAnimatorSet animatorSet = (ViewAnimatorSet) target;
                    if (endedCount == animatorSet.animators.size()) {
                        AnimatorSetListener listener = animatorSet.listener;
                        if (listener != null) {
                            listener.onEnd();
                        }
                        visibilityAfterTransition = 0;
                        cancelled = false;
                        animatorSet.started = false;
                    }
                    return;
                }
        }
    }

    @Override
    public void onCancel() {
        switch (mode) {
            case 0:
                // Mode 1 ignores cancellation and only counts ends.
                cancelled = true;
                return;
            default:
                return;
        }
    }
}
