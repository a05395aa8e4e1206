package com.lorvotix.seltarix.rtc.integration;

import app.core.Assertions;
import kotlin.jvm.internal.Intrinsics;
import app.core.MutableStateFlowFactory;
import app.core.SubscriberStreamListener;

import android.view.View;

import com.lorvotix.seltarix.rtc.integration.models.StreamDescription;
import com.opentok.android.Stream;
import com.opentok.android.Subscriber;
import com.opentok.android.SubscriberKit;

import kotlinx.coroutines.flow.h;
import kotlinx.coroutines.flow.internal.g;

/**
 * Wraps one OpenTok Subscriber. Methods that read or change subscriber state require the main
 * thread.
 */
public final class SeltarixStreamSubscriber {
    public final h hasAudioFlow;
    public final String participantName;
    public final Subscriber subscriber;
    public final String streamId;
    public final boolean audioEnabled;

    public SeltarixStreamSubscriber(Subscriber subscriber, String participantName, boolean audioEnabled) {
        this.subscriber = subscriber;
        this.participantName = participantName;
        this.audioEnabled = audioEnabled;
        // Starts from the stream's audio state at the moment this object is constructed.
        this.hasAudioFlow = MutableStateFlowFactory.create(subscriber.getStream().hasAudio());
        subscriber.setStreamListener(new SubscriberStreamListener(this));
        // The stream id is read once here and reused by getStreamDescription instead of being read
        // from the stream again.
        String streamId = subscriber.getStream().getStreamId();
        Intrinsics.checkNotNullExpressionValue(streamId, "getStreamId(...)");
        this.streamId = streamId;
    }

    public final g getAudioLevelFlow() {
        return kotlinx.coroutines.flow.d.l(kotlinx.coroutines.flow.d.f(kotlinx.coroutines.flow.d.c(new SeltarixStreamSubscriber$getAudioLevelFlow$1(this, null))));
    }

    public final StreamDescription getStreamDescription() {
        Assertions.checkMainThread();
        SubscriberKit subscriberKit = subscriber;
        Stream stream = subscriberKit.getStream();
        String name = stream.getName();
        Intrinsics.checkNotNullExpressionValue(name, "getName(...)");
        boolean hasAudio = stream.hasAudio();
        boolean hasVideo = stream.hasVideo();
        View view = subscriberKit.getView();
        Intrinsics.checkNotNullExpressionValue(view, "getView(...)");
        String str = streamId;
        return new StreamDescription(str, name, hasAudio, hasVideo, view);
    }

    public final kotlinx.coroutines.flow.b getVideoStatusFlow() {
        return kotlinx.coroutines.flow.d.c(new SeltarixStreamSubscriber$getVideoStatusFlow$1(this, null));
    }

    public final boolean isSubscribedToAudio() {
        Assertions.checkMainThread();
        return subscriber.getSubscribeToAudio();
    }

    public final void setSubscribeToAudio(boolean z) {
        Assertions.checkMainThread();
        SubscriberKit subscriberKit = subscriber;
        // The SDK is called only when the value actually changes, so repeating the same flag does
        // nothing.
        if (subscriberKit.getSubscribeToAudio() != z) {
            subscriberKit.setSubscribeToAudio(z);
        }
    }

    public final void setSubscribeToVideo(boolean z) {
        Assertions.checkMainThread();
        SubscriberKit subscriberKit = subscriber;
        // As with audio, setting video to its current value is a no-op.
        if (subscriberKit.getSubscribeToVideo() != z) {
            subscriberKit.setSubscribeToVideo(z);
        }
    }

    public final void setVideoScale(boolean z) {
        Assertions.checkMainThread();
        // true fits the whole frame inside the view. false fills the view and crops whatever
        // overflows.
        String str = (z ? VideoRendererScale.FIT : VideoRendererScale.FILL).styleValue;
        subscriber.setStyle("STYLE_VIDEO_SCALE", str);
    }
}
