// Stand-in for the OpenTok Android SDK, written from the app's callers: a publisher whose stream the
// other connections of its session receive. Media is a placeholder; levels and stats are counted
// from what is published.
package com.opentok.android;

import android.content.Context;
import android.view.View;

public class PublisherKit {

    public interface PublisherListener {
        void onStreamCreated(PublisherKit publisher, Stream stream);

        void onStreamDestroyed(PublisherKit publisher, Stream stream);

        void onError(PublisherKit publisher, OpentokError error);
    }

    public interface AudioLevelListener {
        void onAudioLevelUpdated(PublisherKit publisher, float audioLevel);
    }

    public interface AudioStatsListener {
        void onAudioStats(PublisherKit publisher, PublisherAudioStats[] stats);
    }

    public interface VideoStatsListener {
        void onVideoStats(PublisherKit publisher, PublisherVideoStats[] stats);
    }

    /** Cumulative counters since the stream was created; timeStamp in ms since the epoch. */
    public static class PublisherAudioStats {
        public long audioPacketsLost;
        public long audioPacketsSent;
        public long audioBytesSent;
        public double timeStamp;
    }

    public static class PublisherVideoStats {
        public long videoPacketsLost;
        public long videoPacketsSent;
        public long videoBytesSent;
        public double timeStamp;
    }

    // Placeholder rates per 100 ms tick: 40 kbit/s in 50 packets/s, 500 kbit/s in 100 packets/s.
    static final long AUDIO_BYTES_PER_TICK = 500;
    static final long AUDIO_PACKETS_PER_TICK = 5;
    static final long VIDEO_BYTES_PER_TICK = 6250;
    static final long VIDEO_PACKETS_PER_TICK = 10;

    private final String name;
    private final boolean audioTrack;
    private final boolean videoTrack;
    private final BaseVideoCapturer capturer;
    private final BaseVideoRenderer renderer;

    private volatile boolean publishAudio = true;
    private volatile boolean publishVideo;

    volatile Session session;
    volatile Stream stream;
    PublisherListener publisherListener;
    AudioLevelListener audioLevelListener;
    private AudioStatsListener audioStatsListener;
    private VideoStatsListener videoStatsListener;

    long audioBytes;
    long audioPackets;
    long videoBytes;
    long videoPackets;

    PublisherKit(Context context, String name, boolean audioTrack, boolean videoTrack,
                 BaseVideoCapturer capturer, BaseVideoRenderer renderer) {
        this.name = name == null ? "" : name;
        this.audioTrack = audioTrack;
        this.videoTrack = videoTrack;
        this.publishVideo = videoTrack;
        // With no capturer given, an empty capturer stands in and nothing is captured, where the
        // SDK falls back to its own camera capturer.
        this.capturer = capturer != null ? capturer : new BaseVideoCapturer() {
        };
        this.renderer = renderer != null ? renderer : new DefaultVideoRenderer(context);
    }

    public String getName() {
        return name;
    }

    public View getView() {
        return renderer.getView();
    }

    public BaseVideoRenderer getRenderer() {
        return renderer;
    }

    public BaseVideoCapturer getCapturer() {
        return capturer;
    }

    /** The published stream, null until onStreamCreated and after onStreamDestroyed. */
    public Stream getStream() {
        return stream;
    }

    public Session getSession() {
        return session;
    }

    public void setStyle(String key, String value) {
        renderer.setStyle(key, value);
    }

    public boolean getPublishAudio() {
        return publishAudio;
    }

    public void setPublishAudio(boolean publishAudio) {
        if (this.publishAudio == publishAudio) {
            return;
        }
        this.publishAudio = publishAudio;
        LocalHub.post(this::streamChanged);
    }

    public boolean getPublishVideo() {
        return publishVideo;
    }

    public void setPublishVideo(boolean publishVideo) {
        if (this.publishVideo == publishVideo) {
            return;
        }
        this.publishVideo = publishVideo;
        LocalHub.post(this::streamChanged);
    }

    public void setPublisherListener(PublisherListener listener) {
        this.publisherListener = listener;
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

    public void onPause() {
        capturer.onPause();
    }

    public void onResume() {
        capturer.onResume();
    }

    boolean hasAudioTrack() {
        return audioTrack;
    }

    boolean hasVideoTrack() {
        return videoTrack;
    }

    /**
     * The level is fixed at SPEAKING_LEVEL (0.5) whenever the stream carries audio and 0
     * otherwise; the SDK measures it from the microphone, between 0 and 1.
     */
    float currentLevel() {
        return stream != null && stream.hasAudio ? LocalHub.SPEAKING_LEVEL : 0f;
    }

    void fireError(OpentokError error) {
        if (publisherListener != null) {
            publisherListener.onError(this, error);
        }
    }

    void resetCounters() {
        audioBytes = audioPackets = videoBytes = videoPackets = 0;
    }

    /**
     * Counts fixed amounts per 100 ms tick for each track the stream carries, not real traffic:
     * one second with both tracks gives 5000 audio bytes in 50 packets and 62500 video bytes in
     * 100 packets.
     */
    void countTick() {
        if (stream.hasAudio) {
            audioBytes += AUDIO_BYTES_PER_TICK;
            audioPackets += AUDIO_PACKETS_PER_TICK;
        }
        if (stream.hasVideo) {
            videoBytes += VIDEO_BYTES_PER_TICK;
            videoPackets += VIDEO_PACKETS_PER_TICK;
        }
    }

    /**
     * Packets lost are never set here, so they always read 0.
     */
    void deliverStats(double now) {
        if (audioStatsListener != null) {
            PublisherAudioStats a = new PublisherAudioStats();
            a.audioBytesSent = audioBytes;
            a.audioPacketsSent = audioPackets;
            a.timeStamp = now;
            audioStatsListener.onAudioStats(this, new PublisherAudioStats[]{a});
        }
        if (videoStatsListener != null) {
            PublisherVideoStats v = new PublisherVideoStats();
            v.videoBytesSent = videoBytes;
            v.videoPacketsSent = videoPackets;
            v.timeStamp = now;
            videoStatsListener.onVideoStats(this, new PublisherVideoStats[]{v});
        }
    }

    /** Runs on the main Looper: tells the subscribers of this stream what changed. */
    private void streamChanged() {
        Stream s = stream;
        Session own = session;
        if (s == null || own == null) {
            return;
        }
        boolean audio = audioTrack && publishAudio;
        boolean video = videoTrack && publishVideo;
        boolean audioChanged = s.hasAudio != audio;
        boolean videoChanged = s.hasVideo != video;
        s.hasAudio = audio;
        s.hasVideo = video;
        LocalHub.Room room = LocalHub.existingRoom(own.getSessionId());
        if (room == null) {
            return;
        }
        for (Session other : room.others(own)) {
            for (SubscriberKit sub : other.subscribers) {
                if (sub.stream != s || !sub.connected) {
                    continue;
                }
                if (audioChanged) {
                    sub.audioChanged(audio);
                }
                if (videoChanged) {
                    sub.videoChanged(video, "publishVideo");
                }
            }
        }
    }
}
