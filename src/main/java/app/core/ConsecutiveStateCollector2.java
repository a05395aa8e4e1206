/*
 * Reacts to each ConsecutiveState emitted for one translator lane by adjusting audio routing
 * shared across lanes. Each emit looks up the current audio device, treating anything that is not
 * an AdvancedAudioDevice as absent, checks whether any other lane of the ServiceTranslator is
 * non-IDLE, then branches on the state's ordinal. The translator's pendingLaneId and the device's
 * playbackSource form shared state: a lane claims them on ordinal 2 and releases them on ordinal 0
 * or 1 only while it still holds pendingLaneId. Subscriber audio is muted or re-enabled through
 * the translator's connection manager when one exists, and every handled ordinal returns
 * UnitValue.INSTANCE.
 */
package app.core;

import com.lorvotix.seltarix.main.roles.translator.ServiceTranslator;
import com.lorvotix.seltarix.main.roles.translator.TranslatorConnectionManager;
import com.lorvotix.seltarix.main.roles.translator.audio.ConsecutiveAudioBuffer;
import com.lorvotix.seltarix.main.roles.translator.audio.ConsecutiveState;
import com.lorvotix.seltarix.main.roles.translator.audio.ConsecutiveTranslationController;
import com.lorvotix.seltarix.rtc.integration.audio.AdvancedAudioDevice;
import com.opentok.android.AudioDeviceManager;
import com.opentok.android.BaseAudioDevice;

import java.util.Collection;
import java.util.Iterator;

import kotlin.NoWhenBranchMatchedException;

public final class ConsecutiveStateCollector2 implements FlowCollector2 {
    /**
     * Shared translator whose lanes, pendingLaneId and connectionManager this collector reads and
     * writes.
     */
    public final ServiceTranslator audioSource;
    /**
     * Identifier this lane writes into pendingLaneId and compares against it.
     */
    public final String sourceId;
    /**
     * Only its isActive flag is read, on ordinal 1.
     */
    public final ConsecutiveTranslationController audioState;
    /**
     * This collector's own lane, excluded from the busy-lane check by identity.
     */
    public final TranslatorLane owner;
    /**
     * Buffer wrapped into a PlaybackSourceCallback when ordinal 2 arrives.
     */
    public final ConsecutiveAudioBuffer translator;

    public ConsecutiveStateCollector2(ServiceTranslator translator, String str, ConsecutiveTranslationController consecutiveTranslationController, TranslatorLane lane, ConsecutiveAudioBuffer consecutiveAudioBuffer) {
        this.audioSource = translator;
        this.sourceId = str;
        this.audioState = consecutiveTranslationController;
        this.owner = lane;
        this.translator = consecutiveAudioBuffer;
    }

    @Override
    public final Object emit(Object obj, Continuation continuation) {
        boolean isActiveLaneEnabled;
        ConsecutiveState consecutiveState = (ConsecutiveState) obj;
        BaseAudioDevice audioDevice = AudioDeviceManager.getAudioDevice();
        // With a plain device this is null and every device update below is skipped.
        AdvancedAudioDevice advancedAudioDevice = audioDevice instanceof AdvancedAudioDevice ? (AdvancedAudioDevice) audioDevice : null;
        Collection collection = this.audioSource.lanes.values();
        mt1.u(collection, "<get-values>(...)");
        Iterable iterable = (Iterable) collection;
        TranslatorLane ownLane = this.owner;
        boolean z = false;
        boolean z2 = false;
        // Checks whether any other lane is not idle
        if (!((Collection) iterable).isEmpty()) {
            Iterator it = iterable.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                TranslatorLane lane = (TranslatorLane) it.next();
                if (lane != ownLane && lane.controller.state.getValue() != ConsecutiveState.IDLE) {
                    z = true;
                    break;
                }
            }
            // Stays false when there are no lanes or every other lane is IDLE.
            z2 = z;
        }
        switch (consecutiveState.ordinal()) {
            case 0:
                // Releases playback only if this lane still holds pendingLaneId, so a source
                // another lane has since claimed is left alone.
                if (mt1.n(this.audioSource.pendingLaneId, this.sourceId)) {
                    this.audioSource.pendingLaneId = null;
                    if (advancedAudioDevice != null) {
                        advancedAudioDevice.playbackSource = null;
                    }
                }
                // Shared mute state changes only when no other lane is busy: an enabled active
                // lane leaves the device unsilenced and mutes subscriber audio, a disabled one
                // silences the device and re-enables subscriber audio.
                if (!z2) {
                    isActiveLaneEnabled = ServiceTranslator.isActiveLaneEnabled(this.audioSource);
                    if (advancedAudioDevice != null) {
                        advancedAudioDevice.silenced = !isActiveLaneEnabled;
                    }
                    if (isActiveLaneEnabled) {
                        TranslatorConnectionManager translatorConnectionManager = (TranslatorConnectionManager) this.audioSource.connectionManager;
                        if (translatorConnectionManager != null) {
                            translatorConnectionManager.muteSubscriberAudio();
                            break;
                        }
                    } else {
                        TranslatorConnectionManager translatorConnectionManager2 = (TranslatorConnectionManager) this.audioSource.connectionManager;
                        if (translatorConnectionManager2 != null) {
                            translatorConnectionManager2.reEnableSubscriberAudio();
                            break;
                        }
                    }
                }
                break;
            case 1:
                if (mt1.n(this.audioSource.pendingLaneId, this.sourceId)) {
                    this.audioSource.pendingLaneId = null;
                    if (advancedAudioDevice != null) {
                        advancedAudioDevice.playbackSource = null;
                    }
                }
                // Unsilences the device whatever other lanes are doing; subscriber audio is
                // re-enabled only when the controller is not active.
                if (advancedAudioDevice != null) {
                    advancedAudioDevice.silenced = false;
                }
                if (!this.audioState.isActive) {
                    TranslatorConnectionManager translatorConnectionManager3 = (TranslatorConnectionManager) this.audioSource.connectionManager;
                    if (translatorConnectionManager3 != null) {
                        translatorConnectionManager3.reEnableSubscriberAudio();
                        break;
                    }
                }
                break;
            case 2:
                AppLogger appLogger = AppLogger.INSTANCE;
                appLogger.log(StringUtils.concat("[jdoe] ServiceTranslator conversational[", this.sourceId, "]: PLAYING \u2192 setPlaybackSource"));
                // Claims the pending id before installing the callback, so a later ordinal 0 or 1
                // from this lane recognizes and releases it.
                this.audioSource.pendingLaneId = this.sourceId;
                if (advancedAudioDevice != null) {
                    advancedAudioDevice.playbackSource = new PlaybackSourceCallback(this.translator, 0);
                    break;
                }
                break;
            default:
                // Thrown for any ordinal other than 0, 1 or 2.
                throw new NoWhenBranchMatchedException();
        }
        return UnitValue.INSTANCE;
    }
}
