/*
 * Single shared handle that does nothing: dispose is a no-op, b refuses every cause, and there is
 * no parent.
 */
package app.core;

import Axo5dsjZks.my;
import Axo5dsjZks.pp0;
import Axo5dsjZks.zt1;

public final class NonDisposableHandle implements pp0, my {
    public static final NonDisposableHandle INSTANCE;

    @Override
    public final boolean b(Throwable cause) {
        return false;
    }

    @Override
    public final void dispose() {
    }

    @Override
    public final zt1 getParent() {
        return null;
    }

    @Override
    public final String toString() {
        return "NonDisposableHandle";
    }

    static {
        NonDisposableHandle handle = new NonDisposableHandle();
        INSTANCE = handle;
    }
}
