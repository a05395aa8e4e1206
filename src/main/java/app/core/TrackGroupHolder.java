/*
 * Pairs an array of TrackGroupArray with a count taken from a track-type array; that track-type
 * array itself is not kept.
 */
package app.core;

import androidx.media2.exoplayer.external.source.TrackGroupArray;

public final class TrackGroupHolder {
    public final TrackGroupArray[] trackGroups;
    public final int length;

    public TrackGroupHolder(int[] trackTypes, TrackGroupArray[] trackGroups) {
        this.trackGroups = trackGroups;
        this.length = trackTypes.length;
    }
}
