/*
 * Reacts to system audio focus changes in one of two modes chosen by kind. With kind 0 it logs
 * each change and mutes the voice-call stream when asked to duck. On a later gain it restores what
 * the previous change took away, using the device's focusMemory to carry the saved volume, resume
 * state and last change between callbacks. With any other kind it maps the change to a numeric
 * focusState on an AudioFocusManager and updates play-when-ready through the manager's callback
 * player. It also reapplies the volume whenever the duck multiplier changes.
 */
package app.core;

import android.media.AudioManager;

import com.lorvotix.seltarix.rtc.integration.audio.AdvancedAudioDevice;
import com.lorvotix.seltarix.rtc.integration.audio.AudioLevelDispatcher;
import com.newrelic.agent.android.instrumentation.LogInstrumentation;

/** Audio focus listener for an {@link AdvancedAudioDevice} or an {@link AudioFocusManager}. */
public final class AudioFocusListener2 implements AudioManager.OnAudioFocusChangeListener {

  /**
   * 0 treats target as an AdvancedAudioDevice. Any other value treats it as an AudioFocusManager.
   */
  public final int kind;
  /**
   * Cast on every callback to the type that kind selects, so a mismatched object throws
   * ClassCastException at the first focus change rather than at construction.
   */
  public final Object target;

  public AudioFocusListener2(int kind, Object target) {
    this.kind = kind;
    this.target = target;
  }

  @Override
  public final void onAudioFocusChange(int focusChange) {
    switch (kind) {
      case 0:
        {
          final AdvancedAudioDevice device = (AdvancedAudioDevice) target;
          LogInstrumentation.d(
              "d",
              "AudioManager.OnAudioFocusChangeListener.onAudioFocusChange("
                  + focusChange
                  + ")");
          switch (focusChange) {
            case AudioManager.AUDIOFOCUS_NONE:
              LogInstrumentation.d(
                  "d",
                  "AudioManager.OnAudioFocusChangeListener.onAudioFocusChange("
                      + focusChange
                      + "): AudioManager.AUDIOFOCUS_NONE");
              break;
            case AudioManager.AUDIOFOCUS_LOSS:
              LogInstrumentation.d(
                  "d",
                  "AudioManager.OnAudioFocusChangeListener.onAudioFocusChange("
                      + focusChange
                      + "): AudioManager.AUDIOFOCUS_LOSS");
              break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
              LogInstrumentation.d(
                  "d",
                  "AudioManager.OnAudioFocusChangeListener.onAudioFocusChange("
                      + focusChange
                      + "): AudioManager.AUDIOFOCUS_LOSS_TRANSIENT");
              break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
              LogInstrumentation.d(
                  "d",
                  "AudioManager.OnAudioFocusChangeListener.onAudioFocusChange("
                      + focusChange
                      + "): AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK");
              // Remember the call volume and mute it while ducked.
              device.focusMemory.savedVolume =
                  device.audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
              // Flags 0 shows no volume UI; the saved value is put back on the next gain only if
              // this duck is still the last change recorded.
              device.audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, 0, 0);
              break;
            case AudioManager.AUDIOFOCUS_GAIN:
              {
                LogInstrumentation.d(
                    "d",
                    "AudioManager.OnAudioFocusChangeListener.onAudioFocusChange("
                        + focusChange
                        + "): ");
                final AudioLevelDispatcher audioState = device.focusMemory;
                // Reads the change recorded by the previous callback, so it must run before the
                // write at the end of this method overwrites lastFocusChange with this gain.
                // Example: duck then gain restores savedVolume, while gain then gain falls to
                // default and only logs.
                switch (audioState.lastFocusChange) {
                  case AudioManager.AUDIOFOCUS_LOSS:
                    device.resumeState = audioState.savedResumeState;
                    // Only a full loss restarts audio; a transient loss restores resumeState
                    // alone.
                    device.resumeAudio();
                    break;
                  case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    device.resumeState = audioState.savedResumeState;
                    break;
                  case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    device.audioManager.setStreamVolume(
                        AudioManager.STREAM_VOICE_CALL, audioState.savedVolume, 0);
                    device.resumeState = device.focusMemory.savedResumeState;
                    break;
                  default:
                    LogInstrumentation.d("d", "focusChange = " + focusChange);
                    break;
                }
                break;
              }
            default:
              LogInstrumentation.d(
                  "d",
                  "AudioManager.OnAudioFocusChangeListener.onAudioFocusChange("
                      + focusChange
                      + "): default");
              break;
          }
          // Runs after every change in this mode, including NONE and unlisted values, so
          // savedResumeState mirrors resumeState as of the latest callback and lastFocusChange
          // holds that callback's value.
          final AudioLevelDispatcher audioState = device.focusMemory;
          audioState.savedResumeState = device.resumeState;
          audioState.lastFocusChange = focusChange;
          return;
        }

      default:
        {
          final AudioFocusManager focusManager = (AudioFocusManager) target;
          final PlayerControl audioFocusRequester = focusManager.callback;

          // Changes other than these four, for example a transient gain, return here and leave
          // focusState, playback and volume untouched.
          switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
              focusManager.focusState = 1;
              break;
            case AudioManager.AUDIOFOCUS_LOSS:
              focusManager.focusState = -1;
              break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
              focusManager.focusState = 3;
              break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
              focusManager.focusState = 2;
              break;
            default:
              return;
          }

          // Gain passes 1, a transient loss 0 and a full loss -1 to updatePlayWhenReady with the
          // current play-when-ready flag, and a full loss also abandons focus. A duck leaves
          // playback alone.
          switch (focusManager.focusState) {
            case 1:
              audioFocusRequester.player.updatePlayWhenReady(
                  1, audioFocusRequester.player.getPlayWhenReady());
              break;
            case -1:
              audioFocusRequester.player.updatePlayWhenReady(
                  -1, audioFocusRequester.player.getPlayWhenReady());
              focusManager.abandonFocus(true);
              break;
            case 0:
              break;
            case 3:
              // Ducking is applied through the volume multiplier below.
              break;
            case 2:
              audioFocusRequester.player.updatePlayWhenReady(
                  0, audioFocusRequester.player.getPlayWhenReady());
              break;
            default:
              throw new IllegalStateException(
                  "Unknown audio focus state: " + focusManager.focusState);
          }

          // Example: a duck stores 0.2 and calls applyVolume, and the next gain stores 1.0 and
          // calls it again. A second gain in a row finds 1.0 already stored and skips the call.
          final float volumeMultiplier = focusManager.focusState == 3 ? 0.2F : 1.0F;

          if (focusManager.volumeMultiplier != volumeMultiplier) {
            focusManager.volumeMultiplier = volumeMultiplier;

            audioFocusRequester.player.applyVolume();
          }
          return;
        }
    }
  }
}
