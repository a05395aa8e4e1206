/*
 * Marker interface for a binder-based remote service; it adds nothing to IInterface.
 */
package app.core;

import android.os.IInterface;

public interface RemoteServiceInterface extends IInterface {}
