/*
 * Gson ObjectConstructor that hands construction to one of several static ConstructorConstructor
 * methods. The stored kind picks the method, and the stored arg is always the value passed to it.
 */
package app.core;

import com.google.gson.internal.ConstructorConstructor;
import com.google.gson.internal.ObjectConstructor;

public final class ConstructorDispatch implements ObjectConstructor {
    public final int kind;
    public final String arg;

    public ConstructorDispatch(String arg, int kind) {
        this.kind = kind;
        this.arg = arg;
    }

    @Override
    public final Object construct() {
        // Kinds 0 to 4 each select their own method. Any other value, including a negative one,
        // takes the default branch.
        switch (this.kind) {
            case 0:
                return ConstructorConstructor.o(this.arg);
            case 1:
                return ConstructorConstructor.n(this.arg);
            case 2:
                return ConstructorConstructor.k(this.arg);
            case 3:
                return ConstructorConstructor.q(this.arg);
            case 4:
                return ConstructorConstructor.d(this.arg);
            default:
                return ConstructorConstructor.u(this.arg);
        }
    }
}
