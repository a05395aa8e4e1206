package com.lorvotix.seltarix.main.ui.fragments.chats;

import Axo5dsjZks.m03;
import Axo5dsjZks.vy1;
import Axo5dsjZks.yp0;

import app.core.MarkerInterface2;

import android.app.Application;

import com.newrelic.agent.android.instrumentation.Instrumented;

/**
 * Builds a new VmChat from its three providers on each get call.
 */
@Instrumented
public final class VmChat_Factory implements m03 {
    private final m03 appProvider;

    private final m03 sessionDataStorageProvider;

    private final m03 chatApiServiceProvider;

    @Override
    public VmChat get() {
        // The chat API service provider goes through yp0.a instead of being read with get.
        return newInstance((Application) appProvider.get(), (MarkerInterface2) sessionDataStorageProvider.get(), yp0.a(chatApiServiceProvider));
    }

    private VmChat_Factory(m03 appProvider, m03 sessionDataStorageProvider, m03 chatApiServiceProvider) {
        this.appProvider = appProvider;
        this.sessionDataStorageProvider = sessionDataStorageProvider;
        this.chatApiServiceProvider = chatApiServiceProvider;
    }

    public static VmChat_Factory create(m03 appProvider, m03 sessionDataStorageProvider, m03 chatApiServiceProvider) {
        return new VmChat_Factory(appProvider, sessionDataStorageProvider, chatApiServiceProvider);
    }

    /**
     * Lets a VmChat be built straight from values, without providers.
     */
    public static VmChat newInstance(Application app, MarkerInterface2 sessionDataStorage, vy1 chatApiService) {
        return new VmChat(app, sessionDataStorage, chatApiService);
    }
}
