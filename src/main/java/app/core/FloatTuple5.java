/*
 * Immutable group of five floats whose equals compares each pair of fields through
 * FloatEquality.equalFloats.
 */
package app.core;

public final class FloatTuple5 {
    public final float fifth;
    public final float first;
    public final float fourth;
    public final float second;
    public final float third;

    public FloatTuple5(float first, float second, float third, float fourth, float fifth) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other != null && (other instanceof FloatTuple5)) {
            FloatTuple5 floatTuple5 = (FloatTuple5) other;
            if (FloatEquality.equalFloats(this.first, floatTuple5.first) && FloatEquality.equalFloats(this.second, floatTuple5.second) && FloatEquality.equalFloats(this.third, floatTuple5.third) && FloatEquality.equalFloats(this.fourth, floatTuple5.fourth) && FloatEquality.equalFloats(this.fifth, floatTuple5.fifth)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Seeds with first's hash times 31, folds second, third and fourth in through
        // RangeUtils.combineHash with 31 as the factor, then adds fifth's hash unscaled, so the
        // hash follows constructor argument order rather than field declaration order.
        return Float.hashCode(this.fifth) + RangeUtils.combineHash(RangeUtils.combineHash(RangeUtils.combineHash(Float.hashCode(this.first) * 31, this.second, 31), this.third, 31), this.fourth, 31);
    }
}
