/*
 * A value key for a font resource, made of a resource id, a weight and a style. Equality and hash
 * follow the data-class pattern, and toString always reports loadingStrategy=Blocking.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

/**
 * Key describing a resource font.
 */
public final class ResourceFontKey {
    public final int resId;
    public final FontWeightValue weight;
    public final FontStyleValue style;

    public ResourceFontKey(int resId, FontWeightValue weight, FontStyleValue style) {
        this.resId = resId;
        this.weight = weight;
        this.style = style;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (! (other instanceof ResourceFontKey)) return false;
        // weight is compared null-safely, while style.equals needs this key's style to be
        // non-null.
        return resId == ((ResourceFontKey) other).resId
                && Intrinsics.areEqual(weight, ((ResourceFontKey) other).weight)
                && style.equals(((ResourceFontKey) other).style);
    }

    @Override
    public int hashCode() {
        // (resId*31 + weight.value)*31 passes through two combineInt calls with 0, and then the
        // hash of style.value is added last, without a multiply.
        int result = DataClassSupport.combineInt(0, DataClassSupport.combineInt(0, (resId * 31 + weight.value) * 31, 31), 31);
        return style.value.hashCode() + result;
    }

    @Override
    public String toString() {
        return "ResourceFont(resId=" + resId + ", weight=" + weight + ", style=" + style + ", loadingStrategy=Blocking)";
    }
}
