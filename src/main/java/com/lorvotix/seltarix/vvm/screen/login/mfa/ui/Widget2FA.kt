/*
 * Draws a two-step progress marker: two circles joined by a dashed line whose dashes crawl along
 * it, with the circle of the current step filled. onSizeChanged works out the circles and the
 * connecting path from the height and padding. onDraw paints them according to step2FA. A
 * coroutine started on attach keeps swapping the dash effect and redrawing until detach cancels
 * it.
 */
package com.lorvotix.seltarix.vvm.screen.login.mfa.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.text.TextPaint
import android.util.AttributeSet
import android.view.View
import com.lorvotix.seltarix.R
import com.lorvotix.seltarix.common.android.extension.getDp
import com.lorvotix.seltarix.common.android.extension.getSp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

internal class Widget2FA @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    View(context, attrs, defStyleAttr), CoroutineScope {

    private val uiPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
    private val rectStart = RectF()
    private val rectEnd = RectF()
    private val strokeWidth = 2f.getDp()
    private val dashSize = 6f.getDp()
    private val linePath = Path()
    private var dashes: DashPathEffect? = DashPathEffect(
        floatArrayOf(dashSize, dashSize), 0f
    )

    private val textOffset: Float

    private val activatedStepTextColor: Int
    private val notActivatedStepTextColor: Int

    /**
     * Dash offset that drops by one unit per tick and wraps by one dash period. With dashSize 12
     * it takes the values 0, -1, ..., -23 and then returns to 0 once it reaches -24.
     */
    private var phase: Float = 0f

    var step2FA: Step2FA = Step2FA.FIRST
        set(value) {
            if (value != field) {
                field = value
                invalidate()
            }
        }

    private var job: Job? = null

    /**
     * Styleable index 0 is the colour of the active digit, 1 the colour of the inactive digit and
     * 2 the colour of the line and circles, and each one falls back to black.
     */
    init {
        uiPaint.strokeWidth = strokeWidth
        textPaint.textSize = 16f.getSp()
        textPaint.textAlign = Paint.Align.CENTER
        // Vertical shift that centers the digit on the circle's center line
        textOffset = (textPaint.descent() - textPaint.ascent()) / 2 - textPaint.descent()
        val array = context.theme.obtainStyledAttributes(
            attrs, R.styleable.Widget2FA, 0, 0
        )
        uiPaint.color = array.getColor(
            2,
            Color.BLACK
        )
        activatedStepTextColor =
            array.getColor(0, Color.BLACK)
        notActivatedStepTextColor =
            array.getColor(1, Color.BLACK)
        array.recycle()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Fits each stroked circle into the padded height: h = 100, no padding and a 4 px stroke
        // give a radius of 48, so the stroke spans 0 to 100.
        val radius = (h - paddingTop - paddingBottom - strokeWidth) / 2
        // Each circle is inset half a stroke from its padding edge so that its outline is not
        // clipped.
        rectStart.set(
            paddingStart + strokeWidth / 2,
            h / 2f - radius,
            paddingStart + 2 * radius + strokeWidth / 2,
            h / 2f + radius
        )
        rectEnd.set(
            w - paddingEnd - 2 * radius - strokeWidth / 2,
            h / 2f - radius,
            w - paddingEnd - strokeWidth / 2,
            h / 2f + radius
        )
        linePath.reset()
        linePath.moveTo(rectStart.right, rectStart.centerY())
        linePath.lineTo(rectEnd.left, rectEnd.centerY())
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The style is reset on every draw because the branches below leave it as FILL. The dash
        // effect is cleared after the line so that the circle outlines stay solid.
        uiPaint.style = Paint.Style.STROKE
        uiPaint.pathEffect = dashes
        canvas.drawPath(linePath, uiPaint)
        uiPaint.pathEffect = null
        // On the first step the end circle is outlined and the start circle filled. The else
        // branch swaps them, and the digit colours swap with them.
        if (step2FA == Step2FA.FIRST) {
            canvas.drawCircle(rectEnd.centerX(), rectEnd.centerY(), rectEnd.width() / 2, uiPaint)
            uiPaint.style = Paint.Style.FILL
            canvas.drawCircle(
                rectStart.centerX(),
                rectStart.centerY(),
                rectStart.width() / 2,
                uiPaint
            )
            textPaint.color = activatedStepTextColor
            canvas.drawText("1", rectStart.centerX(), rectStart.centerY() + textOffset, textPaint)
            textPaint.color = notActivatedStepTextColor
            canvas.drawText("2", rectEnd.centerX(), rectEnd.centerY() + textOffset, textPaint)
        } else {
            canvas.drawCircle(
                rectStart.centerX(),
                rectStart.centerY(),
                rectStart.width() / 2,
                uiPaint
            )
            uiPaint.style = Paint.Style.FILL
            canvas.drawCircle(rectEnd.centerX(), rectEnd.centerY(), rectEnd.width() / 2, uiPaint)
            textPaint.color = notActivatedStepTextColor
            canvas.drawText("1", rectStart.centerX(), rectStart.centerY() + textOffset, textPaint)
            textPaint.color = activatedStepTextColor
            canvas.drawText("2", rectEnd.centerX(), rectEnd.centerY() + textOffset, textPaint)
        }
    }

    /**
     * Any earlier loop is cancelled before a new one starts, which keeps one loop per attached
     * view.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (isInEditMode) return
        phase = 0f
        job?.cancel()
        // Animates the dashed connector by shifting the dash phase
        job = launch {
            while (true) {
                if (phase <= -2 * dashSize) {
                    phase += 2 * dashSize
                }
                dashes = DashPathEffect(
                    floatArrayOf(dashSize, dashSize), phase
                )
                phase--
                delay(32)
                invalidate()
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (isInEditMode) return
        job?.cancel()
    }

    /**
     * A fresh Job is made on every access, so launched coroutines share no parent and the loop
     * stops only through the stored job.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + Job()
}
