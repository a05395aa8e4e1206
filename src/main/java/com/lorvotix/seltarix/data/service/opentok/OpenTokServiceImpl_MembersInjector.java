/*
 * Fills the injected fields of an OpenTokServiceImpl from six Dagger providers. The constructor or
 * create stores the providers. injectMembers then asks each provider for a value and hands it to a
 * static setter that assigns one field directly, so those fields must be visible from this
 * package. The static setters can also be called on their own to set a single dependency.
 */
package com.lorvotix.seltarix.data.service.opentok;

import com.lorvotix.seltarix.data.DataLayer;
import com.lorvotix.seltarix.data.PreferenceBean;
import com.lorvotix.seltarix.model.core.OpenTokApiKeyProvider;
import com.lorvotix.seltarix.model.core.Settings;
import com.lorvotix.seltarix.model.core.utils.AppStateInterpreter;
import com.lorvotix.seltarix.model.service.BindListenableService_MembersInjector;
import com.lorvotix.seltarix.model.service.ServiceBindingListener;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OpenTokServiceImpl_MembersInjector implements MembersInjector<OpenTokServiceImpl> {
    /**
     * Each provider is queried once per injectMembers call, so whether instances are shared
     * between services depends on how that provider was bound.
     */
    private final Provider<ServiceBindingListener<OpenTokService>> serviceBindingListenerProvider;

    private final Provider<PreferenceBean> preferenceBeanProvider;

    private final Provider<OpenTokApiKeyProvider> openTokApiKeyProvider;

    private final Provider<DataLayer> dataLayerProvider;

    private final Provider<Settings> settingsProvider;

    private final Provider<AppStateInterpreter> appStateInterpreterProvider;

    public OpenTokServiceImpl_MembersInjector(
            Provider<ServiceBindingListener<OpenTokService>> serviceBindingListenerProvider,
            Provider<PreferenceBean> preferenceBeanProvider,
            Provider<OpenTokApiKeyProvider> openTokApiKeyProvider,
            Provider<DataLayer> dataLayerProvider,
            Provider<Settings> settingsProvider,
            Provider<AppStateInterpreter> appStateInterpreterProvider) {
        this.serviceBindingListenerProvider = serviceBindingListenerProvider;
        this.preferenceBeanProvider = preferenceBeanProvider;
        this.openTokApiKeyProvider = openTokApiKeyProvider;
        this.dataLayerProvider = dataLayerProvider;
        this.settingsProvider = settingsProvider;
        this.appStateInterpreterProvider = appStateInterpreterProvider;
    }

    /**
     * Static factory equivalent to the constructor, taking the providers in the same order.
     */
    public static MembersInjector<OpenTokServiceImpl> create(
            Provider<ServiceBindingListener<OpenTokService>> serviceBindingListenerProvider,
            Provider<PreferenceBean> preferenceBeanProvider,
            Provider<OpenTokApiKeyProvider> openTokApiKeyProvider,
            Provider<DataLayer> dataLayerProvider,
            Provider<Settings> settingsProvider,
            Provider<AppStateInterpreter> appStateInterpreterProvider) {
        return new OpenTokServiceImpl_MembersInjector(
                serviceBindingListenerProvider,
                preferenceBeanProvider,
                openTokApiKeyProvider,
                dataLayerProvider,
                settingsProvider,
                appStateInterpreterProvider);
    }

    /**
     * Delegates the service-binding listener to BindListenableService_MembersInjector, then
     * assigns the remaining five dependencies through this class's static setters.
     */
    @Override
    public void injectMembers(OpenTokServiceImpl instance) {
        // Each get() runs just before its assignment, so an exception from one provider leaves the
        // earlier fields set and the later ones untouched.
        BindListenableService_MembersInjector.injectServiceBindingListener(
                instance, serviceBindingListenerProvider.get());
        injectPreferenceBean(instance, preferenceBeanProvider.get());
        injectOpenTokApiKeyProvider(instance, openTokApiKeyProvider.get());
        injectDataLayer(instance, dataLayerProvider.get());
        injectSettings(instance, settingsProvider.get());
        injectAppStateInterpreter(instance, appStateInterpreterProvider.get());
    }

    /**
     * Assigns the given value as is, with no null check.
     */
    public static void injectPreferenceBean(OpenTokServiceImpl instance, PreferenceBean preferenceBean) {
        instance.preferenceBean = preferenceBean;
    }

    public static void injectOpenTokApiKeyProvider(
            OpenTokServiceImpl instance, OpenTokApiKeyProvider openTokApiKeyProvider) {
        instance.openTokApiKeyProvider = openTokApiKeyProvider;
    }

    public static void injectDataLayer(OpenTokServiceImpl instance, DataLayer dataLayer) {
        instance.dataLayer = dataLayer;
    }

    public static void injectSettings(OpenTokServiceImpl instance, Settings settings) {
        instance.settings = settings;
    }

    public static void injectAppStateInterpreter(
            OpenTokServiceImpl instance, AppStateInterpreter appStateInterpreter) {
        instance.appStateInterpreter = appStateInterpreter;
    }
}
