/*
 * Drives a cross-fade between two views from a ValueAnimator. On every update it passes the
 * animator's current fraction to the transition.
 */
package app.core;

import android.animation.ValueAnimator;
import android.view.View;

public final class FadeUpdateListener implements ValueAnimator.AnimatorUpdateListener {

   public final ViewCrossFade transition;
   public final View fromView;
   public final View toView;

   public FadeUpdateListener(ViewCrossFade transition, View fromView, View toView) {
      this.transition = transition;
      this.fromView = fromView;
      this.toView = toView;
   }

   @Override
   public final void onAnimationUpdate(ValueAnimator animator) {
      View toView = this.toView;
      // The fraction is read fresh on each frame, so the transition follows the animator's
      // interpolator and progress rather than any count of its own.
      float fraction = animator.getAnimatedFraction();
      transition.applyFraction(fromView, toView, fraction);
   }
}
