/*
 * Copies the OpenTok subscriber's audio-enabled and audio-disabled callbacks into the owner's
 * hasAudioFlow value, so anything observing that value follows the remote stream's audio.
 */
package app.core;

import com.lorvotix.seltarix.rtc.integration.SeltarixStreamSubscriber;
import com.opentok.android.SubscriberKit;

/**
 * Keeps a subscriber's hasAudioFlow in step with the stream's audio being switched on and off.
 */
public final class SubscriberStreamListener implements SubscriberKit.StreamListener {
    public final SeltarixStreamSubscriber owner;

    public SubscriberStreamListener(SeltarixStreamSubscriber owner) {
        this.owner = owner;
    }

    @Override
    public void onAudioEnabled(SubscriberKit subscriber) {
        owner.hasAudioFlow.setValue(true);
    }

    @Override
    public void onAudioDisabled(SubscriberKit subscriber) {
        owner.hasAudioFlow.setValue(false);
    }

    /**
     * Reconnecting and disconnecting leave hasAudioFlow at its last value.
     */
    @Override
    public void onReconnected(SubscriberKit subscriber) {
    }

    @Override
    public void onDisconnected(SubscriberKit subscriber) {
    }
}
