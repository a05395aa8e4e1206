package app.core;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import timber.log.Timber;

/**
 * The debug logger (QaLogger): writes each line to Timber and to its LogStore, and can log a REST
 * client's traffic the same way.
 */
public final class LogWriter implements QaLogger {
    public final LogStore store;

    public LogWriter(LogStore store) {
        this.store = store;
    }

    public final void log(String message) {
        Timber.d(message);
        store.add(message);
    }

    @Override
    public final void setupOkHttp(OkHttpClient.Builder builder) {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(this::log);
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        builder.addInterceptor(interceptor);
    }
}
