/*
 * Marker for Android binder interfaces; it adds nothing to IInterface.
 */
package app.core;

import android.os.IInterface;

public interface RemoteService extends IInterface {
}
