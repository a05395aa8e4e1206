/*
 * Routes animator end and repeat events to an IndeterminateAnimator, with the type field choosing
 * the action: type 1 acts when an animation ends, type 0 on each repeat, and any other type only
 * runs the adapter's default.
 */
package app.core;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class AnimatorCallback extends AnimatorListenerAdapter {
    public final int type;
    public final IndeterminateAnimator host;

    public AnimatorCallback(IndeterminateAnimator indeterminateAnimator, int type) {
        super();
        this.type = type;
        this.host = indeterminateAnimator;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        switch (this.type) {
            case 1:
                super.onAnimationEnd(animator);
                IndeterminateAnimator indeterminateAnimator = this.host;
                // The host is reset before the callback runs, so the callback sees the reset
                // state; a null callback is skipped, and the host's drawable is cast to
                // ProgressDrawable.
                indeterminateAnimator.reset();
                AnimationEndCallback callback = indeterminateAnimator.callback;
                if (callback != null) {
                    callback.onAnimationEnd((ProgressDrawable) indeterminateAnimator.drawable);
                    break;
                }
                break;
            default:
                super.onAnimationEnd(animator);
                break;
        }
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
        switch (this.type) {
            case 0:
                super.onAnimationRepeat(animator);
                IndeterminateAnimator indeterminateAnimator = this.host;
                // Advances the color index by INTERVALS.length and wraps it to the color count,
                // e.g. index 2 with 4 intervals and 3 colors gives (2+4)%3 = 0; an empty
                // indicatorColors array makes the modulo throw ArithmeticException.
                indeterminateAnimator.colorIndex = (indeterminateAnimator.colorIndex + IndeterminateAnimator.INTERVALS.length) % indeterminateAnimator.spec.indicatorColors.length;
                break;
            default:
                super.onAnimationRepeat(animator);
                break;
        }
    }
}
