/*
 * Runs one of four jobs on an AdvancedAudioDevice, chosen by the mode fixed at construction: 0
 * runs the device's deferred task, 1 is the microphone capture loop, 2 is the playback render
 * loop, and any other value restarts the capturer. The capture and render loops share device
 * fields with other threads under captureLock and renderLock. Each loop parks on its condition
 * while capturing or rendering is false, and leaves once captureStopped or renderStopped is set.
 * Negative AudioRecord results and non-positive AudioTrack results become RuntimeExceptions that
 * end the thread.
 */
package app.core;

import android.media.AudioRecord;
import android.os.SystemClock;

import com.lorvotix.seltarix.main.roles.translator.audio.ConsecutiveAudioBuffer;
import com.lorvotix.seltarix.rtc.integration.audio.AdvancedAudioDevice;
import com.newrelic.agent.android.instrumentation.LogInstrumentation;

import java.nio.Buffer;
import java.util.Arrays;

public final class AudioThreadTask implements Runnable {
    public final int mode;
    public final AdvancedAudioDevice device;

    public AudioThreadTask(AdvancedAudioDevice device, int mode) {
        this.mode = mode;
        this.device = device;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                this.device.runDeferredTask();
                return;
            case 1: {
                // Capture thread: reads 10 ms chunks from the AudioRecord and hands them to the audio bus.
                AdvancedAudioDevice device = this.device;
                // One buffer holds 10 ms of audio; at 48000 Hz that is 480 frames. The read at the
                // next step asks for framesPerBuffer << 1 bytes (960 here), counting two bytes per
                // frame.
                int framesPerBuffer = device.captureSampleRate / 100;
                try {
                    // A failure to raise the thread priority is only logged, and the loop still
                    // runs at normal priority.
                    android.os.Process.setThreadPriority(-19);
                } catch (Exception exception) {
                    LogInstrumentation.e("d", "android.os.Process.setThreadPriority(): " + exception.getMessage());
                }
                // captureStopped is checked without the lock, so a stop request takes effect at
                // the start of the next pass.
                while (!device.captureStopped) {
                    device.captureLock.lock();
                    // Each early break out of this block skips delivery and reaches the single
                    // unlock after the block. The normal path unlocks itself before delivery and
                    // continues, so the lock is released exactly once per pass.
                    skipRead: {
                        int bytesRead;
                        try {
                            try {
                                if (!device.capturing) {
                                    // await releases captureLock while parked; after waking, the
                                    // break returns to the loop so captureStopped is checked again
                                    // before any read.
                                    device.captureCondition.await();
                                    break skipRead;
                                }
                                AudioRecord audioRecord = device.audioRecord;
                                if (audioRecord == null) {
                                    break skipRead;
                                }
                                bytesRead = audioRecord.read(device.captureBytes, 0, framesPerBuffer << 1);
                                // Negative byte counts are error codes: -3 and -2 get their own
                                // messages, and any other negative value gets the generic one.
                                if (bytesRead < 0) {
                                    if (bytesRead == -3) {
                                        throw new RuntimeException("captureThread(): AudioRecord.ERROR_INVALID_OPERATION");
                                    }
                                    if (bytesRead != -2) {
                                        throw new RuntimeException("captureThread(): AudioRecord.ERROR or default");
                                    }
                                    throw new RuntimeException("captureThread(): AudioRecord.ERROR_BAD_VALUE");
                                }
                                ((Buffer) device.captureBuffer).rewind();
                                device.captureBuffer.put(device.captureBytes);
                            } catch (Exception exception) {
                                throw new RuntimeException(exception.getMessage());
                            }
                        } catch (Throwable throwable) {
                            device.captureLock.unlock();
                            throw throwable;
                        }
                        // Bytes are turned back into frames at two bytes each, for example 960
                        // bytes become 480 frames.
                        int framesRead = bytesRead >> 1;
                        device.captureLock.unlock();
                        if (!device.firstCaptureLogged) {
                            device.firstCaptureLogged = true;
                            LogInstrumentation.d("d",
                                    "[jdoe][mic-timing] t=" + SystemClock.elapsedRealtime()
                                    + " 10 first capture frame delivered to audio bus");
                        }
                        // Delivery to the audio bus runs after the unlock, so bus work never
                        // blocks threads waiting on captureLock.
                        device.getAudioBus().writeCaptureData(device.captureBuffer, framesRead);
                        // The delay is the duration of the chunk just read: 480 frames * 1000 /
                        // 48000 Hz = 10 ms.
                        device.captureDelayMs = framesRead * 1000 / device.captureSampleRate;
                        continue;
                    }
                    device.captureLock.unlock();
                }
                return;
            }
            case 2: {
                // Render thread: pulls data from the audio bus and writes it to the AudioTrack.
                AdvancedAudioDevice device = this.device;
                int framesPerBuffer = device.renderFramesPerBuffer;
                try {
                    android.os.Process.setThreadPriority(-19);
                } catch (Exception exception) {
                    LogInstrumentation.e("d", "android.os.Process.setThreadPriority(): " + exception.getMessage());
                }
                while (!device.renderStopped) {
                    device.renderLock.lock();
                    try {
                        // After await the continue still passes through the finally block, so the
                        // lock is released before the next pass relocks it.
                        if (!device.rendering) {
                            device.renderCondition.await();
                            continue;
                        }
                        // The lock is dropped while the bus fills renderBuffer and taken again
                        // afterwards. That is why audioTrack and rendering are checked again on
                        // the next lines: either may have changed during the read.
                        device.renderLock.unlock();
                        ((Buffer) device.renderBuffer).clear();
                        int framesRead = device.getAudioBus().readRenderData(device.renderBuffer, framesPerBuffer);
                        device.renderLock.lock();
                        if (device.audioTrack != null && device.rendering) {
                            int byteCount = framesRead << 1;
                            device.renderBuffer.get(device.renderBytes, 0, byteCount);
                            // The listener sees the bus audio before any replacement below, and it
                            // gets the shared renderBytes array, not a copy.
                            if (device.renderListenerEnabled) {
                                RenderDataListener renderListener = device.renderListener;
                                if (renderListener != null) {
                                    renderListener.onRenderData(byteCount, device.renderBytes);
                                }
                            }
                            AudioChunkSink chunkSink = device.chunkSink;
                            PcmSource source = device.pcmSource;
                            // The sink gets its own copy, so later overwrites of renderBytes do
                            // not alter the chunk it received.
                            if (chunkSink != null) {
                                byte[] chunk = new byte[byteCount];
                                System.arraycopy(device.renderBytes, 0, chunk, 0, byteCount);
                                long frameNumber = device.renderedChunkCount + 1L;
                                device.renderedChunkCount = frameNumber;
                                // Logging covers only chunks 1 to 5 and every 500th chunk.
                                // maxAbsByte is the largest magnitude among the signed bytes (up
                                // to 128), not a sample peak.
                                if (frameNumber <= 5L || frameNumber % 500L == 0L) {
                                    int maxAbsByte = 0;
                                    for (int index = 0; index < byteCount; index++) {
                                        int abs = Math.abs(chunk[index]);
                                        if (abs > maxAbsByte) {
                                            maxAbsByte = abs;
                                        }
                                    }
                                    LogInstrumentation.d("jdoe",
                                            new StringBuilder()
                                            .append("[jdoe] AdvancedAudioDevice: AudioBus frame#").append(frameNumber)
                                            .append(" bytesRead=").append(byteCount).append(" maxAbsByte=").append(maxAbsByte)
                                            .append(" source=").append(source != null).toString());
                                }
                                chunkSink.onChunk(byteCount, chunk);
                                // With a PCM source present, renderBytes is overwritten with the
                                // source's audio, so the AudioTrack plays injected audio while the
                                // sink has already received the bus audio.
                                if (source != null) {
                                    byte[] renderBytes = device.renderBytes;
                                    int filled;
                                    // Both branches make the same readPcm call, so sourceType does
                                    // not change the result.
                                    switch (source.sourceType) {
                                        case 0:
                                            {
                                                ConsecutiveAudioBuffer buffer = source.buffer;
                                                Checks.requireNotNull(renderBytes);
                                                filled = buffer.readPcm(byteCount, renderBytes);
                                                break;
                                            }
                                        default:
                                            {
                                                ConsecutiveAudioBuffer buffer = source.buffer;
                                                Checks.requireNotNull(renderBytes);
                                                filled = buffer.readPcm(byteCount, renderBytes);
                                                break;
                                            }
                                    }
                                    // A short read is padded with silence: if filled is 600 of 960
                                    // bytes, bytes 600 to 959 are set to zero.
                                    if (filled < byteCount) {
                                        Arrays.fill(device.renderBytes, filled, byteCount, (byte) 0);
                                    }
                                    long injectNumber = device.injectedChunkCount + 1L;
                                    device.injectedChunkCount = injectNumber;
                                    if (injectNumber <= 5L || injectNumber % 500L == 0L) {
                                        int maxAbsByte = 0;
                                        for (int index = 0; index < filled; index++) {
                                            int abs = Math.abs(device.renderBytes[index]);
                                            if (abs > maxAbsByte) {
                                                maxAbsByte = abs;
                                            }
                                        }
                                        LogInstrumentation.d("jdoe",
                                                "[jdoe] AdvancedAudioDevice: inject#" + injectNumber + " filled=" + filled
                                                + "/" + byteCount + " maxAbsByte=" + maxAbsByte);
                                    }
                                } else if (!device.keepRenderedAudio) {
                                    Arrays.fill(device.renderBytes, 0, byteCount, (byte) 0);
                                }
                            }
                            int written = device.audioTrack.write(device.renderBytes, 0, byteCount);
                            // Zero bytes written is treated as an error as well and produces the
                            // generic message.
                            if (written <= 0) {
                                if (written == -3) {
                                    throw new RuntimeException("renderThread(): AudioTrack.ERROR_INVALID_OPERATION");
                                }
                                if (written != -2) {
                                    throw new RuntimeException("renderThread(): AudioTrack.ERROR or default");
                                }
                                throw new RuntimeException("renderThread(): AudioTrack.ERROR_BAD_VALUE");
                            }
                            // pendingRenderFrames counts frames handed to the track and not yet
                            // played. Each write adds its frames, and the advance of the playback
                            // head is subtracted below.
                            device.pendingRenderFrames += written >> 1;
                            int playbackHeadPosition = device.audioTrack.getPlaybackHeadPosition();
                            // If the playback head has moved backwards, lastPlaybackHead is reset
                            // to zero so that the head's full value counts as played frames.
                            if (playbackHeadPosition < device.lastPlaybackHead) {
                                device.lastPlaybackHead = 0;
                            }
                            // For example, with 1440 frames pending, the head at 2000 and a
                            // previous head of 1520, 960 frames remain, which at 48000 Hz gives a
                            // 20 ms render delay.
                            int pendingFrames = device.pendingRenderFrames -= playbackHeadPosition - device.lastPlaybackHead;
                            device.lastPlaybackHead = playbackHeadPosition;
                            device.renderDelayMs = pendingFrames * 1000 / device.renderSampleRate;
                        }
                    } catch (Exception exception) {
                        throw new RuntimeException(exception.getMessage());
                    } finally {
                        device.renderLock.unlock();
                    }
                }
                return;
            }
            default: {
                AdvancedAudioDevice device = this.device;
                LogInstrumentation.d("d", "restartCapturerForBluetooth(): restarting AudioRecord to bind to BT mic");
                try {
                    // Nothing happens when capture is not running. Otherwise the capturer is
                    // stopped, destroyed, rebuilt and restarted, in that order.
                    if (device.capturing) {
                        device.stopCapturer();
                        Thread.sleep(50L);
                        device.destroyCapturer();
                        device.initCapturer();
                        device.startCapturer();
                        LogInstrumentation.d("d", "restartCapturerForBluetooth(): capture restarted on BT mic");
                    }
                } catch (InterruptedException exception) {
                    Thread.currentThread().interrupt();
                } catch (Exception exception) {
                    LogInstrumentation.e("d", "restartCapturerForBluetooth(): failed: " + exception.getMessage());
                }
                return;
            }
        }
    }
}
