/*
 * Tracks send-side statistics for one Publisher as a StreamMetrics value held in statsState, which
 * statsFlow wraps. The constructor seeds it with the stream id and no metrics. updateMetrics
 * merges new audio or video metrics into the current value, derives a ConnectionState and writes
 * the result back. stopMonitoring detaches both stats listeners, zeroes the counters and resets
 * statsState to empty metrics for the same stream id.
 */
package app.core;

import com.lorvotix.seltarix.connection.monitor.models.ConnectionState;
import com.opentok.android.Publisher;
import com.opentok.android.PublisherKit;
import com.opentok.android.Stream;

import org.jetbrains.annotations.NotNull;

public final class PublisherStatsMonitor {

    @NotNull
    public static final PublisherStatsMonitorCompanion Companion = new PublisherStatsMonitorCompanion();
    public final Publisher publisher;

    public final kotlinx.coroutines.flow.h statsState;

    public final StateFlowView statsFlow;
    public double lastAudioPacketLoss;
    public long lastAudioBytes;
    public long lastAudioPackets;
    public long lastVideoPackets;
    public double lastVideoPacketLoss;
    public long lastVideoBytes;
    public long lastVideoPackets2;
    public long lastTimestamp;

    public PublisherStatsMonitor(Publisher publisher, MetaStateHolder metaState) {
        this.publisher = publisher;
        // The id falls back to "publishing" when there is no stream or its id is null, the same
        // rule getPublisherStreamId applies later.
        final Stream stream = publisher.getStream();
        String streamId = "publishing";
        if (stream != null) {
            final String id = stream.getStreamId();
            if (id != null) {
                streamId = id;
            }
        }
        final StreamMetrics initialMetrics = new StreamMetrics(streamId, null, null, null, 62);
        this.statsState = MutableStateFlowFactory.create(initialMetrics);
        this.statsFlow = new StateFlowView(statsState);
    }

    public final String getPublisherStreamId() {
        Stream stream = publisher.getStream();
        if (stream != null) {
            String streamId = stream.getStreamId();
            if (streamId != null) {
                return streamId;
            }
        }
        return "publishing";
    }

    // Bits of mask tell which metrics to take from the current state instead of the arguments
    public static void updateMetrics(PublisherStatsMonitor monitor, AudioMetrics audioMetrics, VideoMetrics videoMetrics, int mask) {
        // With bit 1 the audio argument is ignored and with bit 2 the video argument, so mask 3
        // rebuilds the state from what it already holds.
        if ((mask & 1) != 0) {
            audioMetrics = null;
        }

        if ((mask & 2) != 0) {
            videoMetrics = null;
        }

        PublisherKit publisher = monitor.publisher;
        kotlinx.coroutines.flow.h statsState = monitor.statsState;
        StreamMetrics current = (StreamMetrics) statsState.getValue();
        // A null argument keeps the metric already in the state. The log below reads both, so it is
        // skipped until each is present in the arguments or in the state.
        AudioMetrics audio = audioMetrics == null ? current.audioMetrics : audioMetrics;
        VideoMetrics video = videoMetrics == null ? current.videoMetrics : videoMetrics;
        // The state is worked out from the merged metrics and from whether the publisher is
        // currently sending audio and video, so it is recomputed on every update.
        ConnectionState state = MetaStateHolder.computeConnectionState(audio, video, publisher.getPublishAudio(), publisher.getPublishVideo());
        // The merged value is written even when logging is skipped below.
        statsState.j(null, new StreamMetrics(monitor.getPublisherStreamId(), audio, video, state, 48));
        if (audio == null || video == null) {
            return;
        }
        Logger logger = LoggerHolder.logger;
        String streamId = monitor.getPublisherStreamId();
        // Packet loss is scaled to a percent with two decimals, so 0.0123 prints as 1.23, in the
        // default locale's number format. Bitrates use integer division, so 64999 prints as 64
        // kbps.
        String audioLoss = String.format("%.2f", audio.packetLoss * 100.0);
        long audioBitrate = audio.bitrate / 1000L;
        String videoLoss = String.format("%.2f", video.packetLoss * 100.0);
        logger.log(RangeUtils.appendLongWithSuffix(video.bitrate / 1000L, " kbps",
                new StringBuilder("Publisher metrics updated - Stream: ").append(streamId).append(", State: ").append(state)
                .append(", Audio PL: ").append(audioLoss).append("%, Audio BR: ").append(audioBitrate).append(" kbps, Video PL: ")
                .append(videoLoss).append("%, Video BR: ")));
    }

    public final void stopMonitoring() {
        final Logger logger = LoggerHolder.logger;
        logger.log("Stopping publisher stats monitoring for stream: " + getPublisherStreamId());
        // Listeners are cleared before the counters and the state are reset.
        publisher.setAudioStatsListener(null);
        publisher.setVideoStatsListener(null);
        lastAudioPacketLoss = 0.0;
        lastAudioBytes = 0L;
        lastAudioPackets = 0L;
        lastVideoPackets = 0L;
        lastVideoPacketLoss = 0.0;
        lastVideoBytes = 0L;
        lastVideoPackets2 = 0L;
        lastTimestamp = 0L;
        kotlinx.coroutines.flow.h statsState = this.statsState;
        statsState.j(null, new StreamMetrics(getPublisherStreamId(), null, null, null, 62));
    }
}
