package app.core;

import com.lorvotix.seltarix.subtitles.CaptionRowKind;

/**
 * One row of the captions list: its kind (speaker label or text), its text, and whether the text
 * runs right to left.
 */
public final class CaptionRow {
    public final CaptionRowKind kind;
    public final String text;
    public final boolean fullWidth;

    public CaptionRow(CaptionRowKind kind, String text, boolean fullWidth) {
        this.kind = kind;
        this.text = text;
        this.fullWidth = fullWidth;
    }
}
