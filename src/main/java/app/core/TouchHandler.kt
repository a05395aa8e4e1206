/*
 * Handles touch events in one of several ways picked by an integer type: click detection with
 * control of parent interception, dragging a fast-scroll handle, a delayed long-press on a popup,
 * dragging a swipe-to-confirm thumb, or, for any other type, forwarding to a GestureDetector only
 * while the view is checked. The target is cast to the type each branch expects, so a mismatched
 * type and target fails with a ClassCastException on the first event. Each branch's return value
 * tells the view system whether the event was consumed.
 */
package app.core

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.Checkable
import android.widget.RelativeLayout

import com.futuremind.recyclerviewfastscroll.FastScroller
import com.seltarix.seltarix.R
import com.lorvotix.seltarix.core.utils.hideView
import com.lorvotix.seltarix.main.ui.views.swipebutton.SwipeButton

/**
 * Touch listener whose behaviour is chosen by [type]; [target] is the object it acts on.
 */
class TouchHandler<T>(val type: Int, val target: T) : View.OnTouchListener {
    override fun onTouch(view: View?, event: MotionEvent) = when (type) {
        0 -> (target as ClickTouchState).run {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    downX = event.x
                    downY = event.y
                    // When the touch is consumed the parent may still intercept it; otherwise the
                    // parent is kept from intercepting until release.
                    if (consumeTouch) {
                        parentViewGroup.requestDisallowInterceptTouchEvent(false)
                    } else {
                        parentViewGroup.requestDisallowInterceptTouchEvent(true)
                    }
                }
                MotionEvent.ACTION_UP -> {
                    val deltaX = Math.abs(downX - event.x)
                    val deltaY = Math.abs(downY - event.y)
                    // A release within the touch slop counts as a click
                    if (!(deltaX > touchSlop) && !(deltaY > touchSlop)) {
                        onClick?.invoke()
                    }
                    // Both branches allow interception again on release, undoing the request made
                    // on DOWN.
                    if (consumeTouch) {
                        parentViewGroup.requestDisallowInterceptTouchEvent(false)
                    } else {
                        parentViewGroup.requestDisallowInterceptTouchEvent(false)
                    }
                }
            }
            // Returns consumeTouch for every action, including MOVE, which is otherwise ignored.
            consumeTouch
        }
        1 -> (target as FastScroller).run {
            // Requested on every event so that ancestors are kept from intercepting while the
            // handle is touched.
            requestDisallowInterceptTouchEvent(true)
            when (event.action) {
                MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                    // On the first touch any running hide animation is cancelled, and an invisible
                    // view is made visible and its show animation is started.
                    if (y != null && event.action == MotionEvent.ACTION_DOWN) {
                        if (x.handleBehavior() != null) {
                            val animations = x.handleBehavior()!!.animations as ViewAnimations
                            (animations.hideAnimator as AnimatorSet).cancel()
                            val animatedView = animations.view as View
                            if (animatedView.visibility == View.INVISIBLE) {
                                animatedView.visibility = View.VISIBLE
                                animations.prepareAnimation()
                                (animations.showAnimator as AnimatorSet).start()
                            }
                        }
                    }
                    w = true
                    // Maps the touch to a fraction of the handle's travel. getLocationInWindow
                    // writes the parent's window position over the array, so its initial values
                    // are discarded. Example: rawY 500, parent top 100, height 1000 and o.height
                    // 200 give (500 - 100) / 800 = 0.5.
                    val proportion = if (c()) {
                        val viewPositionRawY = event.rawY
                        val viewPositionArray = intArrayOf(0, o.y.toInt())
                        (o.parent as View).getLocationInWindow(viewPositionArray)
                        (viewPositionRawY - viewPositionArray[1]) / (height - o.height)
                    } else {
                        val viewPositionRawX = event.rawX
                        val viewPositionArray = intArrayOf(o.x.toInt(), 0)
                        (o.parent as View).getLocationInWindow(viewPositionArray)
                        (viewPositionRawX - viewPositionArray[0]) / (width - o.width)
                    }
                    setScrollerPosition(proportion)
                    FastScroller.a(this, proportion)
                    true
                }
                // On release the hide animation is prepared and started; CANCEL and any other
                // action fall to the else branch and are not consumed.
                MotionEvent.ACTION_UP -> {
                    w = false
                    if (y != null) {
                        if (x.handleBehavior() != null) {
                            val animations = x.handleBehavior()!!.animations as ViewAnimations
                            animations.prepareAnimation()
                            (animations.hideAnimator as AnimatorSet).start()
                        }
                    }
                    true
                }
                else -> false
            }
        }
        2 -> {
            (target as LongPressState).run {
                val popup = longPressPopup
                val action = event.action
                val eventX = event.x.toInt()
                val eventY = event.y.toInt()
                // The long-press runnable is posted only for a DOWN inside the showing popup's
                // bounds, with x in [0, width) and y in [0, height). An UP within 250 ms removes
                // it before it runs.
                if (action == MotionEvent.ACTION_DOWN && popup != null && popup.isShowing && eventX >= 0 && eventX < popup.width && eventY >= 0 && eventY < popup.height) {
                    longPressHandler.postDelayed(longPressRunnable, 250L)
                } else if (action == MotionEvent.ACTION_UP) {
                    longPressHandler.removeCallbacks(longPressRunnable)
                }
            }
            // Always returns false, so the events still reach the view's own touch handling.
            false
        }
        3 -> (target as SwipeButton).run {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    val thumbView = thumb
                    // A touch that starts to the right of the thumb's right edge is declined, so
                    // only a press on the thumb or to its left starts a drag; with no thumb the
                    // touch is accepted.
                    !(thumbView != null && event.x > (thumbView.x + thumbView.width))
                }
                MotionEvent.ACTION_MOVE -> {
                    // Records the thumb's x on the first MOVE while swipeOffset is still 0.
                    if (swipeOffset == 0f) swipeOffset = thumb!!.x
                    // The thumb is centered under the finger only while the whole thumb fits. The
                    // label fades as the thumb's right edge advances: width 1000 and a thumb 100
                    // wide at x 200 give alpha 1 - 300 * 1.3 / 1000 = 0.61.
                    if ((event.x > (thumb!!.width / 2)) && ((event.x + (thumb!!.width / 2)) < width)) { // If motion pos inside range
                        thumb!!.x = event.x - (thumb!!.width / 2)
                        labelText!!.alpha = (1 - ((thumb!!.x + thumb!!.width) * 1.3f)/width)
                        updateProgressLayout()
                        applyBackgroundWidth(event.x)
                    }
                    // A finger past the right edge while the thumb's center is still inside snaps
                    // the thumb flush right; a finger left of half the thumb width snaps it to 0.
                    // The half-widths use integer division.
                    if (((event.x + (thumb!!.width / 2)) > width) && ( (thumb!!.x + (thumb!!.width / 2)) < width)) {
                        thumb!!.x = (width - thumb!!.width).toFloat()
                    }
                    if (event.x < (thumb!!.width / 2)) {
                        thumb!!.x = 0f
                    }
                    true
                }
                MotionEvent.ACTION_UP -> {
                    if (this.useAltThumb) {
                        // With WRAP_CONTENT the target width falls back to the thumb's height; the
                        // width animation runs together with the label fading back to full
                        // opacity.
                        val altThumbWidth = if (this.thumbWidth == RelativeLayout.LayoutParams.WRAP_CONTENT) thumb!!.height else this.thumbWidth
                        val upAnimator = ValueAnimator.ofInt(thumb!!.width, altThumbWidth)
                        upAnimator.addUpdateListener(SwipeUpdateListener(this, upAnimator))
                        upAnimator.addListener(SwipeAnimatorListener(this, 0))
                        val downAnimator = ObjectAnimator.ofFloat(labelText, "alpha", 1.0f)
                        val animatorSet = AnimatorSet()
                        animatorSet.playTogether(downAnimator, upAnimator)
                        animatorSet.start()
                        true
                    } else {
                        // Confirms only when the thumb's right edge passes 90% of the width, for
                        // example beyond 900 px on a 1000 px button, and only while enabled.
                        if ((thumb!!.x + thumb!!.width) > (width * .9)) {
                            if (this.enabled) {
                                // Change the background layout to reflect confirmed state
                                container!!.background = context.getDrawable(R.drawable.bg_swipe_done_shape)
                                confirmedLayout!!.visibility = View.VISIBLE
                                thumb.hideView()
                                middle.hideView()
                                rightHalf.hideView()
                                leftHalf.hideView()
                            }
                        } else {
                            // Short of the threshold, the thumb slides back to x 0 over 200 ms
                            // with an accelerate-decelerate curve while the label fades back in.
                            val endPos = 0f
                            val upAnimator = ValueAnimator.ofFloat(thumb!!.x, endPos).apply {
                                interpolator = AccelerateDecelerateInterpolator()
                            }
                            upAnimator.addUpdateListener(SwipeUpdateListener(upAnimator, this))
                            upAnimator.addListener(SwipeAnimatorListener(this, 1))
                            val downAnimator = ObjectAnimator.ofFloat(labelText, "alpha", 1.0f)
                            upAnimator.duration = 200
                            val animatorSet = AnimatorSet()
                            animatorSet.playTogether(downAnimator, upAnimator)
                            animatorSet.start()
                        }
                        true
                    }
                }
                else -> { false }
            }
        }
        else -> { if ((view as Checkable).isChecked) (target as GestureDetector).onTouchEvent(event) else false }
    }
}
