package app.core;

import android.widget.ImageView;

import com.lorvotix.seltarix.main.ui.views.ToggleSwitch;

/**
 * Updates the toggle's indicator image when a transition ends; the other callbacks only check
 * their argument.
 */
public final class ToggleTransitionListener implements TransitionCallback {
    public final boolean checked;
    public final ToggleSwitch toggleView;

    public ToggleTransitionListener(boolean checked, ToggleSwitch view) {
        this.checked = checked;
        this.toggleView = view;
    }

    @Override
    public final void onStart(TransitionHandle transition) {
        mt1.v(transition, "transition");
    }

    @Override
    public final void onEnd(TransitionHandle transition) {
        ToggleSwitch view = this.toggleView;
        ImageView imageView = view.slideIndicator;
        mt1.v(transition, "transition");
        // The image is chosen only at the end so it matches the final state: the right resource
        // when checked, the left otherwise.
        if (this.checked) {
            imageView.setImageResource(view.rightIndicatorRes);
        } else {
            imageView.setImageResource(view.leftIndicatorRes);
        }
    }

    @Override
    public final void onCancel(TransitionHandle transition) {
        mt1.v(transition, "transition");
    }

    @Override
    public final void onPause(TransitionHandle transition) {
        mt1.v(transition, "transition");
    }

    @Override
    public final void onResume(TransitionHandle transition) {
        mt1.v(transition, "transition");
    }
}
