/*
 * Represents the script value undefined: its number form is NaN, its boolean form is false, its
 * type name is "undefined", and any call throws IllegalStateException. All instances are equal to
 * one another.
 */
package app.core;

import java.util.ArrayList;
import java.util.Iterator;

public final class UndefinedValue implements JsValue {

    @Override
    public Iterator<JsValue> iterator() {
        return null;
    }

    @Override
    public Double toNumber() {
        return Double.NaN;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        return o instanceof UndefinedValue;
    }

    @Override
    public int hashCode() {
        // Hashing the class gives every instance the same hash, consistent with equals.
        return UndefinedValue.class.hashCode();
    }

    @Override
    public Boolean toBoolean() {
        return Boolean.FALSE;
    }

    @Override
    public JsValue call(String name, ViewModelProvider2 context, ArrayList<JsValue> args) {
        throw new IllegalStateException("Undefined has no function ".concat(name));
    }

    @Override
    public String typeName() {
        return "undefined";
    }

    @Override
    public JsValue toPrimitive() {
        return JsValue.UNDEFINED;
    }
}
