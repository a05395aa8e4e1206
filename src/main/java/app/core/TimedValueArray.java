/*
 * Holds time-ordered entries as parallel times and values arrays, of which the first size entries
 * are used. findIndex searches the times, and insertValue returns a new, compacted instance with
 * one entry added and leaves this one unchanged.
 */
package app.core;

public final class TimedValueArray {
    public final long[] times;
    public final Object[] values;
    public final int size;

    // Binary search over the sorted times
    public final int findIndex(long time) {
        int count = size;
        int high = count - 1;
        // An empty array returns -1, the same as an insertion point of 0.
        if (high != -1) {
            long[] sortedTimes = times;
            // Standard binary search. It finds a match when there is one, but with duplicate times
            // it gives no guarantee which one.
            if (high != 0) {
                int low = 0;
                while (low <= high) {
                    int mid = (low + high) >>> 1;
                    long diff = sortedTimes[mid] - time;
                    if (diff < 0) {
                        low = mid + 1;
                    } else if (diff <= 0) {
                        return mid;
                    } else {
                        high = mid - 1;
                    }
                }
                // A miss returns -(insertionPoint + 1). For example, with times [10, 20, 30] and a
                // search for 25 the result is -3, meaning insertion point 2.
                return -(low + 1);
            }
            long first = sortedTimes[0];
            if (first == time) {
                return 0;
            }
            // A single entry is compared directly: -1 means insert before it and -2 means insert
            // after it.
            return first > time ? -1 : -2;
        }
        return -1;
    }

    // Copies the non-null entries and puts the new value in time order
    public final TimedValueArray insertValue(Object value, long time) {
        Object[] oldValues = values;
        int newIndex = 0;
        int count = 0;
        // Null values are counted out across the whole values array, so the result drops them.
        for (Object obj : oldValues) {
            if (obj != null) {
                count++;
            }
        }
        int newCount = count + 1;
        long[] resultTimes = new long[newCount];
        Object[] resultArray = new Object[newCount];
        if (newCount > 1) {
            int oldIndex = 0;
            while (newIndex < newCount && oldIndex < size) {
                long oldTime = times[oldIndex];
                Object oldValue = oldValues[oldIndex];
                // The new entry goes before the first time strictly greater than its own, so it
                // lands after any existing entries with an equal time.
                if (oldTime > time) {
                    resultTimes[newIndex] = time;
                    resultArray[newIndex] = value;
                    newIndex++;
                    break;
                }
                if (oldValue != null) {
                    resultTimes[newIndex] = oldTime;
                    resultArray[newIndex] = oldValue;
                    newIndex++;
                }
                oldIndex++;
            }
            // If every old time was at or below the new one, the new entry goes last, at index
            // count. For example, adding 40 to [10, 30] gives [10, 30, 40].
            if (oldIndex == size) {
                resultTimes[count] = time;
                resultArray[count] = value;
            } else {
                // After the insert, the remaining non-null entries are copied in order. For
                // example, adding 20 to [10, 30] gives [10, 20, 30].
                while (newIndex < newCount) {
                    long oldTime = times[oldIndex];
                    Object oldValue = oldValues[oldIndex];
                    if (oldValue != null) {
                        resultTimes[newIndex] = oldTime;
                        resultArray[newIndex] = oldValue;
                        newIndex++;
                    }
                    oldIndex++;
                }
            }
        } else {
            // With no non-null old entries, the result holds only the new value.
            resultTimes[0] = time;
            resultArray[0] = value;
        }
        return new TimedValueArray(newCount, resultTimes, resultArray);
    }

    public TimedValueArray(int size, long[] times, Object[] values) {
        this.size = size;
        this.times = times;
        this.values = values;
    }
}
