package app.core;

/** The activity-retained component: lives in the activity's retained view model across configuration changes. */
public final class RetainedComponent implements ModuleHolder {
    public final AppComponent appComponent;

    public RetainedComponent(AppComponent appComponent) {
        this.appComponent = appComponent;
    }
}
