/*
 * Abstract request type that forwards its integer request id to PermissionHelper.
 */
package app.core;

public abstract class PendingRequest extends PermissionHelper {

    public PendingRequest(int requestId) {
        super(requestId);
    }
}
