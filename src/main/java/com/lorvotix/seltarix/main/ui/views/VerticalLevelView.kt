/*
 * Draws a vertical level meter: a full-height inactive line, with an active line that rises from
 * the bottom in proportion to the level. Each write to level goes through a Smoother, a time
 * throttle and grain snapping. It then goes to a decelerating ValueAnimator, whose updates store
 * animatedLevel and trigger redraws. When a level animation ends, the bar fades back to zero.
 * Colors and grain width come from the LevelView styleable attributes at construction, and the
 * color setters swap the paint color filters at runtime.
 */
package com.lorvotix.seltarix.main.ui.views

import common.Smoother
import com.lorvotix.seltarix.main.R

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.animation.DecelerateInterpolator
import androidx.annotation.ColorInt
import androidx.annotation.Px

import java.util.concurrent.TimeUnit
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.roundToInt

internal class VerticalLevelView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = R.style.DefaultVerticalLevelViewStyle,
) : View(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * Both paints get their visible color only from a SRC_IN color filter, so changing a color
     * means replacing the filter, as the setters do.
     */
    private val activePaint = Paint()
    private val inactivePaint = Paint()

    /**
     * One animator serves both level moves and the fade-out, and each start replaces its value
     * range and duration.
     */
    private val progresser = ValueAnimator.ofFloat().apply {
        addUpdateListener { animator -> updateAnimatedLevel(animator) }
        addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                onLevelAnimationEnd()
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
        interpolator = DecelerateInterpolator()
    }

    private val levelFilter = Smoother()

    /**
     * Thickness of one grain in pixels; it is used only to size the snapping step in the level
     * setter.
     */
    @Px
    private var grainWidth: Float = 0f

    @ColorInt
    private var inactiveColor: Int = Color.WHITE

    fun setInactiveGrainColor(@ColorInt value: Int) {
        if (inactiveColor != value) {
            inactiveColor = value
            inactivePaint.colorFilter = PorterDuffColorFilter(inactiveColor, PorterDuff.Mode.SRC_IN)
            invalidate()
        }
    }

    @ColorInt
    private var activeColor: Int = Color.WHITE

    fun setActiveGrainColor(@ColorInt value: Int) {
        if (activeColor != value) {
            activeColor = value
            activePaint.colorFilter = PorterDuffColorFilter(activeColor, PorterDuff.Mode.SRC_IN)
            invalidate()
        }
    }

    @ColorInt
    private var inactiveColorFullscreen: Int = Color.WHITE

    fun setInactiveGrainColorFullscreen(@ColorInt value: Int) {
        if (inactiveColorFullscreen != value) {
            inactiveColorFullscreen = value
            inactivePaint.colorFilter = PorterDuffColorFilter(inactiveColorFullscreen, PorterDuff.Mode.SRC_IN)
            invalidate()
        }
    }

    @ColorInt
    private var activeColorFullscreen: Int = Color.WHITE

    fun setActiveGrainColorFullscreen(@ColorInt value: Int) {
        if (activeColorFullscreen != value) {
            activeColorFullscreen = value
            activePaint.colorFilter = PorterDuffColorFilter(activeColorFullscreen, PorterDuff.Mode.SRC_IN)
            invalidate()
        }
    }

    var fullscreenState: FullscreenState = FullscreenState.Default

    init {
        context.theme.obtainStyledAttributes(attrs, R.styleable.LevelView, defStyleAttr, defStyleRes)
            .apply {
                // When the attribute is absent, this defaults to 2dp converted with the system
                // display metrics rather than this context's metrics.
                grainWidth = getDimension(
                    R.styleable.LevelView_lv_grainWidth,
                    TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        2.0f,
                        Resources.getSystem().displayMetrics,
                    ),
                )
                inactiveColor = getColor(R.styleable.LevelView_lv_inactiveColor, Color.WHITE)
                activeColor = getColor(R.styleable.LevelView_lv_activeColor, Color.WHITE)
                // The fullscreen colors fall back to the normal colors read just above, so those
                // two reads must come first.
                inactiveColorFullscreen = getColor(R.styleable.LevelView_lv_inactiveColorFullscreen, inactiveColor)
                activeColorFullscreen = getColor(R.styleable.LevelView_lv_activeColorFullscreen, activeColor)
            }
            .recycle()

        // The paints start with the normal, not fullscreen, colors, and the stroke width is a
        // fixed 18 pixels whatever grainWidth is.
        activePaint.apply {
            colorFilter = PorterDuffColorFilter(activeColor, PorterDuff.Mode.SRC_IN)
            strokeWidth = 18.0f
        }
        inactivePaint.apply {
            colorFilter = PorterDuffColorFilter(inactiveColor, PorterDuff.Mode.SRC_IN)
            strokeWidth = 18.0f
        }
    }

    /**
     * A zero start means the first change always passes the 350 ms throttle.
     */
    private var lastLevelUpdateNanos: Long = 0L

    /**
     * The value the animator last reported, which onDraw reads; it trails level and decays to zero
     * after each animation.
     */
    private var animatedLevel: Float = 0f

    // Updates are throttled to one per 350 ms; the stored level is snapped to grain steps.
    var level: Float = 0f
        set(value) {
            // Every raw value is passed to the smoother, even one that the throttle below then
            // drops.
            val filteredValue = levelFilter.smooth(value)
            val currentTimeNanos = System.nanoTime()
            // Changes arriving within 350 ms of the last accepted one are dropped, not deferred.
            if (field != filteredValue && currentTimeNanos - lastLevelUpdateNanos > TimeUnit.MILLISECONDS.toNanos(350)) {
                field = if (isLaidOut) {
                    // The step is 2.5 grains as a fraction of height; with grainWidth 4 and height
                    // 200 the step is 0.05, so 0.37 gives 7.4, rounds to 7, and stores 0.35.
                    val maxStepValue = grainWidth * 2.5f / measuredHeight
                    val atStep = (filteredValue / maxStepValue).roundToInt()
                    atStep * maxStepValue
                } else {
                    filteredValue
                }
                lastLevelUpdateNanos = currentTimeNanos
                // The animation target is the unsnapped filtered value, while the field keeps the
                // snapped one.
                animateTo(filteredValue)
            }
        }

    /**
     * Starting from animatedLevel lets a new level picked up mid-animation continue from where the
     * bar is drawn instead of jumping.
     */
    private fun animateTo(level: Float) {
        progresser.cancel()
        progresser.setFloatValues(animatedLevel, level)
        progresser.duration = computeDuration(level)
        progresser.start()
    }

    private fun fadeOut() {
        // This guard ends the chain: the fade's own end calls fadeOut again, which then does
        // nothing because animatedLevel is zero.
        if (animatedLevel > 0) {
            progresser.setFloatValues(animatedLevel, 0.0f)
            progresser.duration = 800
            progresser.start()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        progresser.cancel()
    }

    override fun onDraw(canvas: Canvas) {
        canvas.drawLine(
            0.0f,
            0.0f,
            0.0f,
            measuredHeight.toFloat(),
            inactivePaint,
        )
        // A level of 1 fills the whole height, and the active line is drawn upward from the bottom
        // edge.
        val activeL = measuredHeight * animatedLevel
        canvas.drawLine(
            0.0f,
            measuredHeight.toFloat(),
            0.0f,
            measuredHeight - activeL,
            activePaint,
        )
    }

    private fun computeDuration(level: Float): Long {
        // Durations scale with the jump, with a floor of 0.3: a jump of 0.1 lasts 105 ms and a
        // jump of 0.8 lasts 280 ms.
        val jump = max(0.3, abs(level.toDouble() - animatedLevel))
        return (jump * 350).toLong()
    }

    private fun updateAnimatedLevel(valueAnimator: ValueAnimator) {
        animatedLevel = valueAnimator.animatedValue as Float
        // Redraws are skipped while the view is detached or not yet laid out.
        if (isAttachedToWindow && isLaidOut) {
            invalidate()
        }
    }

    private fun onLevelAnimationEnd() {
        fadeOut()
    }

    enum class FullscreenState {
        Fullscreen,
        Default
    }
}
