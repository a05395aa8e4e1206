/*
 * Lazily builds the Hilt component wrapper for a Service and caches it. The first call checks that
 * the service's Application implements ComponentOwner, reads the app component through the
 * ServiceEntryPoint entry point, and wraps it in a ConfigHolder. Later calls return that same
 * holder without touching the Application again.
 */
package app.core;

import android.app.Application;
import android.app.Service;
import dagger.hilt.EntryPoints;
import dagger.hilt.internal.Preconditions;

public final class ServiceComponentProvider implements ComponentOwner {
        public final Service service;
        public ConfigHolder componentCache;

        public ServiceComponentProvider(Service service) {
            this.service = service;
        }

        @Override
        public final Object generatedComponent() {
            if (componentCache == null) {
                Application app = service.getApplication();
                boolean isApp = app instanceof ComponentOwner;
                // The failure message includes the Application's class name, so a wrong
                // application class shows up directly in the error.
                Preconditions.checkState(
                    isApp,
                    "Hilt service must be attached to an @HiltAndroidApp Application. Found: %s",
                    app.getClass());
                AppComponent component = ((AppComponent) EntryPoints.get(app, ServiceEntryPoint.class)).appComponent;
                componentCache = new ConfigHolder(component);
            }
            return componentCache;
        }
    }
