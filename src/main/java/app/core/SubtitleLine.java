package app.core;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;

import java.util.ArrayList;

/**
 * The subtitles widget's text as a list of parts (one line each), rendered on demand so the widget
 * can redraw only the parts after an unchanged prefix.
 */
public final class SubtitleLine {
    public final ArrayList<String> parts = new ArrayList<>();

    public SubtitleLine(String text) {
        if (text.length() > 0) {
            parts.add(text);
        }
    }

    /**
     * Renders parts from index from on, each on its own line, scaled by scale and coloured with
     * textColor. For each part, spanStarts receives the offset (in the returned text) where the
     * text after it starts.
     */
    public CharSequence build(Context context, float scale, int textColor, int from, ArrayList<Integer> spanStarts) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        for (int i = from; i < parts.size(); i++) {
            int start = builder.length();
            builder.append(parts.get(i));
            int end = builder.length();
            builder.setSpan(new RelativeSizeSpan(scale), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new ForegroundColorSpan(textColor), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append('\n');
            spanStarts.add(builder.length());
        }
        return builder;
    }
}
