/*
 * Mutable holder for layout progress: available space, positions, offsets, scroll deltas and
 * direction. Callers read and write it directly through its public fields.
 */
package app.core;

public final class LayoutState {
    public int available;
    public boolean infinite;
    public int flexLinePosition;
    public int position;
    public int offset;
    public int scrollingOffset;
    public int lastScrollDelta;
    public int layoutDirection;
    public boolean needsRecycle;

    @Override
    public final String toString() {
        // infinite and needsRecycle are not printed, and mItemDirection is always the literal 1
        // rather than a field value.
        return "LayoutState{mAvailable=" + this.available + ", mFlexLinePosition=" + this.flexLinePosition + ", mPosition=" + this.position + ", mOffset=" + this.offset + ", mScrollingOffset=" + this.scrollingOffset + ", mLastScrollDelta=" + this.lastScrollDelta + ", mItemDirection=1, mLayoutDirection=" + this.layoutDirection + '}';
    }
}
