package app.core;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Holds the app's one settings file ("prefs"), which the session storage and the server
 * configuration read and write.
 */
public final class SharedPrefsHolder {
    public final Context context;

    public SharedPrefsHolder(Context context) {
        Checks.checkNotNullParameter(context, "context");
        this.context = context;
    }

    public final SharedPreferences getPreferences() {
        return this.context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
    }
}
