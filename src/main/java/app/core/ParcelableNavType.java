/*
 * Navigation argument type for a class that must implement Parcelable or Serializable, checked at
 * construction. Values are read from a bundle by key and written with putParcelable or
 * putSerializable, depending on the runtime value. Parsing from a string is always rejected, and
 * two instances are equal when they hold the same class.
 */
package app.core;

import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;

public final class ParcelableNavType extends NavArgumentType {
    public final Class type;

    public ParcelableNavType(Class type) {
        super(true);
        // The check runs before the field is set, so a class that implements neither interface
        // never produces an instance.
        if (!Parcelable.class.isAssignableFrom(type) && !Serializable.class.isAssignableFrom(type)) {
            throw new IllegalArgumentException(type + " does not implement Parcelable or Serializable.");
        }
        this.type = type;
    }

    @Override
    public Object get(String key, Bundle bundle) {
        Checks.checkParameterNotNull(bundle, "bundle");
        return bundle.get(key);
    }

    @Override
    public String getName() {
        return this.type.getName();
    }

    @Override
    public Object parseValue(String value) {
        Checks.checkParameterNotNull(value, "value");
        throw new UnsupportedOperationException("Parcelables don't support default values.");
    }

    @Override
    public void put(Bundle bundle, String key, Object value) {
        Checks.checkParameterNotNull(key, "key");
        // The cast only checks that the value is an instance of the configured class; a mismatch
        // throws a ClassCastException before anything is written.
        this.type.cast(value);
        // A null value goes through putParcelable, so the key is stored with a null value.
        if (value == null || (value instanceof Parcelable)) {
            bundle.putParcelable(key, (Parcelable) value);
        } else if (value instanceof Serializable) {
            bundle.putSerializable(key, (Serializable) value);
        }
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // An exact class match is required, so an instance of any subclass is never equal to this
        // one.
        if (obj == null || !ParcelableNavType.class.equals(obj.getClass())) {
            return false;
        }
        return Checks.areEqual(this.type, ((ParcelableNavType) obj).type);
    }

    public int hashCode() {
        return this.type.hashCode();
    }
}
