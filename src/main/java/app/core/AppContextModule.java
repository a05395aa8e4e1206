package app.core;

import android.content.Context;

/** The application context handed to the singleton component's bindings. */
public final class AppContextModule {
    public final Context context;

    public AppContextModule(Context context) {
        this.context = context;
    }
}
