/*
 * Client for the Google Play services measurement service. It supplies the interface descriptor
 * and start action used to bind, and turns the returned binder into a service interface. The
 * constructor passes every argument straight to the base client in the order received.
 */
package app.core;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

public final class MeasurementServiceClient extends GmsClientBase {

   public MeasurementServiceClient(Context context,
                                   Looper looper,
                                   ClientSupervisor settings,
                                   AvailabilityChecker connectionCallbacks,
                                   int connectionFailedListener,
                                   ConnectedCallbacks onConnectionFailed,
                                   FailedConnectionListener onAppUpdateNeeded,
                                   String accountName) {
      super(context, looper, settings, connectionCallbacks, connectionFailedListener, onConnectionFailed, onAppUpdateNeeded, accountName);
   }

   @Override
   public final String getServiceDescriptor() {
      return "com.google.android.gms.measurement.internal.IMeasurementService";
   }

   @Override
   public final String getStartServiceAction() {
      return "com.google.android.gms.measurement.START";
   }

   /**
    * A null binder yields null. When the binder belongs to the same process and already implements
    * the service interface, that object is returned directly. Otherwise the binder is wrapped in a
    * proxy that makes the calls through it.
    */
   @Override
   public final IInterface asInterface(IBinder binder) {
      if (binder == null) {
         return null;
      } else {
         // queryLocalInterface matches on the same descriptor that getServiceDescriptor returns,
         // so both must stay identical for the local shortcut to work.
         IInterface local = binder.queryLocalInterface(this.getServiceDescriptor());
         Object service;
         if (local instanceof MeasurementServiceInterface) {
            service = (MeasurementServiceInterface) local;
         } else {
            service = new MeasurementServiceProxy(binder);
         }

         return (IInterface) service;
      }
   }

   /**
    * Returns a fixed minimum version that the base client checks against the installed services.
    */
   @Override
   public final int getMinApkVersion() {
      return 12451000;
   }
}
