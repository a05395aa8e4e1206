/*
 * Value object for one stream. It combines audio and video metrics, the connection state, an
 * optional latency and a jitter value. getQualityScore turns latency, packet loss and jitter into
 * a score from 0 to 100. equals and hashCode cover all six fields.
 */
package app.core;

import com.lorvotix.seltarix.connection.monitor.models.ConnectionState;

/**
 * Комбинированные метрики для аудио и видео потоков
 */
public final class StreamMetrics {
    public final String streamId;
    public final AudioMetrics audioMetrics;
    public final VideoMetrics videoMetrics;
    public final ConnectionState connectionState;
    
    // Общие метрики соединения
    public final Long estimatedLatency;
    public final double estimatedJitter;
    
    public StreamMetrics(String streamId,
                        AudioMetrics audioMetrics,
                        VideoMetrics videoMetrics,
                        ConnectionState connectionState,
                        Long estimatedLatency,
                        double estimatedJitter) {
        // Only these three are checked, so streamId and estimatedLatency may be null.
        PaintStyle.checkNotNullParameter(audioMetrics, "audioMetrics");
        PaintStyle.checkNotNullParameter(videoMetrics, "videoMetrics");
        PaintStyle.checkNotNullParameter(connectionState, "connectionState");
        this.streamId = streamId;
        this.audioMetrics = audioMetrics;
        this.videoMetrics = videoMetrics;
        this.connectionState = connectionState;
        this.estimatedLatency = estimatedLatency;
        this.estimatedJitter = estimatedJitter;
    }
    
    /**
     * Подставляет значения по умолчанию для аргументов, отмеченных битами в mask
     */
    public StreamMetrics(String streamId,
                        AudioMetrics audioMetrics,
                        VideoMetrics videoMetrics,
                        ConnectionState connectionState,
                        int mask) {
        // Mask bits 2, 4 and 8 replace audio, video and connection state with defaults. Bit 1 is
        // not read, so streamId is always kept. Latency is always null and jitter is always 0.
        this(streamId,
             (mask & 2) != 0 ? new AudioMetrics(0.0, 0.0, 0L, 0L, 0L, 0L, 63) : audioMetrics,
             (mask & 4) != 0 ? new VideoMetrics(0.0, 0.0, 0L, 0L, 0L, 0L, 127) : videoMetrics,
             (mask & 8) != 0 ? ConnectionState.UNKNOWN : connectionState, null, 0.0);
    }
    
    /**
     * Общий скор качества (0-100)
     */

    public int getQualityScore() {
        // A null latency scores as 100 ms. With no loss and no jitter, that gives latencyNorm 1/3
        // and a raw score of about 86.67, returned as 86.
        double latencyMs = estimatedLatency != null ? estimatedLatency : 100.0; // дефолтное значение
        double loss = audioMetrics.packetLossRatio;

        // Loss is averaged only when both ratios are positive. Otherwise the positive one is used,
        // and zero or negative ratios count as no loss.
        if (loss > 0 && videoMetrics.packetLossRatio > 0) {
            loss = (audioMetrics.packetLossRatio + videoMetrics.packetLossRatio) / 2.0;
        } else if (loss > 0) {
            loss = audioMetrics.packetLossRatio;
        } else if (videoMetrics.packetLossRatio > 0) {
            loss = videoMetrics.packetLossRatio;
        } else {
            loss = 0.0;
        }

        // Latency, loss and jitter are scaled against 300 ms, 0.1 and 50 and clamped to the range
        // 0 to 1.
        double latencyNorm = CommonUtils.coerceInDouble((latencyMs - 0) / (300.0 - 0), 0.0, 1.0);
        double lossNorm = CommonUtils.coerceInDouble((loss - 0) / (0.100000 - 0), 0.0, 1.0);
        double jitterNorm = CommonUtils.coerceInDouble((estimatedJitter - 0) / (50.0 - 0), 0.0, 1.0);

        double wL = 0.4, wR = 0.3, wJ = 0.3;
        // For example, 150 ms latency, 0.02 loss and 10 jitter give 100 × (0.4×0.5 + 0.3×0.8 +
        // 0.3×0.8) = 68.
        double rawScore = 100.0 * (wL * (1.0 - latencyNorm) + wR * (1.0 - lossNorm) + wJ * (1.0 - jitterNorm));
        // Any raw score of 50 or below is reported as 0, so results between 1 and 50 never occur.
        if (rawScore <= 50) return 0;
        // The cast truncates toward zero, so 68.9 becomes 68.
        return (int) Math.min(100.0, Math.max(0.0, rawScore));
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof StreamMetrics)) return false;
        StreamMetrics that = (StreamMetrics) other;
        if (!PaintStyle.areEqual(this.streamId, that.streamId)) return false;
        if (!PaintStyle.areEqual(this.audioMetrics, that.audioMetrics)) return false;
        if (!PaintStyle.areEqual(this.videoMetrics, that.videoMetrics)) return false;
        if (this.connectionState != that.connectionState) return false;
        if (!PaintStyle.areEqual(this.estimatedLatency, that.estimatedLatency)) return false;
        // Double.compare makes NaN equal to NaN and treats 0.0 and -0.0 as different, matching
        // Double.hashCode.
        return Double.compare(this.estimatedJitter, that.estimatedJitter) == 0;
    }

    @Override
    public int hashCode() {
        int result = streamId != null ? streamId.hashCode() : 0;
        result = result * 31 + audioMetrics.hashCode();
        result = result * 31 + videoMetrics.hashCode();
        result = result * 31 + connectionState.hashCode();
        result = result * 31 + (estimatedLatency != null ? estimatedLatency.hashCode() : 0);
        result = result * 31 + Double.hashCode(estimatedJitter);
        return result;
    }

    @Override
    public String toString() {
        return "StreamMetrics(" +
                "streamId=" + streamId + ", " +
                "audioMetrics=" + audioMetrics + ", " +
                "videoMetrics=" + videoMetrics + ", " +
                "connectionState=" + connectionState + ", " +
                "estimatedLatency=" + estimatedLatency + ", " +
                "estimatedJitter=" + estimatedJitter + ")";
    }
}
