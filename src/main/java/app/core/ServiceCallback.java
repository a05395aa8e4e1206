/*
 * Binder interface that delivers session events keyed by a long token, plus a version query that
 * can throw RemoteException.
 */
package app.core;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public interface ServiceCallback extends IInterface {



  void onSessionEvent(long sessionToken, Bundle event, String name, String explanation);

  public int getVersion() throws RemoteException;
}
