package app.core;

import com.lorvotix.seltarix.subtitles.WidgetSubtitles;

/**
 * A view's animation-frame step, chosen by kind; kind 8 (the only one constructed) shows the
 * subtitles widget's pending text.
 */
public final class AnimationTask implements Runnable {
    public final int kind;
    public final Object target;

    public AnimationTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        WidgetSubtitles widget = (WidgetSubtitles) this.target;
        // The scale gesture clears the pending text when it redraws at a new size.
        SubtitleLine pending = widget.pendingFormatted;
        if (pending != null) {
            widget.updateCaptions(pending, false);
        }
    }
}
