package com.lorvotix.seltarix.subtitles

import android.content.Context
import android.text.Editable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat
import androidx.core.text.PrecomputedTextCompat

import app.core.AnimationTask
import app.core.ScaleListener
import app.core.SubtitleLine

import com.seltarix.seltarix.R

import kotlinx.coroutines.Dispatchers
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
) : AppCompatTextView(context, attrs, 0) {
    fun setSpeakerDiarizationEnabled(enabled: Boolean) {
    }


    var fontResId: Int = 0
        set(value) {
            field = value
            if (value != 0) {
                typeface = ResourcesCompat.getFont(context, value)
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

    // Font size limits (the current size is also read by the pinch listener)
    @JvmField
    var currentFontSize = 32f
    var minimalFontSize = 16f
    var maximumFontSize = 50f

    @JvmField
    var animationRunnable = AnimationTask(8, this)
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

    private fun setPrecomputedText(line: SubtitleLine) {
        pendingFormatted = line
        // The line is stored before posting, so it is in place when the animation-frame callback
        // runs.
        postOnAnimation(animationRunnable)
    }

    private fun setPrecomputedText(text: String) {
        val params = PrecomputedTextCompat.Params(textMetricsParams)
        scope.launch {
            // The text is measured off the main thread.
            val precomputed = withContext(Dispatchers.Default) {
                PrecomputedTextCompat.create(text, params)
            }
            // This runs on the main scope after the background work returns; it is dropped if the
            // scope is cancelled first.
            setText(precomputed)
        }
    }

    fun updateCaptions(captions: SubtitleLine, forceRebuild: Boolean) {
        this.currentCaptions = captions

        // Scale is relative to the base size, not cumulative; for example 24sp on a 32sp base
        // gives 0.75.
        val scale = currentFontSize / baseFontSize
        val textColor = currentTextColor

        val parts = captions.parts.toList()
        val editable = spannableText
        // Append-only update is possible only if nothing but the parts changed
        val canAppend = !forceRebuild && editable != null && text === editable && scale == lastScale && textColor == lastTextColor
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
                val textToReplace = captions.build(context, scale, textColor, prefixLen, newSpanStarts)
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
            val built = captions.build(context, scale, textColor, 0, spanStarts)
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
     * Shows a subtitle: a final line is kept after the earlier ones and replaces the speech in
     * progress; speech in progress is shown after the final lines until the next one replaces it.
     */
    fun update(subtitle: Subtitle) {
        partialFormated.parts.clear()
        when (subtitle) {
            is TextSubtitle -> if (subtitle.text.isNotBlank()) finalFormated.parts.add(subtitle.text)
            is SpeechSubtitle -> if (subtitle.text.isNotBlank()) partialFormated.parts.add(subtitle.text)
        }
        val line = SubtitleLine("")
        line.parts.addAll(finalFormated.parts)
        line.parts.addAll(partialFormated.parts)
        setPrecomputedText(line)
    }

    /**
     * Creates a fresh coroutine scope unless the current one is still active.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        val activeJob = scope.coroutineContext[Job]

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
