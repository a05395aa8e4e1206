/*
 * Single-method callback that receives a media Metadata object.
 */
package app.core;

import androidx.media2.exoplayer.external.metadata.Metadata;

public interface MetadataListener {
    void onMetadata(Metadata metadata);
}
