/*
 * Passes an OnBackInvokedDispatcher and an int unchanged to BackCallbackRegistrar's constructor
 * and adds no behaviour of its own.
 */
package app.core;

import android.window.OnBackInvokedDispatcher;

public final class BackDispatcherCompat extends BackCallbackRegistrar {
    public BackDispatcherCompat(OnBackInvokedDispatcher onBackInvokedDispatcher, int i) {
        super(onBackInvokedDispatcher, i);
    }
}
