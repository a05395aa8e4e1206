/*
 * Abstract callbacks for a positioned item list: an item range changed with a payload, ranges
 * inserted or removed, or a reset.
 */
package app.core;

public abstract class DataObserver {
    public abstract void onItemChanged(int positionStart, int itemCount, Object payload);

    public abstract void onRangeInserted(int positionStart, int itemCount);

    public abstract void onRangeRemoved(int positionStart, int itemCount);

    public abstract void reset();
}
