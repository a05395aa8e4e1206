/*
 * Loads key/value configuration from a ContentProvider URI once, caches the map, and keeps one
 * provider per URI in a static registry. getInstance creates a provider and registers its content
 * observer for a new URI, getValues runs the lazy query under a lock, and clearAll unregisters
 * every registered observer and empties the registry.
 */
package app.core;

import android.content.ContentResolver;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.Binder;
import android.os.StrictMode;

import com.newrelic.agent.android.instrumentation.LogInstrumentation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;

public final class ContentConfigProvider {
    public static final SmallArrayMap instances = new SmallArrayMap(0);
    public static final String[] projection = {"key", "value"};
    /**
     * Volatile so the unlocked first read in getValues sees a map published by another thread;
     * null means no query has finished yet.
     */
    public volatile Map values;
    public final Object lock = new Object();
    public final ArrayList listeners = new ArrayList();
    public final ContentResolver resolver;
    public final Uri uri;
    public final Runnable onChange;
    public final ConfigObserver observer;

    public ContentConfigProvider(ContentResolver contentResolver, Uri uri, Runnable runnable) {
        // getClass() on a null argument throws NullPointerException, so a provider never holds a
        // null resolver or URI.
        contentResolver.getClass();
        uri.getClass();
        this.resolver = contentResolver;
        this.uri = uri;
        this.onChange = runnable;
        this.observer = new ConfigObserver(this);
    }

    public final Map getValues() {
        Map map = this.values;
        if (map == null) {
            synchronized (this.lock) {
                // Re-read under the lock: another thread may have finished the query while this
                // one waited, so the query runs only once.
                map = this.values;
                if (map == null) {
                    // Disk reads are permitted on this thread during the query, and the finally
                    // block restores the previous policy even when the query throws.
                    StrictMode.ThreadPolicy threadPolicyAllowThreadDiskReads = StrictMode.allowThreadDiskReads();
                    try {
                        KindedBox query = new KindedBox(26, this);
                        Object result;
                        try {
                            result = query.compute();
                        } catch (SecurityException unused) {
                            // retry with the app's own identity
                            long callingIdentity = Binder.clearCallingIdentity();
                            try {
                                // If this second attempt also fails, the outer catch logs the
                                // failure and falls back to an empty map.
                                result = query.compute();
                            } finally {
                                Binder.restoreCallingIdentity(callingIdentity);
                            }
                        }
                        map = (Map) result;
                    } catch (SecurityException | SQLiteException | IllegalStateException e) {
                        LogInstrumentation.w("ConfigurationContentLdr", "Unable to query ContentProvider, using default values", e);
                        map = Collections.EMPTY_MAP;
                    } finally {
                        StrictMode.setThreadPolicy(threadPolicyAllowThreadDiskReads);
                    }
                    // The empty fallback is stored too, so after a failed query later calls on
                    // this instance return the empty map without querying again.
                    this.values = map;
                }
            }
        }
        if (map != null) {
            return map;
        }
        return Collections.EMPTY_MAP;
    }

    public static synchronized void clearAll() {
        SmallArrayMap map = instances;
        Iterator it = ((ArrayMapValues) map.values()).iterator();
        while (it.hasNext()) {
            ContentConfigProvider contentConfigProvider = (ContentConfigProvider) it.next();
            contentConfigProvider.resolver.unregisterContentObserver(contentConfigProvider.observer);
        }
        map.clear();
    }

    /**
     * Returns the registered provider for uri, or builds one and registers its observer without
     * descendant notifications; if registration throws SecurityException, the new provider is
     * returned but not stored, so the next call builds another.
     */
    public static ContentConfigProvider getInstance(ContentResolver contentResolver, Uri uri, Runnable runnable) {
        ContentConfigProvider contentConfigProvider;
        synchronized (ContentConfigProvider.class) {
            try {
                BaseArrayMap map = instances;
                contentConfigProvider = (ContentConfigProvider) map.get(uri);
                if (contentConfigProvider == null) {
                    try {
                        ContentConfigProvider created = new ContentConfigProvider(contentResolver, uri, runnable);
                        try {
                            contentResolver.registerContentObserver(uri, false, created.observer);
                            map.put(uri, created);
                            contentConfigProvider = created;
                        } catch (SecurityException unused) {
                            contentConfigProvider = created;
                        }
                    } catch (SecurityException unused2) {
                    }
                }
            } catch (Throwable th) {
                throw th;
            }
        }
        return contentConfigProvider;
    }
}
