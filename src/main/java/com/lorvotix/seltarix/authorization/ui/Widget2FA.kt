/*
 * Draws a two-step indicator: two numbered circles joined by a dashed line, with the current
 * step's circle filled and the other outlined. Setting step2FA starts a 150 ms fade between the
 * circles. While the view is attached, a coroutine shifts the dash phase every 32 ms and
 * invalidates the view. That invalidation is also what redraws the fade frames. onSizeChanged
 * places the circles and the line before onDraw uses them.
 */
package com.lorvotix.seltarix.authorization.ui

import android.animation.ValueAnimator
import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.text.TextPaint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import com.seltarix.seltarix.R
import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Instrumented
class Widget2FA(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    /**
     * Public step; the setter stores a new value only when no fade is running, so a change that
     * arrives during the 150 ms fade is not stored.
     */
    var step2FA: Step2FA
        get() = step
        set(value) {
            if (value != step) {
                if (!animator.isRunning) {
                    animator.start()
                    step = value
                }
            }
        }

    private val scope = MainScope()
    private var job: Job? = null

    /**
     * Read directly by onDraw; the fade's direction follows from it, as it is already the new step
     * while the animator runs.
     */
    private var step = Step2FA.FIRST

    private val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)

    private val leftOval = RectF()
    private val rightOval = RectF()

    private val strokeWidth =
        TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            2f,
            Resources.getSystem().displayMetrics,
        )

    private val dashLength =
        TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            6f,
            Resources.getSystem().displayMetrics,
        )

    private val connectorPath = Path()

    /**
     * Rebuilt on each tick of the attach loop, because the phase is fixed when a DashPathEffect is
     * created.
     */
    private var dashEffect: DashPathEffect =
        DashPathEffect(floatArrayOf(dashLength, dashLength), 0f)

    var dashPhase = 0f

    private val textOffset: Float

    /**
     * Its 0..255 value is used as an alpha, one circle taking v and the other 255 - v.
     */
    private val animator = ValueAnimator.ofInt(0, 255).apply { duration = 150 }

    /**
     * From the active and inactive text-colour attributes; the filled circle's number gets
     * colorFirst.
     */
    private val colorFirst: Int
    private val colorSecond: Int

    init {
        strokePaint.strokeWidth = strokeWidth
        textPaint.textSize =
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP,
                16f,
                Resources.getSystem().displayMetrics,
            )
        textPaint.textAlign = Paint.Align.CENTER
        // Shifts the baseline so the text box centres on the circle. With ascent -12 and descent
        // 4: (16)/2 - 4 = 4, so the glyphs span centre-8 to centre+8.
        textOffset = (textPaint.descent() - textPaint.ascent()) / 2 - textPaint.descent()

        val attrId =
            context.theme.obtainStyledAttributes(
                attrs,
                R.styleable.Widget2FA,
                0,
                0,
            )

        // All three colours default to black when the attribute is absent.
        strokePaint.color = attrId.getColor(R.styleable.Widget2FA_stepLineColor, Color.BLACK)

        colorFirst = attrId.getColor(R.styleable.Widget2FA_activeStepTextColor, Color.BLACK)
        colorSecond = attrId.getColor(R.styleable.Widget2FA_inactiveStepTextColor, Color.BLACK)

        attrId.recycle()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // The layout preview gets no dash loop.
        if (isInEditMode) return

        dashPhase = 0f
        // Cancels any earlier loop so that two loops never shift the same phase.
        job?.cancel()
        // Shifts the dash phase to animate the connector line.
        job =
            scope.launch {
                while (true) {
                    // Wraps the phase within one dash period. With dashLength 12 px, the phase
                    // steps 0, -1 … -24, then becomes 0 again.
                    if (dashPhase <= -dashLength * 2) {
                        dashPhase += dashLength * 2
                    }
                    dashEffect = DashPathEffect(floatArrayOf(dashLength, dashLength), dashPhase)
                    dashPhase -= 1f
                    delay(32)
                    // This redraw also drives the fade frames, since the animator has no update
                    // listener.
                    invalidate()
                }
            }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (!isInEditMode) job?.cancel()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        strokePaint.style = Paint.Style.STROKE
        strokePaint.pathEffect = dashEffect
        canvas.drawPath(connectorPath, strokePaint)
        // Cleared so that the circles drawn next with the same paint are solid, not dashed.
        strokePaint.pathEffect = null

        if (step == Step2FA.FIRST) {
            // During the fade, the left circle fills in (alpha v) and the right one empties (255 -
            // v), drawn under the final shapes.
            if (animator.isRunning) {
                strokePaint.style = Paint.Style.FILL
                strokePaint.alpha = animator.animatedValue as Int
                canvas.drawCircle(
                    leftOval.centerX(),
                    leftOval.centerY(),
                    leftOval.width() / 2f,
                    strokePaint,
                )

                strokePaint.alpha = 255 - animator.animatedValue as Int
                canvas.drawCircle(
                    rightOval.centerX(),
                    rightOval.centerY(),
                    rightOval.width() / 2f,
                    strokePaint,
                )
            }

            // Restores full opacity after the fade layers, which leave a partial alpha on the
            // shared paint.
            strokePaint.alpha = 255
            strokePaint.style = Paint.Style.FILL
            canvas.drawCircle(
                leftOval.centerX(),
                leftOval.centerY(),
                leftOval.width() / 2f,
                strokePaint,
            )

            strokePaint.style = Paint.Style.STROKE
            canvas.drawCircle(
                rightOval.centerX(),
                rightOval.centerY(),
                rightOval.width() / 2f,
                strokePaint,
            )

            // The filled left circle gets the active colour and the outlined right one the
            // inactive colour.
            textPaint.color = colorFirst
            canvas.drawText(
                "1",
                leftOval.centerX(),
                leftOval.centerY() + textOffset,
                textPaint,
            )

            textPaint.color = colorSecond
            canvas.drawText(
                "2",
                rightOval.centerX(),
                rightOval.centerY() + textOffset,
                textPaint,
            )
        } else {
            // Mirror of the first-step fade: the left fill fades out while the right fill fades
            // in.
            if (animator.isRunning) {
                strokePaint.style = Paint.Style.FILL
                strokePaint.alpha = 255 - animator.animatedValue as Int
                canvas.drawCircle(
                    leftOval.centerX(),
                    leftOval.centerY(),
                    leftOval.width() / 2f,
                    strokePaint,
                )

                strokePaint.alpha = animator.animatedValue as Int
                canvas.drawCircle(
                    rightOval.centerX(),
                    rightOval.centerY(),
                    rightOval.width() / 2f,
                    strokePaint,
                )
            }

            // Final state for the second step: left outlined, right filled.
            strokePaint.alpha = 255
            strokePaint.style = Paint.Style.STROKE
            canvas.drawCircle(
                leftOval.centerX(),
                leftOval.centerY(),
                leftOval.width() / 2f,
                strokePaint,
            )

            strokePaint.style = Paint.Style.FILL
            canvas.drawCircle(
                rightOval.centerX(),
                rightOval.centerY(),
                rightOval.width() / 2f,
                strokePaint,
            )

            // Colours swap so that the active colour stays on the filled circle.
            textPaint.color = colorSecond
            canvas.drawText(
                "1",
                leftOval.centerX(),
                leftOval.centerY() + textOffset,
                textPaint,
            )

            textPaint.color = colorFirst
            canvas.drawText(
                "2",
                rightOval.centerX(),
                rightOval.centerY() + textOffset,
                textPaint,
            )
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        // Subtracting the stroke keeps the outline, which straddles the circle edge, inside the
        // padding. For example, h 48, 4 px padding each side and a 4 px stroke give 36 px: a
        // radius of 18 centred at y 24.
        val circleSize = (h - paddingTop - paddingBottom).toFloat() - strokeWidth
        val circleRadius = circleSize / 2f
        val circleVerticalCenter = h / 2f

        leftOval.set(
            paddingStart + strokeWidth / 2f,
            circleVerticalCenter - circleRadius,
            paddingStart + circleSize + strokeWidth / 2f,
            circleVerticalCenter + circleRadius,
        )

        rightOval.set(
            w - paddingEnd - circleSize - strokeWidth / 2f,
            circleVerticalCenter - circleRadius,
            w - paddingEnd - strokeWidth / 2f,
            circleVerticalCenter + circleRadius,
        )

        // The connector runs from the left circle's right edge to the right circle's left edge at
        // mid-height, so it never crosses either circle.
        connectorPath.reset()
        connectorPath.moveTo(leftOval.right, leftOval.centerY())
        connectorPath.lineTo(rightOval.left, rightOval.centerY())
    }
}
