// Stand-in for the OpenTok Android SDK, written from the app's callers: the base of audio devices.
// The stand-in's sessions carry no sound: captured audio goes nowhere and rendering reads silence,
// at the pace the device plays it; they run the device's renderer while a subscriber is connected
// (LocalHub.updateRenderer). Every hook has a default so a device overrides only what it needs.
package com.opentok.android;

import java.nio.ByteBuffer;

public abstract class BaseAudioDevice {

    public enum OutputMode {
        SpeakerPhone,
        Handset
    }

    public enum BluetoothState {
        Connected,
        Disconnected
    }

    public static class AudioSettings {
        public int sampleRate;
        public int numChannels;

        public AudioSettings(int sampleRate, int numChannels) {
            this.sampleRate = sampleRate;
            this.numChannels = numChannels;
        }
    }

    /** Where a device hands captured 16-bit samples and takes samples to play. */
    public static class AudioBus {

        private final BaseAudioDevice device;

        AudioBus(BaseAudioDevice device) {
            this.device = device;
        }

        public void writeCaptureData(ByteBuffer data, int numberOfSamples) {
        }

        /**
         * Writes numberOfSamples of silence from index 0, leaving the buffer's position alone, in
         * the time they take to play at the device's render rate.
         */
        public int readRenderData(ByteBuffer data, int numberOfSamples) {
            int samples = Math.max(0, Math.min(numberOfSamples, data.capacity() / 2));
            for (int i = 0; i < samples * 2; i++) {
                data.put(i, (byte) 0);
            }
            try {
                Thread.sleep(samples * 1000L / device.getRenderSettings().sampleRate);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            return samples;
        }
    }

    private final AudioBus audioBus = new AudioBus(this);
    private OutputMode outputMode = OutputMode.SpeakerPhone;

    public AudioBus getAudioBus() {
        return audioBus;
    }

    public boolean setOutputMode(OutputMode mode) {
        this.outputMode = mode;
        return true;
    }

    public OutputMode getOutputMode() {
        return outputMode;
    }

    public boolean initCapturer() {
        return true;
    }

    public boolean startCapturer() {
        return true;
    }

    public boolean stopCapturer() {
        return true;
    }

    public boolean destroyCapturer() {
        return true;
    }

    public boolean initRenderer() {
        return true;
    }

    public boolean startRenderer() {
        return true;
    }

    public boolean stopRenderer() {
        return true;
    }

    public boolean destroyRenderer() {
        return true;
    }

    public int getEstimatedCaptureDelay() {
        return 0;
    }

    public int getEstimatedRenderDelay() {
        return 0;
    }

    public AudioSettings getCaptureSettings() {
        return new AudioSettings(44100, 1);
    }

    public AudioSettings getRenderSettings() {
        return new AudioSettings(44100, 1);
    }

    public void onPause() {
    }

    public void onResume() {
    }
}
