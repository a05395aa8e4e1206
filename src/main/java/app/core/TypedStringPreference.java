/*
 * Navigation destination that carries one string read from XML attributes during inflation. That
 * string counts in equality and hashing alongside the base class state.
 */
package app.core;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

public final class TypedStringPreference extends NavDestination implements AttributeInflatable {
    public String attrValue;

    @Override // app.core.NavDestination
    public final boolean equals(Object obj) {
        // Equal only when the base destination compares equal and the attrValue strings also
        // match.
        return this == obj || (obj != null && (obj instanceof TypedStringPreference) && super.equals(obj) && Checks.areEqual(this.attrValue, ((TypedStringPreference) obj).attrValue));
    }

    @Override // app.core.NavDestination
    public final int hashCode() {
        // Multiplies the base hash by 31 and adds the string's hash, or adds 0 when attrValue is
        // null, so values that are equal under equals hash the same.
        int hashCode = super.hashCode() * 31;
        String str = this.attrValue;
        return hashCode + (str != null ? str.hashCode() : 0);
    }

    @Override // app.core.AttributeInflatable
    public final void onInflate(Context context, AttributeSet attributeSet) {
        Checks.checkNotNullParameter(context, "context");
        super.onInflate(context, attributeSet);
        TypedArray obtainAttributes = context.getResources().obtainAttributes(attributeSet, StyleableAttrs.ATTRS);
        Checks.checkNotNullExpressionValue(obtainAttributes, "obtainAttributes(...)");
        // Index 0 is the first attribute in StyleableAttrs.ATTRS; when the attribute is absent,
        // the earlier value is kept rather than cleared.
        String string = obtainAttributes.getString(0);
        if (string != null) {
            this.attrValue = string;
        }
        // Recycling returns the TypedArray to the resources pool, so it must not be read after
        // this call.
        obtainAttributes.recycle();
    }

    public TypedStringPreference(CompositionLocal compositionLocal) {
        super(compositionLocal);
    }
}
