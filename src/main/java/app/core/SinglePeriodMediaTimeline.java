/*
 * Timeline with one window and one period, built from fixed microsecond values, a manifest and a
 * media item. Index 0 is the only valid window and period index; any other throws
 * IndexOutOfBoundsException. The period is identified by the shared static PERIOD_UID object.
 * getWindow and getPeriod fill the holder the caller passes in and return it, and for live
 * timelines getWindow can shift the position by a projection.
 */
package app.core;

import androidx.media2.common.MediaItem;

public final class SinglePeriodMediaTimeline extends MediaTimeline {
    /**
     * A plain Object uses identity equality, so only this exact instance maps to period index 0.
     */
    public static final Object PERIOD_UID = new Object();
    public final long defaultPositionUs;
    public final Object manifest;
    public final Object mediaItem;
    public final long periodDurationUs;
    public final long positionInWindowUs;
    public final long startTimeUs;
    public final long windowDurationUs;
    public final long windowStartUs;
    public final boolean isLive;
    public final boolean isDynamic;

    public SinglePeriodMediaTimeline(
            long startTimeUs, long windowStartUs, long periodDurationUs, long windowDurationUs,
            long defaultPositionUs, long positionInWindowUs, boolean isDynamic, boolean isLive,
            MediaManifest manifest, MediaItem mediaItem) {
        this.startTimeUs = startTimeUs;
        this.windowStartUs = windowStartUs;
        this.periodDurationUs = periodDurationUs;
        this.windowDurationUs = windowDurationUs;
        this.defaultPositionUs = defaultPositionUs;
        this.positionInWindowUs = positionInWindowUs;
        this.isDynamic = isDynamic;
        this.isLive = isLive;
        this.manifest = manifest;
        this.mediaItem = mediaItem;
    }

    @Override
    public final int getIndexOfPeriod(Object uid) {
        return PERIOD_UID.equals(uid) ? 0 : -1;
    }

    @Override
    public final PeriodInfo getPeriod(int i, PeriodInfo period, boolean setIds) {
        if (i < 0 || i >= 1) {
            throw new IndexOutOfBoundsException();
        }
        Object uid = setIds ? PERIOD_UID : null;
        // The period's position in the window is the negated default position; for example, a
        // defaultPositionUs of 5_000 gives -5_000. The period id is always cleared.
        long positionInWindow = -this.defaultPositionUs;
        AdGroupState adState = AdGroupState.NONE;
        period.id = null;
        period.uid = uid;
        period.windowIndex = 0;
        period.durationUs = this.periodDurationUs;
        period.positionInWindowUs = positionInWindow;
        period.adState = adState;
        return period;
    }

    @Override
    public final int getPeriodCount() {
        return 1;
    }

    @Override
    public final Object getUidOfPeriod(int i) {
        if (i < 0 || i >= 1) {
            throw new IndexOutOfBoundsException();
        }
        return PERIOD_UID;
    }

    @Override
    public final WindowInfo getWindow(int i, WindowInfo window, long projectionUs) {
        if (i < 0 || i >= 1) {
            throw new IndexOutOfBoundsException();
        }
        long position = this.positionInWindowUs;
        long duration = this.windowDurationUs;
        boolean live = this.isLive;
        // The projection applies only to live timelines with a nonzero projection; otherwise the
        // stored position is used unchanged.
        if (live && projectionUs != 0) {
            // If the window duration is the sentinel -9223372036854775807, the position becomes
            // that sentinel. Otherwise the projection is added; for example, 2_000_000 + 500_000 =
            // 2_500_000.
            position = duration != -9223372036854775807L ? position + projectionUs : -9223372036854775807L;
            // A projected position past the duration is replaced by the sentinel. For example, a
            // 3_000_000 duration with 2_500_000 + 1_000_000 = 3_500_000 gives the sentinel.
            if (position > duration) {
                position = -9223372036854775807L;
            }
        }
        window.mediaItem = mediaItem;
        window.manifest = this.manifest;
        window.startTimeUs = this.startTimeUs;
        window.windowStartUs = this.windowStartUs;
        window.isDynamic = this.isDynamic;
        window.isLive = live;
        window.positionUs = position;
        window.durationUs = duration;
        // Both period indices are 0 because the window spans the only period.
        window.firstPeriodIndex = 0;
        window.lastPeriodIndex = 0;
        // Holds the default position, the counterpart of the negated value getPeriod stores.
        window.positionInPeriodUs = this.defaultPositionUs;
        return window;
    }

    @Override
    public final int getWindowCount() {
        return 1;
    }
}
