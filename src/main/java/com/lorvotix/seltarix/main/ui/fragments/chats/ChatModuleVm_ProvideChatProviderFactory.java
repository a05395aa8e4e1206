package com.lorvotix.seltarix.main.ui.fragments.chats;

import Axo5dsjZks.ah1;
import Axo5dsjZks.m03;

import shared.ChatProvider;
import shared.EnvConfig;

import com.newrelic.agent.android.instrumentation.Instrumented;

import okhttp3.Interceptor;

/**
 * Supplies the Vm-scoped chat provider, getting all three inputs from their providers on each get
 * call.
 */
@Instrumented
public final class ChatModuleVm_ProvideChatProviderFactory implements m03 {
    private final m03 authInterceptorProvider;

    private final m03 appVersionInterceptorProvider;

    private final m03 envConfigProvider;

    @Override
    public ChatProvider get() {
        // Every call builds a new chat provider with its own OkHttpClient.
        return provideChatProvider((Interceptor) authInterceptorProvider.get(), (Interceptor) appVersionInterceptorProvider.get(), (EnvConfig) envConfigProvider.get());
    }

    private ChatModuleVm_ProvideChatProviderFactory(m03 authInterceptorProvider, m03 appVersionInterceptorProvider, m03 envConfigProvider) {
        this.authInterceptorProvider = authInterceptorProvider;
        this.appVersionInterceptorProvider = appVersionInterceptorProvider;
        this.envConfigProvider = envConfigProvider;
    }

    /**
     * Only stores the providers; nothing is resolved until get is called.
     */
    public static ChatModuleVm_ProvideChatProviderFactory create(m03 authInterceptorProvider, m03 appVersionInterceptorProvider, m03 envConfigProvider) {
        return new ChatModuleVm_ProvideChatProviderFactory(authInterceptorProvider, appVersionInterceptorProvider, envConfigProvider);
    }

    public static ChatProvider provideChatProvider(Interceptor authInterceptor, Interceptor appVersionInterceptor, EnvConfig envConfig) {
        ChatProvider result = ChatModuleVm.INSTANCE.provideChatProvider(authInterceptor, appVersionInterceptor, envConfig);
        ah1.i(result);
        return result;
    }
}
