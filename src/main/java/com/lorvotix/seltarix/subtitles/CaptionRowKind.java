package com.lorvotix.seltarix.subtitles;

/**
 * The two kinds of row in the captions list: a speaker label or caption text.
 */
public enum CaptionRowKind {
    SPEAKER,
    TEXT;
}
