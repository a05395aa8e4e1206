/*
 * Room invalidation callback list that cleans up the service when a registered callback's process
 * dies.
 */
package app.core;

import android.os.IInterface;
import android.os.RemoteCallbackList;

import androidx.room.MultiInstanceInvalidationService;

public final class InvalidationCallbackList extends RemoteCallbackList<InvalidationCallback> {
    public final MultiInstanceInvalidationService service;

    public InvalidationCallbackList(MultiInstanceInvalidationService service) {
        super();
        this.service = service;
    }

    /**
     * Android calls this with the cookie given at registration. The cookie must be an Integer,
     * because it is cast before being passed to remove on service.m.
     */
    @Override
    public final void onCallbackDied(IInterface callback, Object cookie) {
        InvalidationCallback invalidationCallback = (InvalidationCallback)callback;
        Checks.checkNotNullParameter(invalidationCallback, "callback");
        Checks.checkNotNullParameter(cookie, "cookie");
        this.service.m.remove((Integer)cookie);
    }
}
