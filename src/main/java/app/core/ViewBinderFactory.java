/*
 * Produces a BindingHolder from a given View; implementations decide the binding.
 */
package app.core;

import android.view.View;

public interface ViewBinderFactory {
    BindingHolder bind(View view);
}
