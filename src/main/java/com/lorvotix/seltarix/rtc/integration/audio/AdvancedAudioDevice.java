package com.lorvotix.seltarix.rtc.integration.audio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.lorvotix.seltarix.main.roles.translator.audio.ConsecutiveAudioBuffer;
import com.opentok.android.BaseAudioDevice;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

import app.core.AudioModeState;
import app.core.ByteChunkListener;

/**
 * The app's OpenTok audio device: the session's capture format, the AI reverb switch and the
 * output route (loudspeaker, handset, Bluetooth) that SpeakerphoneDelegate pauses and restores.
 */
public class AdvancedAudioDevice extends BaseAudioDevice {

    /** Where playback goes. */
    public enum OutputType {
        SPEAKER_PHONE,
        HANDSET,
        BLUETOOTH
    }

    /** The route kept while playback is paused, restored when it plays again. */
    public static final class SavedOutput {
        public OutputType type = OutputType.SPEAKER_PHONE;
    }

    public final Context context;
    public final AudioManager audioManager;
    /** Capture format; SessionConnectionManager.configureAudioDevice sets mono 16 kHz. */
    public final AudioSettings audioFormat = new AudioSettings(44100, 1);
    public boolean aiReverb;
    /** Set by the translator's connection manager for its sessions. */
    public boolean translatorMode;

    public AudioTrack audioTrack;
    public OutputType outputType = OutputType.SPEAKER_PHONE;
    public final SavedOutput savedOutput = new SavedOutput();
    public final ReentrantLock rendererLock = new ReentrantLock();
    public final Condition renderCondition = rendererLock.newCondition();
    public boolean isRendering;
    /** The render thread, from startRenderer to stopRenderer. */
    private volatile Thread renderThread;
    /** Gets each chunk of the session's audio as it is rendered (the translator's consecutive controller). */
    public volatile ByteChunkListener chunkListener;
    /** While set, the track plays this buffer's audio in place of the session's (consecutive PLAYING). */
    public volatile ConsecutiveAudioBuffer playbackSource;
    public final AudioModeState audioModeState = new AudioModeState();
    public BluetoothState bluetoothState = BluetoothState.Disconnected;

    /** A wired headset takes the sound off the loudspeaker while plugged in. */
    public final BroadcastReceiver headsetReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_HEADSET_PLUG.equals(intent.getAction())) {
                boolean plugged = intent.getIntExtra("state", 0) == 1;
                audioManager.setSpeakerphoneOn(!plugged && outputType == OutputType.SPEAKER_PHONE);
            }
        }
    };
    private boolean headsetReceiverRegistered;

    public AdvancedAudioDevice(Context context) {
        this.context = context;
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    @Override
    public AudioSettings getCaptureSettings() {
        return audioFormat;
    }

    /** The session's audio is rendered in the capture format. */
    @Override
    public AudioSettings getRenderSettings() {
        return audioFormat;
    }

    @Override
    public boolean initRenderer() {
        if (audioTrack == null) {
            int rate = audioFormat.sampleRate;
            audioTrack = new AudioTrack(AudioManager.STREAM_VOICE_CALL, rate, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT,
                    AudioTrack.getMinBufferSize(rate, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT), AudioTrack.MODE_STREAM);
        }
        return true;
    }

    /**
     * The render thread (AudioThreadTask's render case): 10 ms of the session's audio a pass from
     * the audio bus, handed to the chunk listener and written to the track, the playback source's
     * audio in its place while one is set (a short read padded with silence). SpeakerphoneDelegate
     * pauses it (isRendering false) and resumes it.
     */
    @Override
    public boolean startRenderer() {
        if (renderThread != null) {
            return true;
        }
        audioTrack.play();
        isRendering = true;
        renderThread = new Thread(() -> {
            int frames = audioFormat.sampleRate / 100;
            ByteBuffer renderBuffer = ByteBuffer.allocateDirect(frames * 2);
            byte[] renderBytes = new byte[frames * 2];
            while (renderThread == Thread.currentThread()) {
                rendererLock.lock();
                try {
                    if (!isRendering) {
                        if (renderThread == Thread.currentThread()) {
                            renderCondition.await();
                        }
                        continue;
                    }
                } catch (InterruptedException e) {
                    return;
                } finally {
                    rendererLock.unlock();
                }
                renderBuffer.clear();
                int byteCount = getAudioBus().readRenderData(renderBuffer, frames) * 2;
                renderBuffer.get(renderBytes, 0, byteCount);
                ByteChunkListener listener = chunkListener;
                if (listener != null) {
                    listener.onChunk(byteCount, Arrays.copyOf(renderBytes, byteCount));
                }
                ConsecutiveAudioBuffer source = playbackSource;
                if (source != null) {
                    Arrays.fill(renderBytes, source.readPcm(byteCount, renderBytes), byteCount, (byte) 0);
                }
                audioTrack.write(renderBytes, 0, byteCount);
            }
        }, "AdvancedAudioDevice renderer");
        renderThread.setDaemon(true);
        renderThread.start();
        return true;
    }

    @Override
    public boolean stopRenderer() {
        renderThread = null;
        rendererLock.lock();
        renderCondition.signal();
        rendererLock.unlock();
        return true;
    }

    /** The loudspeaker switch: true routes playback to the loudspeaker, false to the handset. */
    public final void setLoudSpeaker(boolean loudSpeaker) {
        outputType = loudSpeaker ? OutputType.SPEAKER_PHONE : OutputType.HANDSET;
        setOutputMode(loudSpeaker ? OutputMode.SpeakerPhone : OutputMode.Handset);
        audioManager.setSpeakerphoneOn(loudSpeaker);
    }

    /** Playback resumed on Bluetooth: the output mode follows the route. */
    public final void onBluetoothOutputSelected() {
        setOutputMode(OutputMode.Handset);
    }

    public final void onPlaybackStarted() {
        setOutputMode(outputType == OutputType.SPEAKER_PHONE ? OutputMode.SpeakerPhone : OutputMode.Handset);
    }

    /** Playback paused: the communication mode taken when it started is given back. */
    public final void onPlaybackStopped() {
        if (audioModeState.activeCount > 0) {
            audioModeState.activeCount--;
            if (audioModeState.activeCount == 0) {
                audioManager.setMode(audioModeState.savedMode);
            }
        }
    }

    public final void registerHeadsetReceiver() {
        if (!headsetReceiverRegistered) {
            context.registerReceiver(headsetReceiver, new IntentFilter(Intent.ACTION_HEADSET_PLUG));
            headsetReceiverRegistered = true;
        }
    }

    public final void unregisterHeadsetReceiver() {
        if (headsetReceiverRegistered) {
            context.unregisterReceiver(headsetReceiver);
            headsetReceiverRegistered = false;
        }
    }
}
