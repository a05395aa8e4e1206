package app.core;

import androidx.lifecycle.viewmodel.CreationExtras;

/**
 * Holds the creation extras of the activity that owns the retained component. componentActivity is
 * false when the retained view model was created without extras, i.e. not for a ComponentActivity.
 */
public final class ViewModelHolder {
    public final boolean componentActivity;
    public CreationExtras owner;

    public ViewModelHolder(CreationExtras extras) {
        this.componentActivity = extras != null;
        this.owner = extras;
    }
}
