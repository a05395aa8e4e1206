package app.core;

import android.view.View;

import com.lorvotix.seltarix.main.ui.views.ToggleSwitch;

/**
 * The toggle's taps: case 0 (the whole switch) flips it, case 1 (the left side) turns it off and
 * case 2 (the right side) on, each only when it changes the state.
 */
public final class ToggleClickListener implements View.OnClickListener {
    public final ToggleSwitch toggle;
    public final int target;

    public ToggleClickListener(ToggleSwitch toggle, int target) {
        this.toggle = toggle;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        if (target == 0 || (target == 1 && toggle.state) || (target == 2 && !toggle.state)) {
            toggle.toggle();
        }
    }
}
