/*
 * Item holding its index, a list it may belong to, and optional start and end values and bounds,
 * all null until set.
 */
package app.core;

import java.util.ArrayList;
import java.util.List;

public final class RangeItem implements AvailabilityCheck {
    public final int index;

    public final List items;
    public Float startValue;
    public Float endValue;

    public RangeBound startPoint;

    public RangeBound endPoint;

    public RangeItem(int index, ArrayList items) {
        this.index = index;
        this.items = items;
        this.startValue = null;
        this.endValue = null;
        this.startPoint = null;
        this.endPoint = null;
    }

    @Override
    public final boolean isAvailable() {
        // RangeItem does not override equals, so contains tests for this exact instance, and the
        // result changes as the list is edited.
        return items.contains(this);
    }

}
