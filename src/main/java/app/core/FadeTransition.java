/*
 * Fades views in or out in visibility transitions by animating their transition alpha.
 * captureValues records each view's alpha under a fade key. onAppear and onDisappear read that
 * value back through getStartAlpha and ask animateAlpha for an ObjectAnimator toward 1 or 0. The
 * same listener instance is registered on the animator and on the root transition.
 */
package app.core;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;

import com.seltarix.seltarix.R;

public final class FadeTransition extends VisibilityTransition {
    public FadeTransition(int fadingMode) {
        mode = fadingMode;
    }

    /**
     * Returns the alpha stored under the fade key, or the given default when the values are null
     * or lack that entry. For example, a null startValues on appear yields 0.
     */
    public static float getStartAlpha(TransitionValues transitionValues, float startAlpha) {
        Float value;
        if (transitionValues != null && (value = (Float) transitionValues.values.get("android:fade:transitionAlpha")) != null) {
            return value;
        }

        return startAlpha;
    }

    @Override
    public final Animator onAppear(ViewGroup sceneRoot, View view, TransitionValues startValues, TransitionValues endValues) {
        TransitionAlphaProperty alphaProperty = ViewProperties.ALPHA;
        float f = getStartAlpha(startValues, 0.0f);

        return animateAlpha(view, f, 1.0f);
    }

    @Override
    public final Animator onDisappear(ViewGroup sceneRoot, View view, TransitionValues startValues, TransitionValues endValues) {
        TransitionAlphaProperty alphaProperty = ViewProperties.ALPHA;

        float startAlpha = getStartAlpha(startValues, 1.0f);
        ObjectAnimator animator = animateAlpha(view, startAlpha, 0.0f);

        // A null animator means the start alpha already equals 0. The view's alpha is then set
        // from the end values, defaulting to 1.
        if (animator == null) {
            float f3 = getStartAlpha(endValues, 1.0f);
            view.setTransitionAlpha(f3);
        }

        return animator;
    }


    public final ObjectAnimator animateAlpha(View view, float startAlpha, float endAlpha) {
        // Equal alphas need no animation, so callers receive null and must handle it.
        if (startAlpha == endAlpha) {

            return null;
        }

        TransitionAlphaProperty alphaProperty = ViewProperties.ALPHA;

        // Applied before building the animator, because ofFloat with a single value takes its
        // start from the property's current value.
        view.setTransitionAlpha(startAlpha);

        ObjectAnimator animator = ObjectAnimator.ofFloat(view, ViewProperties.ALPHA, endAlpha);
        ViewAlphaPauseListener alphaListener = new ViewAlphaPauseListener(view);
        animator.addListener(alphaListener);
        getRootTransition().addListener(alphaListener);

        return animator;
    }

    @Override
    public final void captureValues(TransitionValues transitionValues) {

        VisibilityTransition.captureVisibilityValues(transitionValues);

        View view = transitionValues.view;

        Float pausedValue = (Float) view.getTag(R.id.transition_pause_alpha);
        float alpha;

        // A saved pause alpha takes priority; otherwise a visible view reports its current alpha
        // and any other visibility counts as 0.
        if (pausedValue != null) {
            alpha = pausedValue.floatValue();
        } else if (view.getVisibility() == 0) {
            TransitionAlphaProperty alphaProperty = ViewProperties.ALPHA;
            alpha = view.getTransitionAlpha();
        } else {
            alpha = 0.0f;
        }

        transitionValues.values.put("android:fade:transitionAlpha", alpha);
    }

    @Override
    public final boolean isSeekable() {

        return true;
    }

    public FadeTransition() {}
}
