/*
 * Action that, for every kind value, returns its target's auth token read as a PreferenceStore.
 */
package app.core;

public final class DelegatingInvoker implements Action {

    public final int kind;

    public final StoreSource target;

    public DelegatingInvoker(StoreSource
                                     target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
            default:
                // Throws ClassCastException if target is not a PreferenceStore, whatever the kind.
                return ((PreferenceStore) target).getAuthToken();
        }
    }
}
