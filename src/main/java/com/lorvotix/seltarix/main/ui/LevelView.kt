/*
 * Draws a horizontal bar of evenly spaced vertical grains whose filled part, counted from the
 * left, follows an animated progress fraction. A value assigned to level is throttled and passed
 * through the smoother, then animated from the current progress with an ease-out curve. When any
 * animation on the shared animator ends, the bar fades back to zero. The grain shape is an alpha
 * bitmap, rebuilt on size change and tiled horizontally by both paints' shaders, while color
 * filters tint it with the default or the fullscreen colors, depending on the current state.
 */
package com.lorvotix.seltarix.main.ui

import android.view.animation.DecelerateInterpolator as EaseOutInterpolator
import common.Smoother
import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Shader
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import com.lorvotix.seltarix.main.R
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.roundToInt

/**
 * It's [View] that consists of vertical grains, filled up to the current level.
 */
class LevelView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = R.style.DefaultLevelViewStyle
) : View(context, attrs, defStyleAttr, defStyleRes) {

    var level: Float = 0F
        /**
         * A value between 0 and 1. 0 is minimal value and 1 – maximal.
         */
        set(value) {
            val smoothedValue = smoother.smooth(value)
            val nowNano = System.nanoTime()
            // An update is accepted only if it differs from the stored level and comes more than
            // MAX_DURATION (350 ms) after the last accepted one; others are dropped, not queued.
            if (field != smoothedValue &&
                nowNano - lastUpdateTime > TimeUnit.MILLISECONDS.toNanos(MAX_DURATION)
            ) {
                field = if (isLaidOut) {
                    // One grain period as a fraction of the width, so the stored level snaps to
                    // whole grains while the animation still targets the unsnapped value. With
                    // width 500 and a 6 px grain the period is 0.03, so 0.47 / 0.03 = 15.67 rounds
                    // to 16 and gives 0.48.
                    val grainsShift = 2.5F * grainWidth / measuredWidth
                    val rounded = (smoothedValue / grainsShift).roundToInt() * grainsShift
                    rounded
                } else {
                    smoothedValue
                }
                lastUpdateTime = nowNano
                animateTo(smoothedValue)
            }
        }

    private val activePaint = Paint()
    private val inactivePaint = Paint()
    private val animator = ValueAnimator.ofFloat()
    private val smoother = Smoother()

    /**
     * System.nanoTime of the last accepted level, used only for the 350 ms throttle.
     */
    private var lastUpdateTime = 0L
    /**
     * Fraction of the width drawn as active. Only the animator's update listener writes it; onDraw
     * reads it, and so does the start of each new animation.
     */
    private var progress: Float = 0F
    private var inactiveColor: Int = Color.WHITE
    private var activeColor: Int = Color.BLACK
    private var inactiveColorFullscreen: Int = Color.WHITE
    private var activeColorFullscreen: Int = Color.BLACK
    private var state = FullscreenState.Default
    /**
     * Starts at 2 dp, may be replaced by lv_grainWidth, and is refitted in rebuildGrainBitmap so
     * that one tile is a whole number of pixels wide.
     */
    private var grainWidth = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, 2f, Resources.getSystem().displayMetrics
    )

    init {
        val typedArray =
            context.theme.obtainStyledAttributes(attrs, R.styleable.LevelView, defStyleAttr, defStyleRes)
        typedArray.apply {
            grainWidth = getDimension(R.styleable.LevelView_lv_grainWidth, grainWidth)
            inactiveColor = getColor(R.styleable.LevelView_lv_inactiveColor, Color.WHITE)
            activeColor = getColor(R.styleable.LevelView_lv_activeColor, Color.BLACK)
            // The fullscreen colors fall back to the default colors read just above, so these
            // reads must come after those.
            inactiveColorFullscreen =
                getColor(R.styleable.LevelView_lv_inactiveColorFullscreen, inactiveColor)
            activeColorFullscreen =
                getColor(R.styleable.LevelView_lv_activeColorFullscreen, activeColor)
            recycle()
        }
        // SRC_IN keeps only the grain mask's alpha and replaces its color, so the same bitmap can
        // be drawn in any color.
        activePaint.colorFilter =
            PorterDuffColorFilter(activeColor, PorterDuff.Mode.SRC_IN)
        inactivePaint.colorFilter =
            PorterDuffColorFilter(inactiveColor, PorterDuff.Mode.SRC_IN)
        animator.addUpdateListener {
            progress = it.animatedValue as Float
            // Progress still updates before attach or layout; only the redraw is skipped.
            if (isAttachedToWindow && isLaidOut) {
                invalidate()
            }
        }
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) = Unit

            // Each completed move is followed by a fade to zero. The fade's own end calls fadeOut
            // again, and that call stops because progress is then 0.
            override fun onAnimationEnd(animation: Animator) {
                fadeOut()
            }

            override fun onAnimationCancel(animation: Animator) = Unit

            override fun onAnimationStart(animation: Animator) = Unit
        })
        animator.interpolator = EaseOutInterpolator()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        animator.cancel()
    }

    override fun onDraw(canvas: Canvas) {
        // Both strokes are as thick as the grain band and run through the vertical center; the
        // shader supplies the grains. The full-width inactive line is the background, and the
        // active line covers 0 to width * progress.
        canvas.drawLine(0F, measuredHeight / 2F, measuredWidth.toFloat(), measuredHeight / 2F,
            inactivePaint)
        val activeEnd = measuredWidth * progress
        canvas.drawLine(0F, measuredHeight / 2F, activeEnd, measuredHeight / 2F, activePaint)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The grain bitmap depends on height, so it is rebuilt only when height changes, including
        // the first layout from 0. A width-only change keeps the old tiling, except one from a zero
        // width. A zero width or height has no tile to build.
        if (w > 0 && h > 0 && (oldh != h || oldw == 0)) {
            rebuildGrainBitmap(w, h)
        }
    }

    /**
     * Set color for grains that are filled.
     */
    fun setActiveGrainColor(color: Int) {
        if (activeColor == color) {
            return
        }
        activeColor = color
        // The color is always stored, but the paint changes only in the matching state; otherwise
        // applyDefaultState applies it later.
        if (state == FullscreenState.Default) {
            activePaint.colorFilter = PorterDuffColorFilter(activeColor, PorterDuff.Mode.SRC_IN)
        }
        invalidate()
    }

    /**
     * Changes fullscreen [activeColorFullscreen] which is also applied by
     * [applyFullscreenState] method.
     */
    fun setActiveGrainColorFullscreen(color: Int) {
        if (activeColorFullscreen == color) {
            return
        }
        activeColorFullscreen = color
        if (state == FullscreenState.Fullscreen) {
            activePaint.colorFilter = PorterDuffColorFilter(activeColorFullscreen, PorterDuff.Mode.SRC_IN)
        }
        invalidate()
    }

    /**
     * Set color for grains that are not filled.
     */
    fun setInactiveGrainColor(color: Int) {
        if (inactiveColor == color) {
            return
        }
        inactiveColor = color
        if (state == FullscreenState.Default) {
            inactivePaint.colorFilter = PorterDuffColorFilter(inactiveColor, PorterDuff.Mode.SRC_IN)
        }
        invalidate()
    }

    /**
     * Changes fullscreen [inactiveColorFullscreen] which is also applied by
     * [applyFullscreenState] method.
     */
    fun setInactiveGrainColorFullscreen(color: Int) {
        if (inactiveColorFullscreen == color) {
            return
        }
        inactiveColorFullscreen = color
        if (state == FullscreenState.Fullscreen) {
            inactivePaint.colorFilter = PorterDuffColorFilter(inactiveColorFullscreen, PorterDuff.Mode.SRC_IN)
        }
        invalidate()
    }

    /**
     * The animation starts from the progress currently drawn, so interrupting a move or a fade
     * continues from where the bar is.
     */
    private fun animateTo(level: Float) {
        animator.cancel()
        animator.setFloatValues(progress, level)
        // The duration is set after the start value, because computeDuration measures the distance
        // from progress.
        animator.duration = computeDuration(level)
        animator.start()
    }

    fun applyDefaultState() {
        if (state != FullscreenState.Default) {
            state = FullscreenState.Default
            activePaint.colorFilter = PorterDuffColorFilter(activeColor, PorterDuff.Mode.SRC_IN)
            inactivePaint.colorFilter = PorterDuffColorFilter(inactiveColor, PorterDuff.Mode.SRC_IN)
            invalidate()
        }
    }

    fun applyFullscreenState() {
        if (state != FullscreenState.Fullscreen) {
            state = FullscreenState.Fullscreen
            activePaint.colorFilter = PorterDuffColorFilter(activeColorFullscreen, PorterDuff.Mode.SRC_IN)
            inactivePaint.colorFilter = PorterDuffColorFilter(inactiveColorFullscreen, PorterDuff.Mode.SRC_IN)
            invalidate()
        }
    }

    /**
     * Reuses the shared animator, so its end also reaches the listener set up in init.
     */
    private fun fadeOut() {
        if (progress > 0) {
            animator.setFloatValues(progress, 0F)
            animator.duration = DETACH_TIMEOUT
            animator.start()
        }
    }

    private fun rebuildGrainBitmap(width: Int, height: Int) {
        // One grain period is 2.5 grain widths, and grainWidth is refitted to an integer tile
        // width. Width 500 with a 6 px grain gives 33 tiles, a 500 / 33 = 15 px tile, and a 6 px
        // grain. A width under 2.5 grain widths still gets one tile spanning the whole width.
        val grainsCount = (width / (grainWidth * 2.5F)).toInt().coerceAtLeast(1)
        grainWidth = width / grainsCount / 2.5F
        val bitmap = Bitmap.createBitmap(width / grainsCount, height, Bitmap.Config.ALPHA_8)
        val bitmapCanvas = Canvas(bitmap)
        val bitmapPaint = Paint()
        bitmapPaint.style = Paint.Style.STROKE
        bitmapPaint.strokeWidth = grainWidth
        bitmapPaint.strokeCap = Paint.Cap.ROUND
        bitmapPaint.color = Color.BLACK

        // A zero padding is replaced by a 10 px margin, and the grain itself is drawn 5 px inside
        // these bounds, with round caps.
        val top = if (paddingTop == 0) 10F else paddingTop.toFloat()
        val bottom = if (paddingBottom == 0) height - 10F
            else height - paddingBottom.toFloat()
        bitmapCanvas.drawLine(grainWidth / 2, top + 5F, grainWidth / 2,
            bottom - 5F, bitmapPaint)
        val length = bottom - top
        // onDraw centers this stroke on height / 2. With zero padding and height 60 the band spans
        // rows 10 to 50, matching the bitmap, and CLAMP repeats its edge rows beyond that.
        activePaint.strokeWidth = length
        activePaint.shader = BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.CLAMP)
        inactivePaint.strokeWidth = length
        inactivePaint.shader = BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.CLAMP)
    }

    private fun computeDuration(value: Float): Long {
        val duration = MAX_DURATION
        // The distance is at least 0.3, so a move from 0.2 to 0.5 or less takes 105 ms, while a
        // move from 0 to 0.8 takes 280 ms and a full move takes 350 ms.
        val delta = max(0.3, abs(value.toDouble() - progress))
        return (delta * duration).toLong()
    }

    /**
     * Selects which color pair the two paints carry.
     */
    private enum class FullscreenState {
        Fullscreen,
        Default
    }

    companion object {
        private const val MAX_DURATION = 350L
        private const val DETACH_TIMEOUT = 800L
    }
}
