/*
 * Turns periodic subscriber audio and video statistics into network-quality figures kept in a
 * shared StatsTracker. Each stream keeps its own baseline of timestamp and cumulative counters.
 * The first callback only records that baseline; later callbacks at least 2 s after it compute
 * loss ratio and bitrate from counter deltas, then advance the baseline. Audio also keeps short
 * histories, derives a smoothed jitter-or-loss score and a latency estimate, logs a summary and
 * publishes. Video publishes its metrics alone.
 */
package app.core;

import com.opentok.android.SubscriberKit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

public final class SubscriberStatsListener implements SubscriberKit.AudioStatsListener, SubscriberKit.VideoStatsListener {

  public final StatsTracker tracker;

  public SubscriberStatsListener(StatsTracker tracker) {
    this.tracker = tracker;
  }

  @Override
  public void onAudioStats(SubscriberKit subscriber, SubscriberKit.SubscriberAudioStats stats) {
    if (stats == null) {
      return;
    }

    StatsTracker tracker = this.tracker;

    // Dividing by 1000 gives seconds, so the 2.0 check means two seconds and the bitrate comes out
    // per second.
    double timestamp = (double) stats.timeStamp / 1000.0;

    ArrayList bitrates = tracker.bitrateHistory;
    ArrayList timestamps = tracker.timestampHistory;
    ArrayList packetLosses = tracker.packetLossHistory;

    // A timestamp of 0.0 marks "no baseline yet": this call stores the cumulative counters and
    // returns without producing a sample.
    if (tracker.lastAudioTimestamp == 0.0) {
      tracker.lastAudioTimestamp = timestamp;
      tracker.lastAudioBytesReceived = stats.audioBytesReceived;
      tracker.lastAudioPacketsReceived = stats.audioPacketsReceived;
      tracker.lastAudioPacketsLost = stats.audioPacketsLost;
      return;
    }

    double timeDiffSeconds = timestamp - tracker.lastAudioTimestamp;
    // Closer callbacks return without touching the baseline, so each sample spans at least 2 s of
    // counter change.
    if (timeDiffSeconds < 2.0) {
      return;
    }

    long deltaPacketsReceived = stats.audioPacketsReceived - tracker.lastAudioPacketsReceived;
    long deltaPacketsLost = stats.audioPacketsLost - tracker.lastAudioPacketsLost;
    long totalPackets = deltaPacketsReceived + deltaPacketsLost;

    // Loss is lost over lost plus received within this interval, or 0 when no packets moved. For
    // example, 95 received and 5 lost give 0.05.
    double packetLossRatio = totalPackets > 0 ? (double) deltaPacketsLost / (double) totalPackets : 0.0;
    // For example, 50,000 new bytes over 4 s give 8 × 50000 / 4 = 100,000 bps.
    long bitrateBps = (long) (8.0 * (double) (stats.audioBytesReceived - tracker.lastAudioBytesReceived) / timeDiffSeconds);

    AudioMetrics audioMetrics = new AudioMetrics(timestamp, packetLossRatio, bitrateBps, 0L, stats.audioPacketsLost, stats.audioPacketsReceived, 8);

    // Keep only the last 10 samples
    packetLosses.add(packetLossRatio);
    timestamps.add(timestamp);
    bitrates.add(bitrateBps);
    if (packetLosses.size() > 10) {
      packetLosses.remove(0);
      timestamps.remove(0);
      bitrates.remove(0);
    }

    // The baseline advances only after a sample has been taken.
    tracker.lastAudioTimestamp = timestamp;
    tracker.lastAudioBytesReceived = stats.audioBytesReceived;
    tracker.lastAudioPacketsReceived = stats.audioPacketsReceived;
    tracker.lastAudioPacketsLost = stats.audioPacketsLost;

    // The previous ratio lets the score react to sudden changes in loss. For example, a jump from
    // 0.01 to 0.06 gives 0.05 × 200 = 10.
    double previousPacketLossRatio = tracker.lastAudioPacketLossRatio;
    tracker.lastAudioPacketLossRatio = packetLossRatio;
    double jitterMs = 0.0;
    double packetLossDeltaScore = Math.abs(packetLossRatio - previousPacketLossRatio) * 200.0;
    // Jitter needs at least two timestamps, that is, one interval. Intervals are in seconds and
    // the result is scaled by 1000 to milliseconds.
    if (timestamps.size() >= 2) {
      ArrayList arrayList = new ArrayList();
      for (int i = 1; i < timestamps.size(); i++) {
        arrayList.add(((Number) timestamps.get(i)).doubleValue() - ((Number) timestamps.get(i - 1)).doubleValue());
      }
      if (!arrayList.isEmpty()) {
        // Standard deviation of the sample intervals
        double average = NumberLists.average(arrayList);
        ArrayList squaredDiffs = new ArrayList(CollectionSizes.sizeOrDefault(arrayList, 10));
        Iterator it2 = arrayList.iterator();
        while (it2.hasNext()) {
          double interval = ((Number) it2.next()).doubleValue();
          double diff = interval - average;
          squaredDiffs.add(diff * diff);
        }
        jitterMs = Math.sqrt(NumberLists.average(squaredDiffs)) * 1000.0;
      }
    }

    // Takes the larger of the loss-change score and the jitter, clamped to 0–100.
    double rawJitterOrLossScore =
            CommonUtils.coerceInDouble(Math.max(packetLossDeltaScore, jitterMs), 0.0, 100.0);

    // Exponential smoothing
    if (tracker.smoothedJitterScore == 0.0) {
      tracker.smoothedJitterScore = rawJitterOrLossScore;
    } else {
      tracker.smoothedJitterScore =
              (rawJitterOrLossScore * tracker.smoothingFactor)
                      + ((1 - tracker.smoothingFactor)
                              * tracker.smoothedJitterScore);
    }
    double smoothedJitterOrLossScoreMs = tracker.smoothedJitterScore;

    long latencyByLoss;
    // Thresholds are strict, so a ratio exactly on a boundary falls to the lower bucket. For
    // example, 0.05 maps to 120 ms, not 180.
    if (packetLossRatio > 0.15) {
      latencyByLoss = 300L;
    } else if (packetLossRatio > 0.1) {
      latencyByLoss = 250L;
    } else if (packetLossRatio > 0.05) {
      latencyByLoss = 180L;
    } else if (packetLossRatio > 0.03) {
      latencyByLoss = 120L;
    } else if (packetLossRatio > 0.02) {
      latencyByLoss = 80L;
    } else if (packetLossRatio > 0.01) {
      latencyByLoss = 60L;
    } else if (packetLossRatio > 0.005) {
      latencyByLoss = 40L;
    } else {
      latencyByLoss = 20L;
    }

    long latencyByBitrate;
    // The history already holds the current sample, and the current bitrate is compared with the
    // mean of all entries. For example, [100000, 100000, 40000] averages 80000, a drop of 0.5.
    // That is not above 0.5, so it yields 100 ms.
    if (bitrates.size() >= 3) {
      ArrayList<Long> history = bitrates;
      Checks.checkNotNullParameter(history, "<this>");
      double sumBitrate = 0.0;
      int count = 0;
      Iterator<Long> bitrateIterator = history.iterator();
      while (bitrateIterator.hasNext()) {
        long value = bitrateIterator.next();
        sumBitrate += (double) value;
        count++;
        if (count < 0) {
          Checks.throwIndexOverflow();
          throw null;
        }
      }
      double averageBitrateBps = count == 0 ? Double.NaN : (sumBitrate / (double) count);
      double bitrateDropRatio =
              averageBitrateBps > 0.0 ? ((averageBitrateBps - (double) bitrateBps) / averageBitrateBps) : 0.0;
      if (bitrateDropRatio > 0.5) {
        latencyByBitrate = 150L;
      } else if (bitrateDropRatio > 0.3) {
        latencyByBitrate = 100L;
      } else if (bitrateDropRatio > 0.2) {
        latencyByBitrate = 60L;
      } else if (bitrateDropRatio > 0.1) {
        latencyByBitrate = 30L;
      } else if (bitrateBps < 20000) {
        latencyByBitrate = 80L;
      } else {
        latencyByBitrate = 0L;
      }
    } else if (bitrateBps < 15000) {
      latencyByBitrate = 100L;
    } else if (bitrateBps < 25000) {
      latencyByBitrate = 60L;
    } else if (bitrateBps < 35000) {
      latencyByBitrate = 30L;
    } else {
      latencyByBitrate = 0L;
    }

    // The worse of the two estimates wins. For example, 120 ms from loss and 100 ms from bitrate
    // give 120 ms.
    long estimatedLatency = Math.max(latencyByLoss, latencyByBitrate);

    LogWriter logWriter = AppLogger.writer;
    // Loss is logged as a percent with two decimals and bitrate as whole kbps by integer division.
    // For example, 0.05 and 100,000 bps log "5.00%" and "100kbps".
    String lossPercent = String.format("%.2f", Arrays.copyOf(new Object[]{100.0 * packetLossRatio}, 1));
    long bitrateKbps = bitrateBps / 1000;
    String jitterText = String.format("%.2f", Arrays.copyOf(new Object[]{smoothedJitterOrLossScoreMs}, 1));
    StringBuilder builder = new StringBuilder("Audio stats - PL: ");
    builder.append(lossPercent);
    builder.append("%, Bitrate: ");
    builder.append(bitrateKbps);
    StringBuilders.appendAround(builder, "kbps, Latency: ", estimatedLatency, "ms, Jitter: ");
    logWriter.log(StringUtils.appendAndBuild(builder, jitterText, "ms"));

    // Audio publishes its metrics with the smoothed score and latency, passing null for video.
    StatsTracker.publish(tracker, audioMetrics, null, smoothedJitterOrLossScoreMs, Long.valueOf(estimatedLatency), 2);
  }

  @Override
  public void onVideoStats(SubscriberKit subscriber, SubscriberKit.SubscriberVideoStats stats) {
    if (stats == null) {
      return;
    }

    double timestamp = (double) stats.timeStamp / 1000.0;

    StatsTracker tracker = this.tracker;

    // Video uses its own baseline fields, with the same first-call and 2 s rules as audio.
    if (tracker.lastVideoTimestamp == 0.0) {
      tracker.lastVideoTimestamp = timestamp;
      tracker.lastVideoBytesReceived = stats.videoBytesReceived;
      tracker.lastVideoPacketsReceived = stats.videoPacketsReceived;
      tracker.lastVideoPacketsLost = stats.videoPacketsLost;
      return;
    }

    double timeDiffSeconds = timestamp - tracker.lastVideoTimestamp;
    if (timeDiffSeconds < 2.0) {
      return;
    }

    long deltaPacketsReceived = stats.videoPacketsReceived - tracker.lastVideoPacketsReceived;
    long deltaPacketsLost = stats.videoPacketsLost - tracker.lastVideoPacketsLost;
    long deltaPackets = deltaPacketsReceived + deltaPacketsLost;

    // Loss and bitrate are computed as for audio, but no history, jitter or latency is kept for
    // video.
    double packetLossRatio = deltaPackets > 0 ? (double) deltaPacketsLost / (double) deltaPackets : 0.0;
    long bitrateBps = (long) (8.0 * (double) (stats.videoBytesReceived - tracker.lastVideoBytesReceived) / timeDiffSeconds);

    VideoMetrics videoMetrics =
            new VideoMetrics(timestamp, packetLossRatio, bitrateBps, 0L, stats.videoPacketsLost, stats.videoPacketsReceived, 8);

    tracker.lastVideoTimestamp = timestamp;
    tracker.lastVideoBytesReceived = stats.videoBytesReceived;
    tracker.lastVideoPacketsReceived = stats.videoPacketsReceived;
    tracker.lastVideoPacketsLost = stats.videoPacketsLost;

    // Publishes only the video metrics, passing 0.0 and null in place of the audio-only score and
    // latency.
    StatsTracker.publish(tracker, null, videoMetrics, 0.0, null, 13);
  }
}
