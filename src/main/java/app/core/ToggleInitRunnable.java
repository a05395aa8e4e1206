package app.core;

import android.view.ViewGroup;

import com.lorvotix.seltarix.main.ui.views.ToggleSwitch;

/**
 * The toggle's set-up once it has been laid out (posted from its constructor): case 0 sizes the
 * sliding indicator to one side, case 1 puts it on the side of the current state.
 */
public final class ToggleInitRunnable implements Runnable {
    public final ToggleSwitch toggle;
    public final int step;

    public ToggleInitRunnable(ToggleSwitch toggle, int step) {
        this.toggle = toggle;
        this.step = step;
    }

    @Override
    public final void run() {
        if (step == 0) {
            ViewGroup.LayoutParams params = toggle.slideIndicator.getLayoutParams();
            params.width = toggle.leftSide.getWidth();
            toggle.slideIndicator.setLayoutParams(params);
        } else {
            toggle.setState(toggle.state, false);
        }
    }
}
