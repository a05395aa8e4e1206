/*
 * Media source that does nothing: preparing and releasing are no-ops and its tag is null. Creating
 * a period always throws UnsupportedOperationException, so callers must never request periods from
 * it.
 */
package app.core;

public final class StubMediaSource extends BaseMediaSource {

    @Override
    public final MediaPeriod createPeriod(MediaPeriodId periodId, Allocator allocator, long startPositionUs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final Object getTag() {

        return null;
    }

    @Override
    public final void prepareSourceInternal(TransferContext mediaTransferListener) {
    }

    @Override
    public final void releaseSourceInternal() {
    }

    @Override
    public final void releasePeriod(MediaPeriod mediaPeriod) {
    }

    @Override
    public final void releaseSource() {
    }
}
