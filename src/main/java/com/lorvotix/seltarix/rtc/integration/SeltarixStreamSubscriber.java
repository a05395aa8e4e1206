/*
 * Wraps one subscribed remote stream together with its participant name and audio flag. It exposes
 * a stream description, audio and video subscription switches, and video scaling. Construction
 * seeds hasAudioFlow from the stream's current audio state, registers a SubscriberStreamListener
 * bound to this object, and caches the stream id. The audio-level and video-status flows are built
 * by SeltarixStreamSubscriberFlows from this instance. Every method that touches the subscriber
 * first checks that it runs on the main thread.
 */
package com.lorvotix.seltarix.rtc.integration;

import app.core.SubscriberStreamListener;
import com.lorvotix.seltarix.core.utils.Preconditions;
import kotlin.jvm.internal.Intrinsics;

import android.view.View;

import com.lorvotix.seltarix.rtc.integration.models.StreamDescription;
import com.lorvotix.seltarix.rtc.integration.models.VideoStatus;
import com.opentok.android.Stream;
import com.opentok.android.Subscriber;
import com.opentok.android.SubscriberKit;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public final class SeltarixStreamSubscriber {
    public final MutableStateFlow<Boolean> hasAudioFlow;
    public final String participantName;
    public final Subscriber subscriber;
    public final String streamId;
    public final boolean audioEnabled;

    public SeltarixStreamSubscriber(Subscriber subscriber, String participantName, boolean audioEnabled) {
        this.subscriber = subscriber;
        this.participantName = participantName;
        this.audioEnabled = audioEnabled;
        // Starts from the audio state at construction time.
        this.hasAudioFlow = StateFlowKt.MutableStateFlow(subscriber.getStream().hasAudio());
        subscriber.setStreamListener(new SubscriberStreamListener(this));
        String streamId = subscriber.getStream().getStreamId();
        // Throws at once if the stream has no id, so streamId is never null.
        Intrinsics.checkNotNullExpressionValue(streamId, "getStreamId(...)");
        this.streamId = streamId;
    }

    public final Flow<Float> getAudioLevelFlow() {
        return SeltarixStreamSubscriberFlows.audioLevelFlow(this);
    }

    public final StreamDescription getStreamDescription() {
        Preconditions.INSTANCE.checkMainThread();
        SubscriberKit subscriberKit = subscriber;
        Stream stream = subscriberKit.getStream();
        String name = stream.getName();
        Intrinsics.checkNotNullExpressionValue(name, "getName(...)");
        boolean hasAudio = stream.hasAudio();
        boolean hasVideo = stream.hasVideo();
        View view = subscriberKit.getView();
        Intrinsics.checkNotNullExpressionValue(view, "getView(...)");
        String str = streamId;
        // A snapshot whose name, audio and video values are read at call time; later changes are
        // not reflected.
        return new StreamDescription(str, name, hasAudio, hasVideo, view);
    }

    public final Flow<VideoStatus> getVideoStatusFlow() {
        return SeltarixStreamSubscriberFlows.videoStatusFlow(this);
    }

    public final boolean isSubscribedToAudio() {
        Preconditions.INSTANCE.checkMainThread();
        return subscriber.getSubscribeToAudio();
    }

    public final void setSubscribeToAudio(boolean subscribe) {
        Preconditions.INSTANCE.checkMainThread();
        SubscriberKit subscriberKit = subscriber;
        // The setter is called only when the value differs, so repeating the current value makes
        // no SDK call.
        if (subscriberKit.getSubscribeToAudio() != subscribe) {
            subscriberKit.setSubscribeToAudio(subscribe);
        }
    }

    public final void setSubscribeToVideo(boolean subscribe) {
        Preconditions.INSTANCE.checkMainThread();
        SubscriberKit subscriberKit = subscriber;
        // Same change-only rule as for audio.
        if (subscriberKit.getSubscribeToVideo() != subscribe) {
            subscriberKit.setSubscribeToVideo(subscribe);
        }
    }

    public final void setVideoScale(boolean fit) {
        Preconditions.INSTANCE.checkMainThread();
        // true selects FIT and false selects FILL. The chosen style name is passed under the key
        // STYLE_VIDEO_SCALE.
        String scaleStyle = (fit ? VideoRendererScale.FIT : VideoRendererScale.FILL).styleName;
        subscriber.setStyle("STYLE_VIDEO_SCALE", scaleStyle);
    }
}
