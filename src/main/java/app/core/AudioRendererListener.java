/*
 * Callback set a media renderer uses to report its events: format changes, decoder initialization
 * with timing, decoder enable and disable with counters, the target surface, dropped frames and
 * video size changes.
 */
package app.core;

import android.view.Surface;

import androidx.media2.exoplayer.external.Format;

public interface AudioRendererListener {
    void onFormatChanged(Format format);

    void onDecoderInitialized(String decoderName, long initializedTimestamp, long initializationDuration);

    void onDecoderEnabled(SettingsOptions counters);

    void onRenderedSurface(Surface surface);

    void onDroppedFrames(int count, long elapsed);

    void onVideoSizeChanged(int width, int height, int rotationDegrees, float pixelRatio);

    void onDecoderDisabled(SettingsOptions counters);
}
