// Stand-in for the OpenTok Android SDK, written from the app's callers: the SDK's own audio device,
// which the app extends. It opens no microphone or speaker.
package com.opentok.android;

import android.content.Context;
import android.media.audiofx.AcousticEchoCanceler;
import android.media.audiofx.NoiseSuppressor;

public class DefaultAudioDevice extends BaseAudioDevice {

    private final Context context;
    private final AudioSettings captureSettings = new AudioSettings(44100, 1);
    private final AudioSettings renderSettings = new AudioSettings(44100, 1);

    // Read by name through reflection (SeltarixAudioDevice); no effect is ever created.
    private NoiseSuppressor noiseSuppressor;
    private AcousticEchoCanceler echoCanceler;

    public DefaultAudioDevice(Context context) {
        this.context = context;
    }

    @Override
    public AudioSettings getCaptureSettings() {
        return captureSettings;
    }

    @Override
    public AudioSettings getRenderSettings() {
        return renderSettings;
    }
}
