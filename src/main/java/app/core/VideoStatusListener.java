/*
 * Turns OpenTok subscriber video callbacks into VideoStatus events sent to a status sink.
 * Data-received and warning callbacks only reject a null kit. Disable and enable callbacks branch
 * on the reason string: publishVideo yields a ByStreamer event carrying the stream name and the
 * subscriber's subscribe-to-video flag, subscribeToVideo yields a ByViewer event with the name
 * alone, and any other reason emits nothing.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

import com.lorvotix.seltarix.rtc.integration.models.VideoStatus;
import com.opentok.android.SubscriberKit;

public final class VideoStatusListener implements SubscriberKit.VideoListener {
    /**
     * Must be a StatusSinkImpl at runtime, since emitting casts to it.
     */
    public final StatusSink statusSink;

    public VideoStatusListener(StatusSink statusSink) {
        this.statusSink = statusSink;
    }

    @Override
    public final void onVideoDataReceived(SubscriberKit subscriberKit) {
        Intrinsics.checkNotNullParameter(subscriberKit, "kit");
    }

    @Override
    public final void onVideoDisableWarning(SubscriberKit subscriberKit) {
        Intrinsics.checkNotNullParameter(subscriberKit, "kit");
    }

    @Override
    public final void onVideoDisableWarningLifted(SubscriberKit subscriberKit) {
        Intrinsics.checkNotNullParameter(subscriberKit, "kit");
    }

    @Override
    public final void onVideoDisabled(SubscriberKit subscriberKit, String reason) {
        Intrinsics.checkNotNullParameter(subscriberKit, "kit");
        Intrinsics.checkNotNullParameter(reason, "name");
        // The match is exact and case-sensitive, so only these two literal reasons produce events.
        if (reason.equals("publishVideo")) {
            String name = subscriberKit.getStream().getName();
            // A stream whose name is null throws NullPointerException here instead of emitting.
            Intrinsics.checkNotNullExpressionValue(name, "getName(...)");
            VideoStatus.DisabledByStreamer disabledByStreamer = new VideoStatus.DisabledByStreamer(name, subscriberKit.getSubscribeToVideo());
            ((StatusSinkImpl) this.statusSink).emit(disabledByStreamer);
        } else if (reason.equals("subscribeToVideo")) {
            String name2 = subscriberKit.getStream().getName();
            Intrinsics.checkNotNullExpressionValue(name2, "getName(...)");
            VideoStatus.DisabledByViewer disabledByViewer = new VideoStatus.DisabledByViewer(name2);
            ((StatusSinkImpl) this.statusSink).emit(disabledByViewer);
        }
    }

    @Override
    public final void onVideoEnabled(SubscriberKit subscriberKit, String reason) {
        Intrinsics.checkNotNullParameter(subscriberKit, "kit");
        Intrinsics.checkNotNullParameter(reason, "name");
        // Mirrors onVideoDisabled with Enabled variants, keeping the same two reasons and
        // payloads.
        if (reason.equals("publishVideo")) {
            String name = subscriberKit.getStream().getName();
            Intrinsics.checkNotNullExpressionValue(name, "getName(...)");
            VideoStatus.EnabledByStreamer enabledByStreamer = new VideoStatus.EnabledByStreamer(name, subscriberKit.getSubscribeToVideo());
            ((StatusSinkImpl) this.statusSink).emit(enabledByStreamer);
        } else if (reason.equals("subscribeToVideo")) {
            String name2 = subscriberKit.getStream().getName();
            Intrinsics.checkNotNullExpressionValue(name2, "getName(...)");
            VideoStatus.EnabledByViewer enabledByViewer = new VideoStatus.EnabledByViewer(name2);
            ((StatusSinkImpl) this.statusSink).emit(enabledByViewer);
        }
    }
}
