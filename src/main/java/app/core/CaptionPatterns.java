package app.core;

import kotlin.text.Regex;

/**
 * The patterns the captions list applies to caption text.
 */
public final class CaptionPatterns {
    /** A whole line that is a speaker label as CaptionRowBuilder writes it: "[name]:". */
    public static final Regex SPEAKER_LABEL = new Regex("^\\[[^\\]]*\\]:$");
    /** Whitespace between two Japanese characters, removed from "JPN" captions. */
    public static final Regex JAPANESE_FILTER = new Regex(
        "(?<=[\\p{IsHan}\\p{IsHiragana}\\p{IsKatakana}\\u3000-\\u303F\\uFF00-\\uFFEF])\\s+"
            + "(?=[\\p{IsHan}\\p{IsHiragana}\\p{IsKatakana}\\u3000-\\u303F\\uFF00-\\uFFEF])");
    /** Runs of whitespace between words. */
    public static final Regex WORD_SEPARATOR = new Regex("\\s+");

    private CaptionPatterns() {
    }
}
