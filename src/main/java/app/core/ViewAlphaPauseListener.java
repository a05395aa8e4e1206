/*
 * Manages a view's rendering during an alpha fade and during a transition's pause and resume.
 * Animation start may move the view onto a hardware layer, and animation end puts it back. Forward
 * ends and cancels reset transition alpha to 1. Pausing the transition records the alpha in a view
 * tag, which resuming clears.
 */
package app.core;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.seltarix.seltarix.R;

public final class ViewAlphaPauseListener extends AnimatorListenerAdapter
    implements TransitionCallbacks {
  public final View view;
  /**
   * Set only when onAnimationStart switched the layer, so a view that already had a layer type, or
   * has no overlapping rendering, keeps its own setting at the end.
   */
  public boolean layerChanged = false;

  public ViewAlphaPauseListener(View view) {
    this.view = view;
  }

  @Override
  public final void onAnimationStart(Animator animation) {
    if (view.hasOverlappingRendering() && view.getLayerType() == View.LAYER_TYPE_NONE) {
      layerChanged = true;
      view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }
  }

  @Override
  public final void onAnimationEnd(Animator animation) {
    onAnimationEnd(animation, false);
  }

  @Override
  public final void onAnimationEnd(Animator animation, boolean isReverse) {
    if (layerChanged) {
      view.setLayerType(View.LAYER_TYPE_NONE, null);
    }
    // A reversed end leaves transition alpha as it is.
    if (!isReverse) {
      AlphaAccess access = ViewAlphaSupport.access;
      view.setTransitionAlpha(1.0F);
    }
  }

  @Override
  public final void onAnimationCancel(Animator animation) {
    AlphaAccess access = ViewAlphaSupport.access;
    view.setTransitionAlpha(1.0F);
  }

  @Override
  public final void onTransitionResume(TransitionHandle transition) {
    view.setTag(R.id.transition_pause_alpha, null);
  }

  @Override
  public final void onTransitionPause(TransitionHandle transition) {
    final float alpha;
    // A view that is invisible or gone records 0, whatever its transition alpha.
    if (view.getVisibility() == View.VISIBLE) {
      AlphaAccess access = ViewAlphaSupport.access;
      alpha = view.getTransitionAlpha();
    } else {
      alpha = 0.0F;
    }
    view.setTag(R.id.transition_pause_alpha, alpha);
  }

  @Override
  public final void onTransitionEnd(TransitionHandle transition) {}

  @Override
  public final void onTransitionStart(TransitionHandle transition) {}

  @Override
  public final void onTransitionCancel(TransitionHandle transition) {}

  @Override
  public final void onTransitionPrepared(TransitionHandle transition) {}
}
