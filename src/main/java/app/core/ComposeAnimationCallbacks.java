/*
 * Adapts animation callbacks to a composition object: cancel and dismiss both call its r() method,
 * while end does nothing.
 */
package app.core;

public final class ComposeAnimationCallbacks implements AnimationCallbacks {

    public final androidx.compose.runtime.a composition;

    public ComposeAnimationCallbacks(androidx.compose.runtime.a composition) {

        this.composition = composition;
    }

    @Override
    public final void onCancel() {
        this.composition.r();
    }

    @Override
    public final void onDismiss() {
        this.composition.r();
    }

    @Override
    public final void onEnd() {

    }
}
