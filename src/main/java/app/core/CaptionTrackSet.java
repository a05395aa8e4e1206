/*
 * Sets up one caption output track per given Format and stores each at the matching index of
 * captionTracks. The array is sized from the format list at construction but stays null-filled
 * until initTracks runs. Each format's mime type must be CEA-608 or CEA-708, as checked by
 * Assertions.checkArgument.
 */
package app.core;

import androidx.media2.exoplayer.external.Format;

import java.util.List;

public final class CaptionTrackSet {

    public final SampleTrack[] captionTracks;

    public final List<Format> formats;

    public CaptionTrackSet(int variant,
                       List<Format> _formats) {
        formats = _formats;
        captionTracks = new SampleTrack[formats.size()];
    }

    public void initTracks(TrackProvider extractorOutput, IdGenerator idGenerator) {
        for (int i = 0; i < captionTracks.length; i++) {
            // A new id is generated before each track request so every format gets its own
            // trackId; checkInitialized runs before the generator's fields are read.
            idGenerator.generateNewId();
            idGenerator.checkInitialized();
            SampleTrack output = extractorOutput.track(idGenerator.trackId, 3);
            Format format = formats.get(i);
            String mimeType = format.t;
            Assertions.checkArgument(
                    "Invalid closed caption mime type provided: " + mimeType,
                    "application/cea-608".equals(mimeType) || "application/cea-708".equals(mimeType));
            String formatId = format.l;
            // A format without its own id takes the generator's current format id instead.
            if (formatId == null) {
                idGenerator.checkInitialized();
                formatId = idGenerator.formatId;
            }
            output.setFormat(
                    Format.z(
                            formatId, mimeType, format.n,
                            format.L, format.M,
                            null, Long.MAX_VALUE, format.v));
            captionTracks[i] = output;
        }
    }
}
