/*
 * Listens to a transition on a ToggleSwitch. When the transition ends, it sets the switch's slide
 * indicator to the right or left image resource, depending on the checked flag it was given at
 * construction. The other callbacks only reject a null transition, so the indicator image changes
 * only on end.
 */
package app.core;

import android.widget.ImageView;
import androidx.transition.Transition;

import com.lorvotix.seltarix.main.ui.views.ToggleSwitch;

public final class ToggleTransitionListener implements Transition.TransitionListener {
    /**
     * Captured when the listener is created, so the image chosen at the end reflects the state
     * requested then, not any later change to the switch.
     */
    public final boolean checked;
    public final ToggleSwitch toggleView;

    public ToggleTransitionListener(boolean checked, ToggleSwitch view) {
        this.checked = checked;
        this.toggleView = view;
    }

    @Override
    public final void onTransitionStart(Transition transition) {
        Checks.checkNotNullParameter(transition, "transition");
    }

    @Override
    public final void onTransitionEnd(Transition transition) {
        ToggleSwitch view = this.toggleView;
        // The indicator view and resource ids are read from the switch when the transition ends,
        // so any change to them before then is the one applied.
        ImageView imageView = view.slideIndicator;
        Checks.checkNotNullParameter(transition, "transition");
        if (this.checked) {
            imageView.setImageResource(view.rightIndicatorRes);
        } else {
            imageView.setImageResource(view.leftIndicatorRes);
        }
    }

    @Override
    public final void onTransitionCancel(Transition transition) {
        Checks.checkNotNullParameter(transition, "transition");
    }

    @Override
    public final void onTransitionPause(Transition transition) {
        Checks.checkNotNullParameter(transition, "transition");
    }

    @Override
    public final void onTransitionResume(Transition transition) {
        Checks.checkNotNullParameter(transition, "transition");
    }
}
