package app.core;

import android.widget.TextView;

/**
 * The views of one poll answer row (layout widget_result_answer): its percent and its text.
 */
public final class PollResultBinding {
    public final int kind;
    public final TextView answerPercent;
    public final TextView answerTitle;

    public PollResultBinding(int kind, TextView answerPercent, TextView answerTitle) {
        this.kind = kind;
        this.answerPercent = answerPercent;
        this.answerTitle = answerTitle;
    }
}
