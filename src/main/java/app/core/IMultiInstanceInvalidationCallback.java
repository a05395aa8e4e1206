/*
 * Binder callback whose onInvalidated receives a string array; DESCRIPTOR is built by replacing
 * every '$' with '.'.
 */
package app.core;

import android.os.IInterface;
import android.os.RemoteException;

public interface IMultiInstanceInvalidationCallback extends IInterface {
    public static final String DESCRIPTOR = "androidx$room$IMultiInstanceInvalidationCallback".replace('$', '.');

    void onInvalidated(String[] strArr) throws RemoteException;
}
