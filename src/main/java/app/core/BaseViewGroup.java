/*
 * Abstract ViewGroup base whose one constructor takes no arguments.
 */
package app.core;

import android.view.ViewGroup;

public abstract class BaseViewGroup extends ViewGroup {
    protected BaseViewGroup() {
        super(null);
    }
}
