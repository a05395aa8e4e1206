/*
 * Handles Android audio focus changes for the owner's player by ducking, pausing, resuming or
 * restoring volume. Fields shared with the owner, such as audioAttributes and resumeOnFocusGain,
 * are read and written under owner.lock, while player calls run outside it. The two volume fields
 * here let a later focus gain undo a duck.
 */
package app.core;

import android.media.AudioManager;

import androidx.media.AudioAttributesCompat;

public final class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    /**
     * Set together when ducking and read back on focus gain; written only while holding
     * owner.lock.
     */
    public float duckedVolume;
    public float originalVolume;
    public final AudioFocusHandler owner;

    public AudioFocusListener(AudioFocusHandler owner) {
        this.owner = owner;
    }

    @Override
    public final void onAudioFocusChange(int focusChange) {
        boolean isSpeech;
        int playerState;
        float targetVolume;
        // -3 is a transient loss that allows ducking; nothing happens if the owner has no
        // attributes yet, and content type 1 is speech.
        if (focusChange == -3) {
            synchronized (this.owner.lock) {
                AudioAttributesCompat audioAttributes = this.owner.audioAttributes;
                if (audioAttributes == null) {
                    return;
                }
                isSpeech = audioAttributes.a.getContentType() == 1;
            }
            // Speech content is paused instead of being ducked
            if (isSpeech) {
                this.owner.player.pause();
                return;
            }
            float volume = this.owner.player.getVolume();
            // Ducks to a fifth of the current volume, for example 0.8 becomes 0.16, and keeps both
            // values for the restore.
            float scaled = volume * 0.2f;
            synchronized (this.owner.lock) {
                this.originalVolume = volume;
                this.duckedVolume = scaled;
            }
            this.owner.player.setVolume(scaled);
        } else if (focusChange == -2) {
            this.owner.player.pause();
            synchronized (this.owner.lock) {
                this.owner.resumeOnFocusGain = true;
            }
        } else if (focusChange == -1) {
            this.owner.player.pause();
            synchronized (this.owner.lock) {
                this.owner.resumeOnFocusGain = false;
            }
        } else if (focusChange == 1) {
            AudioPlayer player = this.owner.player;
            synchronized (player.stateLock) {
                playerState = player.playerState;
            }
            // With player state 1, a gain resumes playback only if the last loss was transient;
            // otherwise it may undo a duck below.
            if (playerState == 1) {
                AudioFocusHandler handler;
                synchronized (this.owner.lock) {
                    handler = this.owner;
                    if (!handler.resumeOnFocusGain) {
                        return;
                    }
                }
                handler.player.play();
                return;
            }
            float vol = this.owner.player.getVolume();
            synchronized (this.owner.lock) {
                // Only restore the volume if nobody changed it while ducked
                if (vol != this.duckedVolume) {
                    return;
                }
                targetVolume = this.originalVolume;
            }
            this.owner.player.setVolume(targetVolume);
        }
    }
}
