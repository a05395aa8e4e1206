/*
 * Creates VmChat instances for dependency injection. get reads the application and the session
 * storage from their providers on every call, and it hands over the chat API service provider
 * wrapped in DoubleCheck.lazy. newInstance is the one place here that calls the VmChat
 * constructor.
 */
package com.lorvotix.seltarix.main.ui.fragments.chats;

import app.core.PreferenceStore;

import dagger.Lazy;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

import android.app.Application;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class VmChat_Factory implements Provider {
    private final Provider appProvider;

    private final Provider sessionDataStorageProvider;

    private final Provider chatApiServiceProvider;

    /**
     * The Lazy from DoubleCheck.lazy asks the provider only on its first read and returns that
     * same object afterwards, so the service is not created until it is first used.
     */
    @Override
    public VmChat get() {
        // The chat API service provider goes through DoubleCheck.lazy instead of being read with get.
        return newInstance((Application) appProvider.get(), (PreferenceStore) sessionDataStorageProvider.get(), DoubleCheck.lazy(chatApiServiceProvider));
    }

    private VmChat_Factory(Provider appProvider, Provider sessionDataStorageProvider, Provider chatApiServiceProvider) {
        this.appProvider = appProvider;
        this.sessionDataStorageProvider = sessionDataStorageProvider;
        this.chatApiServiceProvider = chatApiServiceProvider;
    }

    public static VmChat_Factory create(Provider appProvider, Provider sessionDataStorageProvider, Provider chatApiServiceProvider) {
        return new VmChat_Factory(appProvider, sessionDataStorageProvider, chatApiServiceProvider);
    }

    public static VmChat newInstance(Application app, PreferenceStore sessionDataStorage, Lazy chatApiService) {
        return new VmChat(app, sessionDataStorage, chatApiService);
    }
}
