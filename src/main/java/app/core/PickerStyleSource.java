package app.core;

import android.view.View;

/**
 * The style proxy of the country code picker, handed to StyleApplierTask.
 */
public final class PickerStyleSource {
    public final View view;

    public PickerStyleSource(View view) {
        this.view = view;
    }
}
