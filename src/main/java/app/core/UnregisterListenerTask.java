/*
 * When executed against a ClientConnection, it removes the listeners entry for the null key and
 * completes completionSource with Boolean.FALSE. Every failure path also ends at completionSource.
 * Status failures are wrapped in ApiException and other exceptions are set as they are.
 * DeadObjectException is also rethrown to the caller. attachTo does nothing, so no tracker is
 * involved.
 */
package app.core;

import android.os.DeadObjectException;
import android.os.RemoteException;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;

/**
 * Task that removes a listener from the connection and completes with false.
 *
 * @property completionSource Source used to complete the unregister task.
 */
public final class UnregisterListenerTask extends ApiCallTask {

    public final TaskResultSource completionSource;

    public UnregisterListenerTask(TaskResultSource source) {
        super(4);
        this.completionSource = source;
    }

    @Override
    public final boolean shouldCheckFeatures(ClientConnection connection) {
        if (connection.listeners.get(null) != null) {
            throw new ClassCastException();
        }
        return false;
    }

    @Override
    public final Feature[] getRequiredFeatures(ClientConnection connection) {
        if (connection.listeners.get(null) != null) {
            throw new ClassCastException();
        }
        return null;
    }

    @Override
    public final void reportStatus(Status status) {
        // Wraps the failure Status in an ApiException so the task fails with it.
        ApiException apiException = new ApiException(status);
        this.completionSource.setException(apiException);
    }

    @Override
    public final void reportException(Exception exc) {
        this.completionSource.setException(exc);
    }

    @Override
    public final void execute(ClientConnection connection) throws DeadObjectException {
        try {
            // Lets the checked remote exceptions be caught below.
            if (false) {
                throw (DeadObjectException) null;
            }
            unregisterListener(connection);
        } catch (DeadObjectException e) {
            Status status = ApiCallTask.toStatus(e);
            reportStatus(status);
            throw e;
        } catch (RemoteException e2) {
            Status status = ApiCallTask.toStatus(e2);
            reportStatus(status);
        } catch (RuntimeException e3) {
            this.completionSource.setException(e3);
        }
    }

    @Override
    public final void attachTo(CallTracker tracker, boolean flag) {
    }

    public final void unregisterListener(ClientConnection connection) {
        if (connection.listeners.remove(null) != null) {
            throw new ClassCastException();
        }
        // On success the task result is FALSE.
        this.completionSource.setResult(Boolean.FALSE);
    }
}
