/*
 * Abstract Binder base implementing RemoteService and IInterface; its one static field,
 * defaultCode, is fixed at 0.
 */
package app.core;

import android.os.Binder;
import android.os.IInterface;

public abstract class RemoteServiceStub extends Binder implements RemoteService, IInterface {
    public static final int defaultCode;

    static {
        defaultCode = 0;
    }
}
