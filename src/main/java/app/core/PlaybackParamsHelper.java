/*
 * Static pass-throughs to android.media.PlaybackParams, for creating parameters and for reading or
 * setting the audio fallback mode, pitch and speed. The setters return what PlaybackParams
 * returns, which is the same object, so calls can chain. The class keeps no state.
 */
package app.core;

import android.media.PlaybackParams;

public abstract class PlaybackParamsHelper {
    public static PlaybackParams create() {
        return new PlaybackParams();
    }

    public static int getAudioFallbackMode(PlaybackParams playbackParams) {
        return playbackParams.getAudioFallbackMode();
    }

    public static float getPitch(PlaybackParams playbackParams) {
        return playbackParams.getPitch();
    }

    public static float getSpeed(PlaybackParams playbackParams) {
        return playbackParams.getSpeed();
    }

    public static PlaybackParams setAudioFallbackMode(PlaybackParams playbackParams, int value) {
        return playbackParams.setAudioFallbackMode(value);
    }

    /**
     * Pitch must not be negative; PlaybackParams throws IllegalArgumentException otherwise.
     */
    public static PlaybackParams setPitch(PlaybackParams playbackParams, float value) {
        return playbackParams.setPitch(value);
    }

    public static PlaybackParams setSpeed(PlaybackParams playbackParams, float value) {
        return playbackParams.setSpeed(value);
    }
}
