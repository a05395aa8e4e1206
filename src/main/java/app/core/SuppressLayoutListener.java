/*
 * Transition listener that switches layout suppression on a container: e turns it on, while a, b
 * and d turn it off. d also sets hasEnded, after which b skips its own unsuppress but still passes
 * this listener to transition.C.
 */
package app.core;

import android.view.ViewGroup;

public final class SuppressLayoutListener extends TransitionListener {
    public final ViewGroup container;
    public boolean hasEnded = false;

    public SuppressLayoutListener(ViewGroup viewGroup) {
        this.container = viewGroup;
    }

    @Override
    public final void b(Transition transition) {
        if (!this.hasEnded) {
            LayoutSuppressor.suppressLayout(this.container, false);
        }
        transition.C(this);
    }

    @Override
    public final void d(Transition transition) {
        LayoutSuppressor.suppressLayout(this.container, false);
        this.hasEnded = true;
    }

    @Override
    public final void a(Transition transition) {
        LayoutSuppressor.suppressLayout(this.container, false);
    }

    @Override
    public final void e(Transition transition) {
        LayoutSuppressor.suppressLayout(this.container, true);
    }
}
