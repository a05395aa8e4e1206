/*
 * Resolves a typeface from a span's font attributes and applies it to the range from start to end
 * of the spannable. A missing weight, style or synthesis value falls back to Normal, 0 or 65535
 * before resolution.
 */
package app.core

import android.graphics.Typeface
import android.text.Spannable

class SpanTypefaceApplier(
    val spannable: Spannable,
    val typefaces: TypefaceCache,
) : Function3<SpanStyle, Int, Int, Unit> {

    override fun invoke(spanStyle: SpanStyle, start: Int, end: Int) {
        val fontFamily = spanStyle.fontFamily
        val fontWeight = spanStyle.fontWeight ?: FontWeight.Normal
        val fontStyle = spanStyle.fontStyle?.value ?: 0
        val fontSynthesis = spanStyle.fontSynthesis?.value ?: 65535

        // The owner must be a TextIntrinsics, or this cast throws a ClassCastException.
        val intrinsics = typefaces.owner as TextIntrinsics
        val typeface = (intrinsics.fontResolver as FontResolver).resolve(
            fontFamily,
            fontWeight,
            fontStyle,
            fontSynthesis,
        ).let { result ->
            if (result is ImmutableTypefaceResult) {
                result.value as Typeface
            } else {
                // Non-immutable results are tracked so they can be re-resolved later
                val tracker = TypefaceTracker(result, intrinsics.resolvedTypefaces)
                // The new tracker wraps the previous resolvedTypefaces value and replaces it, so
                // the trackers form a chain.
                intrinsics.resolvedTypefaces = tracker
                tracker.typeface as Typeface
            }
        }
        val span = TypefaceSpanWrapper(1, typeface)
        // With SPAN_EXCLUSIVE_EXCLUSIVE, text inserted at either edge of the range does not get
        // this typeface.
        spannable.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
}
