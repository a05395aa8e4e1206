/*
 * Binder stub that receives upload batches from the measurement service and hands them to a
 * waiting thread. dispatchTransaction decodes transaction code 2 into a zzop and passes it to
 * onUploadBatches. That method logs the batch count, stores the batches in the shared
 * AtomicReference and wakes every thread waiting on it.
 */
package app.core;

import android.os.Parcel;

import com.google.android.gms.measurement.internal.zzop;

import java.util.concurrent.atomic.AtomicReference;

public final class UploadBatchesCallback extends BinderStub implements UploadBatchesListener {
    public final AtomicReference callbackRef;
    public final UploadServiceClient owner;

    public UploadBatchesCallback(UploadServiceClient client, AtomicReference atomicReference) {
        super("com.google.android.gms.measurement.internal.IUploadBatchesCallback");
        this.callbackRef = atomicReference;
        this.owner = client;
    }

    @Override
    public final void onUploadBatches(zzop batches) {
        AtomicReference atomicReference = this.callbackRef;
        // Setting the value and notifying inside the reference's monitor means a thread waiting on
        // that same object sees the value once it wakes.
        synchronized (atomicReference) {
            MeasurementLogger logger = ((MeasurementRuntime) this.owner.runtime).logger;
            MeasurementRuntime.checkInitialized(logger);
            logger.verbose.log(batches.l.size(), "[sgtm] Got upload batches from service. count");
            atomicReference.set(batches);
            atomicReference.notifyAll();
        }
    }

    @Override
    public final boolean dispatchTransaction(int code, Parcel data, Parcel reply) {
        // Any other code returns false and leaves the transaction unhandled.
        if (code != 2) {
            return false;
        }
        zzop batches = (zzop) ParcelHelper.readTyped(data, zzop.CREATOR);
        ParcelHelper.enforceNoDataAvail(data);
        onUploadBatches(batches);
        return true;
    }
}
