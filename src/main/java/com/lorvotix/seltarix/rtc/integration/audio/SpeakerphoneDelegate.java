/*
 * Kotlin property delegate whose setter pauses or resumes playback on the shared audio device and
 * whose getter reports whether that device's output mode is SpeakerPhone. Both reach the device
 * through AudioDeviceManager.getAudioDevice(). Setting acts only when that device is an
 * AdvancedAudioDevice with a non-null audioTrack. Setting true stores the current output type in
 * savedOutput, then stops and flushes the track under rendererLock. Setting false starts the
 * track, wakes the renderer and reapplies the type last stored by a true call.
 */
package com.lorvotix.seltarix.rtc.integration.audio;

import app.core.AudioModeState;
import kotlin.jvm.internal.Intrinsics;
import kotlin.properties.ReadWriteProperty;

import android.media.AudioManager;
import android.media.AudioTrack;

import com.opentok.android.AudioDeviceManager;
import com.opentok.android.BaseAudioDevice;

import kotlin.reflect.KProperty;

public final class SpeakerphoneDelegate implements ReadWriteProperty<Object, Boolean> {
    public final void applySpeakerphone(Object thisRef, KProperty property, boolean value) {
        Intrinsics.checkNotNullParameter(thisRef, "thisRef");
        Intrinsics.checkNotNullParameter(property, "property");
        BaseAudioDevice audioDevice = AudioDeviceManager.getAudioDevice();
        // For any other device type the cast yields null and the setter returns without touching
        // audio.
        AdvancedAudioDevice advancedAudioDevice = audioDevice instanceof AdvancedAudioDevice
                ? (AdvancedAudioDevice) audioDevice : null;
        if (advancedAudioDevice == null) {
            return;
        }
        AudioTrack audioTrack = advancedAudioDevice.audioTrack;
        if (audioTrack == null) {
            return;
        }
        if (value) {
            // Stored before stopping so the false branch can restore the same route later.
            advancedAudioDevice.savedOutput.type = advancedAudioDevice.outputType;
            advancedAudioDevice.rendererLock.lock();
            try {
                // 3 == AudioTrack.PLAYSTATE_PLAYING
                if (advancedAudioDevice.audioTrack.getPlayState() == 3) {
                    advancedAudioDevice.audioTrack.stop();
                }
                // Flushing discards audio still queued in the track, so a later play() starts with
                // no old samples.
                advancedAudioDevice.audioTrack.flush();
            } catch (Exception e) {
                // Any failure is rethrown unchecked with only its message, and the finally block
                // still clears isRendering and releases the lock.
                throw new RuntimeException(e.getMessage());
            } finally {
                advancedAudioDevice.isRendering = false;
                advancedAudioDevice.rendererLock.unlock();
            }
            advancedAudioDevice.unregisterHeadsetReceiver();
            advancedAudioDevice.onPlaybackStopped();
            return;
        }
        try {
            // If play() throws IllegalStateException, it is rethrown before the lock or the audio
            // mode is touched.
            audioTrack.play();
        } catch (IllegalStateException e) {
            throw new RuntimeException(e.getMessage());
        }
        advancedAudioDevice.rendererLock.lock();
        advancedAudioDevice.isRendering = true;
        // Condition.signal needs rendererLock to be held, which is why the lock is taken around
        // it.
        advancedAudioDevice.renderCondition.signal();
        advancedAudioDevice.rendererLock.unlock();
        AudioModeState audioModeState = advancedAudioDevice.audioModeState;
        AudioManager audioManager = advancedAudioDevice.audioManager;
        int i = audioModeState.activeCount;
        audioModeState.activeCount = i + 1;
        // Only the step from 0 to 1 saves and switches the mode. For example, with activeCount 0
        // the mode is saved and the count becomes 1, and a second call moves 1 to 2 and leaves the
        // mode alone.
        if (i == 0) {
            // remember the previous mode and switch to MODE_IN_COMMUNICATION (3)
            audioModeState.savedMode = audioManager.getMode();
            audioManager.setMode(3);
        }
        AdvancedAudioDevice.OutputType type = advancedAudioDevice.savedOutput.type;
        advancedAudioDevice.outputType = type;
        if (type == AdvancedAudioDevice.OutputType.SPEAKER_PHONE) {
            advancedAudioDevice.audioManager.setSpeakerphoneOn(true);
        } else if (type != AdvancedAudioDevice.OutputType.BLUETOOTH
                || BaseAudioDevice.BluetoothState.Connected
                != advancedAudioDevice.bluetoothState) {
            advancedAudioDevice.audioManager.setSpeakerphoneOn(false);
        } else {
            advancedAudioDevice.audioManager.setBluetoothScoOn(true);
            advancedAudioDevice.onBluetoothOutputSelected();
        }
        advancedAudioDevice.onPlaybackStarted();
        advancedAudioDevice.registerHeadsetReceiver();
    }

    @Override
    public final Boolean getValue(Object thisRef, KProperty property) {
        Intrinsics.checkNotNullParameter(thisRef, "thisRef");
        Intrinsics.checkNotNullParameter(property, "property");
        BaseAudioDevice audioDevice = AudioDeviceManager.getAudioDevice();
        // With no device the left side is null, which never equals SpeakerPhone, so the result is
        // false.
        return (audioDevice == null ? null : audioDevice.getOutputMode())
                == BaseAudioDevice.OutputMode.SpeakerPhone;
    }

    @Override
    public final void setValue(Object thisRef, KProperty property, Boolean value) {
        // The Boolean is unboxed here, so a null value throws NullPointerException.
        applySpeakerphone(thisRef, property, value);
    }
}
