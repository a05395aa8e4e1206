/*
 * Builds the shared main-thread dispatcher holder once, during class initialization. The static
 * block takes the first MainDispatcherProvider from a list holding one instance. It throws
 * IllegalStateException if no provider is found or the main Looper is absent. Otherwise it wraps
 * what AsyncHandlerFactory.create returns for the main looper in a HandlerHolder. An exception
 * here surfaces as ExceptionInInitializerError on first access, and later uses of the class then
 * fail.
 */
package app.core;

import android.os.Looper;

import java.util.Arrays;
import java.util.Iterator;
import java.util.ServiceConfigurationError;

public abstract class MainDispatcherLoader {
    public static final HandlerHolder mainDispatcher;

    static {
        // Reading the value forces the holder's class initialization.
        int systemPropsValue = SystemPropsHolder.value;
        Object obj = null;
        String property = null;
        // A SecurityException while reading the system property is swallowed, leaving property
        // null.
        try {
            property = System.getProperty("kotlinx.coroutines.fast.service.loader");
        } catch (SecurityException ignored) {
        }
        if (property != null) {
            Boolean.parseBoolean(property);
        }
        Iterator iterator;
        // Any failure building the provider iterator is rethrown as ServiceConfigurationError
        // carrying the original message and cause.
        try {
            iterator = Arrays.asList(new MainDispatcherProvider[]{new MainDispatcherProvider()}).iterator();
        } catch (Throwable th) {
            throw new ServiceConfigurationError(th.getMessage(), th);
        }
        Iterator providers = SequenceUtils.toList(SequenceUtils.asSequence(iterator)).iterator();
        // The first provider is kept; any later ones are iterated without being used.
        if (providers.hasNext()) {
            obj = providers.next();
            if (providers.hasNext()) {
                ((MainDispatcherProvider) obj).getClass();
                do {
                    ((MainDispatcherProvider) providers.next()).getClass();
                } while (providers.hasNext());
            }
        }
        if ((MainDispatcherProvider) obj == null) {
            throw new IllegalStateException("Module with the Main dispatcher is missing. Add dependency providing the Main dispatcher, e.g. 'kotlinx-coroutines-android' and ensure it has the same version as 'kotlinx-coroutines-core'");
        }
        Looper mainLooper = Looper.getMainLooper();
        // A null main looper is rejected here, so the holder never wraps a missing looper.
        if (mainLooper == null) {
            throw new IllegalStateException("The main looper is not available");
        }
        mainDispatcher = new HandlerHolder(AsyncHandlerFactory.create(mainLooper));
    }
}
