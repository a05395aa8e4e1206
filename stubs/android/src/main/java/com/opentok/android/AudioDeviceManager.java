// Stand-in for the OpenTok Android SDK, written from the app's callers: holds the audio device the
// app installs (none until one is set).
package com.opentok.android;

public class AudioDeviceManager {

    private static volatile BaseAudioDevice audioDevice;

    private AudioDeviceManager() {
    }

    public static BaseAudioDevice getAudioDevice() {
        return audioDevice;
    }

    public static void setAudioDevice(BaseAudioDevice device) {
        audioDevice = device;
    }
}
