package app.core;

import android.app.Application;

/** The application whose singleton component HiltComponentProvider builds. */
public final class ApplicationOwner {
    public final Application application;

    public ApplicationOwner(Application application) {
        this.application = application;
    }
}
