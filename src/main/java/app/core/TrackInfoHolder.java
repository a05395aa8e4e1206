/*
 * Pairs a track's index with a SessionPlayer.TrackInfo built from its id, type and format.
 */
package app.core;

import android.media.MediaFormat;

import androidx.media2.common.SessionPlayer;

public class TrackInfoHolder {
    public final int trackIndex;
    public final SessionPlayer.TrackInfo trackInfo;

    public TrackInfoHolder(int trackIndex, int trackType, MediaFormat format, int trackId) {
        this.trackIndex = trackIndex;
        // The last flag is true for every track type except 1.
        this.trackInfo = new SessionPlayer.TrackInfo(
            trackId, trackType, format, trackType != 1);
    }
}
