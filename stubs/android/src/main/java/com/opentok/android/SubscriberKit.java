// Stand-in for the OpenTok Android SDK, written from the app's callers: a subscriber to a stream of
// another connection. Media is a placeholder; events, levels and stats follow the publisher.
package com.opentok.android;

import android.content.Context;
import android.view.View;

public class SubscriberKit {

    public interface SubscriberListener {
        void onConnected(SubscriberKit subscriber);

        void onDisconnected(SubscriberKit subscriber);

        void onError(SubscriberKit subscriber, OpentokError error);
    }

    public interface StreamListener {
        /**
         * This stub never calls onReconnected or onDisconnected. The SDK calls them when the
         * subscriber's media connection drops and recovers.
         */
        void onReconnected(SubscriberKit subscriber);

        void onDisconnected(SubscriberKit subscriber);

        void onAudioEnabled(SubscriberKit subscriber);

        void onAudioDisabled(SubscriberKit subscriber);
    }

    /** reason is "publishVideo" (the publisher's choice) or "subscribeToVideo" (this side's). */
    public interface VideoListener {
        void onVideoDataReceived(SubscriberKit subscriber);

        void onVideoDisabled(SubscriberKit subscriber, String reason);

        void onVideoEnabled(SubscriberKit subscriber, String reason);

        /**
         * This stub never calls onVideoDisableWarning or onVideoDisableWarningLifted. The SDK
         * calls them when poor network quality may soon disable video and when that risk has
         * passed.
         */
        void onVideoDisableWarning(SubscriberKit subscriber);

        void onVideoDisableWarningLifted(SubscriberKit subscriber);
    }

    public interface AudioLevelListener {
        void onAudioLevelUpdated(SubscriberKit subscriber, float audioLevel);
    }

    public interface AudioStatsListener {
        void onAudioStats(SubscriberKit subscriber, SubscriberAudioStats stats);
    }

    public interface VideoStatsListener {
        void onVideoStats(SubscriberKit subscriber, SubscriberVideoStats stats);
    }

    /** Cumulative counters since subscribing; timeStamp in ms since the epoch. */
    public static class SubscriberAudioStats {
        /**
         * This stub never sets audioPacketsLost or videoPacketsLost, so they stay 0. The SDK
         * reports the packets actually lost in transit.
         */
        public int audioPacketsLost;
        public int audioPacketsReceived;
        public int audioBytesReceived;
        public double timeStamp;
    }

    public static class SubscriberVideoStats {
        public int videoPacketsLost;
        public int videoPacketsReceived;
        public int videoBytesReceived;
        public double timeStamp;
    }

    final Stream stream;
    private final BaseVideoRenderer renderer;

    volatile Session session;
    volatile boolean connected;
    volatile boolean subscribeToAudio = true;
    private volatile boolean subscribeToVideo = true;
    private VideoUtils.Size preferredResolution;

    SubscriberListener subscriberListener;
    private StreamListener streamListener;
    private VideoListener videoListener;
    AudioLevelListener audioLevelListener;
    private AudioStatsListener audioStatsListener;
    private VideoStatsListener videoStatsListener;

    // Received so far, and the publisher's counters at the last stats tick.
    private long audioBytes;
    private long audioPackets;
    private long videoBytes;
    private long videoPackets;
    private PublisherKit lastSource;
    private long lastAudioBytes;
    private long lastAudioPackets;
    private long lastVideoBytes;
    private long lastVideoPackets;

    SubscriberKit(Context context, Stream stream, BaseVideoRenderer renderer) {
        this.stream = stream;
        this.renderer = renderer != null ? renderer : new DefaultVideoRenderer(context);
    }

    public Stream getStream() {
        return stream;
    }

    public Session getSession() {
        return session;
    }

    public View getView() {
        return renderer.getView();
    }

    public BaseVideoRenderer getRenderer() {
        return renderer;
    }

    public void setStyle(String key, String value) {
        renderer.setStyle(key, value);
    }

    public boolean getSubscribeToAudio() {
        return subscribeToAudio;
    }

    public void setSubscribeToAudio(boolean subscribeToAudio) {
        this.subscribeToAudio = subscribeToAudio;
    }

    public boolean getSubscribeToVideo() {
        return subscribeToVideo;
    }

    /** While connected to a stream with video, gives onVideoEnabled/Disabled("subscribeToVideo"). */
    public void setSubscribeToVideo(boolean subscribeToVideo) {
        if (this.subscribeToVideo == subscribeToVideo) {
            return;
        }
        this.subscribeToVideo = subscribeToVideo;
        LocalHub.post(() -> {
            if (connected && stream.hasVideo) {
                videoChanged(subscribeToVideo, "subscribeToVideo");
            }
        });
    }

    public VideoUtils.Size getPreferredResolution() {
        return preferredResolution;
    }

    /**
     * The preference is only stored and changes nothing in this stub. The SDK uses it to ask a
     * routed session for a lower-resolution layer of the stream.
     */
    public void setPreferredResolution(VideoUtils.Size preferredResolution) {
        this.preferredResolution = preferredResolution;
    }

    public void setSubscriberListener(SubscriberListener listener) {
        this.subscriberListener = listener;
    }

    public void setStreamListener(StreamListener listener) {
        this.streamListener = listener;
    }

    public void setVideoListener(VideoListener listener) {
        this.videoListener = listener;
    }

    public void setAudioLevelListener(AudioLevelListener listener) {
        this.audioLevelListener = listener;
    }

    public void setAudioStatsListener(AudioStatsListener listener) {
        this.audioStatsListener = listener;
    }

    public void setVideoStatsListener(VideoStatsListener listener) {
        this.videoStatsListener = listener;
    }

    // ---- called on the main Looper ----

    void resetCounters() {
        audioBytes = audioPackets = videoBytes = videoPackets = 0;
        lastSource = null;
    }

    /** First frame once video flows: the stream has video and this side subscribes to it. */
    void videoFlowing() {
        if (connected && stream.hasVideo && subscribeToVideo && videoListener != null) {
            videoListener.onVideoDataReceived(this);
        }
    }

    void audioChanged(boolean enabled) {
        if (streamListener == null) {
            return;
        }
        if (enabled) {
            streamListener.onAudioEnabled(this);
        } else {
            streamListener.onAudioDisabled(this);
        }
    }

    void videoChanged(boolean enabled, String reason) {
        if (videoListener == null) {
            return;
        }
        if (enabled) {
            videoListener.onVideoEnabled(this, reason);
            videoFlowing();
        } else {
            videoListener.onVideoDisabled(this, reason);
        }
    }

    void deliverStats(PublisherKit source, double now) {
        if (lastSource == source) {
            if (subscribeToAudio) {
                audioBytes += source.audioBytes - lastAudioBytes;
                audioPackets += source.audioPackets - lastAudioPackets;
            }
            if (subscribeToVideo) {
                videoBytes += source.videoBytes - lastVideoBytes;
                videoPackets += source.videoPackets - lastVideoPackets;
            }
        }
        lastSource = source;
        lastAudioBytes = source.audioBytes;
        lastAudioPackets = source.audioPackets;
        lastVideoBytes = source.videoBytes;
        lastVideoPackets = source.videoPackets;
        if (audioStatsListener != null) {
            SubscriberAudioStats a = new SubscriberAudioStats();
            a.audioBytesReceived = (int) audioBytes;
            a.audioPacketsReceived = (int) audioPackets;
            a.timeStamp = now;
            audioStatsListener.onAudioStats(this, a);
        }
        if (videoStatsListener != null) {
            SubscriberVideoStats v = new SubscriberVideoStats();
            v.videoBytesReceived = (int) videoBytes;
            v.videoPacketsReceived = (int) videoPackets;
            v.timeStamp = now;
            videoStatsListener.onVideoStats(this, v);
        }
    }
}
