/*
 * Holds one mutable int count with value equality: two instances are equal and hash alike exactly
 * when their counts match, and toString prints DeltaCounter(count=N).
 */
package app.core;

public final class DeltaCounter {

    public int count;

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DeltaCounter)) {
            return false;
        }
        DeltaCounter deltaCounter = (DeltaCounter) obj;
        return this.count == deltaCounter.count;
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(this.count);
    }

    @Override
    public final String toString() {
        return StringUtils.appendAndBuild(new StringBuilder("DeltaCounter(count="), this.count, ')');
    }
}
