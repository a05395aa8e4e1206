package com.lorvotix.seltarix.subtitles

import Axo5dsjZks.hp0
import Axo5dsjZks.x72

import android.content.Context
import android.os.Trace
import android.text.Editable
import android.text.PrecomputedText
import android.text.StaticLayout
import android.text.TextUtils
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.widget.TextView

import app.core.AnimationTask
import app.core.PrecomputedParams
import app.core.PrecomputedResult
import app.core.ScaleListener
import app.core.SubtitleLine
import app.core.ThreadLocalHolder

import com.seltarix.seltarix.R

import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Subtitles-specific TextView extension.
 *
 * @param context Android context
 * @param attrs XML attributes
 */
class WidgetSubtitles(
    context: Context,
    attrs: AttributeSet?
) : x72(context, attrs, 0) {
    fun setSpeakerDiarizationEnabled(enabled: Boolean) {
    }


    var fontResId: Int = 0
        set(value) {
            field = value
            if (value != 0) {
                typeface = ThreadLocalHolder.loadFont(context, value)
            }
        }

    var onTextChange: (() -> Unit)? = null

    var onClick: (() -> Unit)? = null

    internal var textColor: Int = 0
        get() {
            // Zero means not yet loaded, so the resource color is read on first access.
            if (field == 0) field = context.getColor(R.color.captioningTextColor)
            return field
        }

    internal var nameColor: Int = 0
        get() {
            if (field == 0) field = context.getColor(R.color.captioningNameColor)
            return field
        }

    // Store base font size to scale from original (not cumulative)
    private var baseFontSize = 32f

    // Font size limits
    private var currentFontSize = 32f
    var minimalFontSize = 16f
    var maximumFontSize = 50f

    private var animationRunnable = AnimationTask(8, this)
    lateinit var pendingFormatted: SubtitleLine

    private var scope = MainScope()
    val captions: String = ""
    internal val finalFormated = SubtitleLine("")
    internal val partialFormated = SubtitleLine("")
    lateinit var currentCaptions: SubtitleLine
    private var previousParts: List<String> = emptyList()
    private var spannableText: Editable? = null
    private val spanStarts: ArrayList<Int> = arrayListOf()
    private var lastScale: Float = 1f
    private var lastTextColor: Int = 0

    // Touch/pinch-zoom state
    private var touchDownX = 0f
    private var touchDownY = 0f
    private val touchSlop = 200
    var lastSpeaker: String = ""
    private val scaleDetector = ScaleGestureDetector(context, ScaleListener(this ,2)) // Pinch-zoom detector

    // Initial font size in sp and speaker reset
    init {
        // textSize is in pixels; dividing by scaledDensity gives sp. For example, 64px at 2.0 is
        // 32sp.
        currentFontSize = textSize / resources.displayMetrics.scaledDensity
        baseFontSize = currentFontSize
        if (captions.isEmpty()) {
            lastSpeaker = ""
        }
    }

    private fun setPrecomputedText(eb: SubtitleLine) {
        pendingFormatted = eb
        // The line is stored before posting, so it is in place when the animation-frame callback
        // runs.
        postOnAnimation(animationRunnable)
    }

    private fun setPrecomputedText(text: String) {
        val qx = PrecomputedParams(textMetricsParams)
        scope.launch {
            val rx = withContext(hp0.a) {
                try {
                    Trace.beginSection("PrecomputedText")
                    val e = qx.params
                    if (e != null) {
                        return@withContext PrecomputedResult(
                            PrecomputedText.create(text, e),
                            qx,
                        )
                    }
                    // Just split paragraphs.
                    val lineEnds = ArrayList<Int>()
                    val length = text.length
                    var i = 0
                    while (i < length) {
                        // Each end is just past a newline, or the text length for the last
                        // paragraph. For example, "ab\ncd" gives [3, 5].
                        i = TextUtils.indexOf(text, '\n', i, length)
                        if (i < 0) {
                            i = length
                        } else {
                            i++
                        }
                        lineEnds.add(i)
                    }
                    val lineEndArray = IntArray(lineEnds.size)
                    for (i2 in lineEnds.indices) {
                        lineEndArray[i2] = lineEnds[i2]
                    }
                    StaticLayout.Builder.obtain(text, 0, text.length, qx.paint, Int.MAX_VALUE)
                        .setBreakStrategy(qx.breakStrategy).setHyphenationFrequency(qx.hyphenationFrequency)
                        .setTextDirection(qx.textDirection).build()
                    PrecomputedResult(text, qx)

                } finally {
                    // This runs even if creation throws, so begin and end stay paired.
                    Trace.endSection()
                }

            }
            // This runs on the main scope after the background work returns; it is dropped if the
            // scope is cancelled first.
            setText(rx)
        }
    }

    fun updateCaptions(z: SubtitleLine, z1: Boolean) {
        this.currentCaptions = z

        // Scale is relative to the base size, not cumulative; for example 24sp on a 32sp base
        // gives 0.75.
        val scale = currentFontSize / baseFontSize
        val textColor = currentTextColor

        val parts = z.parts.toList()
        val editable = spannableText
        // Append-only update is possible only if nothing but the parts changed
        val canAppend = !z1 && editable != null && text === editable && scale == lastScale && textColor == lastTextColor
        // Compare prefix by index
        var prefixLen = 0
        if (canAppend) {
            val minLen = previousParts.size.coerceAtMost(parts.size)
            while (prefixLen < minLen && previousParts[prefixLen] == parts[prefixLen]) {
                prefixLen++
            }
        }
        // With no common prefix the whole text is rebuilt. If both lists equal the prefix, the
        // buffer is left untouched.
        if (canAppend && prefixLen != 0) {
            if (prefixLen < previousParts.size || prefixLen < parts.size) {
                // There are changes after the prefix
                // 1. Remove old spans after prefix
                while (spanStarts.size > prefixLen) {
                    spanStarts.removeAt(spanStarts.size - 1)
                }
                // 2. Replace old text after last span start
                val lastKeepStart = spanStarts.lastOrNull() ?: 0
                val newSpanStarts = ArrayList<Int>()
                val textToReplace = z.build(context, scale, textColor, prefixLen, newSpanStarts)
                editable!!.replace(lastKeepStart, editable.length, textToReplace)
                // 3. Add new spans (with correct offset)
                for (newStart in newSpanStarts) {
                    // Starts from build are relative to the replaced text. For example, 5 at
                    // offset 40 is stored as 45.
                    spanStarts.add(newStart + lastKeepStart)
                }
            }
        } else {
            // REBUILD: full rebuild
            spanStarts.clear()
            val built = z.build(context, scale, textColor, 0, spanStarts)
            setText(built, TextView.BufferType.EDITABLE)
            spannableText = text as? Editable
        }
        // These values are recorded after both paths, so the next call compares against what is
        // now shown.
        previousParts = parts
        lastScale = scale
        lastTextColor = textColor
    }

    /**
     * Creates a fresh coroutine scope unless the current one is still active.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        val activeScope = scope
        val activeJob = activeScope.coroutineContext[Job]

        // If there's an active job, don't restart
        if (activeJob != null && activeJob.isActive) {
            return
        }

        // Otherwise, create a fresh scope
        scope = MainScope()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // This stops a pending frame callback and pending precompute work from touching a detached
        // view.
        removeCallbacks(animationRunnable)
        scope.cancel()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Handle pinch-zoom capture
        if (event.pointerCount > 1) {
            scaleDetector.onTouchEvent(event)
            return false
        }

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                touchDownX = event.x
                touchDownY = event.y
            }

            MotionEvent.ACTION_UP -> {
                val x = event.x
                val y = event.y

                val dx = kotlin.math.abs(touchDownX - x)
                val dy = kotlin.math.abs(touchDownY - y)

                // Movement over 200 pixels on either axis counts as a drag, not a click.
                if (dx > touchSlop || dy > touchSlop) return true

                onClick?.invoke()
            }
        }
        return true
    }

    // Font size management
    fun setFontSize(size: Float) {
        // Resetting the base returns the scale to 1 for the next caption update.
        baseFontSize = size
        currentFontSize = size
        setTextSize(size)
    }
}
