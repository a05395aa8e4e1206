/*
 * Marks a subtitle as partial or final; only these two exist.
 */
package com.lorvotix.seltarix.subtitles;

public enum SubtitleType {
    PARTIAL,
    FINAL;
}
