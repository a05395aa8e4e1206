/*
 * Tracks audio focus for a player, holding the application's AudioManager, a focus-change listener
 * and a focusState that starts at AUDIOFOCUS_NONE. requestFocus first abandons any focus it
 * believes it holds and then reports success. abandonFocus calls the AudioManager only below API
 * 26 and always resets the state.
 */
package app.core;

import android.content.Context;
import android.media.AudioManager;

public final class AudioFocusManager {

    public final AudioManager audioManager;
    public final AudioFocusListener2 focusChangeListener;
    public float volumeMultiplier = 1.0f;
    public final PlayerControl callback;
    public int focusState;

    public AudioFocusManager(Context context, PlayerControl playerControl) {
        Context applicationContext = context.getApplicationContext();
        audioManager = (AudioManager) applicationContext.getSystemService(Context.AUDIO_SERVICE);
        callback = playerControl;
        focusChangeListener = new AudioFocusListener2(1, this);
        focusState = AudioManager.AUDIOFOCUS_NONE;
    }

    public final void abandonFocus(boolean releasePlayback) {
        // Nothing to release when no focus is held, so repeated calls are harmless.
        if (focusState == AudioManager.AUDIOFOCUS_NONE) {
            return;
        }
        // On API 26 and above no system call is made here; only the state field is reset.
        if (PlatformInfo.sdkInt < 26) {
            AudioFocusListener2 focusChangeListener = this.focusChangeListener;
            audioManager.abandonAudioFocus(focusChangeListener);
        }
        focusState = AudioManager.AUDIOFOCUS_NONE;
    }

    public final int requestFocus() {
        if (focusState != AudioManager.AUDIOFOCUS_NONE) {
            abandonFocus(true);
        }
        // Reports AUDIOFOCUS_REQUEST_GRANTED without asking the AudioManager and without changing
        // focusState.
        return AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }
}
