/*
 * Dialog click listener that reads one value from its JSON payload with
 * ApplicationProvider.extract and passes it to ApplicationProvider.dispatch. Mode 0 reads key "r"
 * and any other mode reads key "g".
 */
package app.core;

import android.content.DialogInterface;

import org.json.JSONObject;

public final class ConfirmClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final JSONObject payload;

    public ConfirmClickListener(JSONObject payload, int mode) {
        this.mode = mode;
        this.payload = payload;
    }

    /**
     * The button index i is ignored, so every button of the dialog triggers the same dispatch.
     */
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.mode) {
            case 0:
                String url = ApplicationProvider.extract(this.payload, "r");
                ApplicationProvider.dispatch(url);
                break;
            default:
                String url2 = ApplicationProvider.extract(this.payload, "g");
                ApplicationProvider.dispatch(url2);
                break;
        }
    }
}
