/*
 * View model holding AuthUseCases, a local store, and two EventTokenData holders created fresh for
 * each instance. It formats the current time and reads a saved list back from storage.
 */
package app.core;

import android.app.Application;

import com.lorvotix.seltarix.authorization.interaction.usecase.AuthUseCases;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@Instrumented
public final class StorageViewModel extends ViewModelBase {

    public final LocalStorage storage;

    public final EventTokenData primaryStore;

    public final EventTokenData secondaryStore;
    public final AuthUseCases useCase;

    public CachedState cachedState;

    public StorageViewModel(Application application, AuthUseCases authUseCases, LocalStorage storage) {
        super(application);
        this.useCase = authUseCases;
        this.storage = storage;
        EventTokenData storeData = new EventTokenData();
        this.primaryStore = storeData;
        EventTokenData eventTokenData = new EventTokenData();
        this.secondaryStore = eventTokenData;
    }

    /**
     * Returns the current time in the default locale as a two-digit day and month, a four-digit
     * year, then 24-hour hours, minutes and seconds. A new formatter is made on each call, so no
     * formatter instance is shared across threads.
     */
    public static final String currentTimestamp(StorageViewModel viewModel) {
        String format = new SimpleDateFormat("dd.MM.yyyy, HH:mm:ss", Locale.getDefault()).format(new Date());
        return format;
    }

    public final List loadItems() {
        // storage must be a PreferenceStore, or the cast throws ClassCastException.
        return JsonListParser.parse(((PreferenceStore) this.storage).readSaved());
    }
}
