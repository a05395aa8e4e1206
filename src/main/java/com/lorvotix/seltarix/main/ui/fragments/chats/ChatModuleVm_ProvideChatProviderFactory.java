/*
 * Supplies ChatProvider instances for dependency injection. Each get pulls the auth interceptor,
 * the app version interceptor and the server config from the three stored providers, in that
 * order, and passes them to the static provideChatProvider. That method calls the ChatModuleVm
 * singleton and passes its result through Preconditions.checkNotNullFromProvides. No instance is
 * kept, so every get creates a new client and provider.
 */
package com.lorvotix.seltarix.main.ui.fragments.chats;

import app.core.ServerConfig;

import com.seltarix.chat.ChatProvider;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import com.newrelic.agent.android.instrumentation.Instrumented;

import okhttp3.Interceptor;

@Instrumented
public final class ChatModuleVm_ProvideChatProviderFactory implements Provider {
    private final Provider authInterceptorProvider;

    private final Provider appVersionInterceptorProvider;

    private final Provider envConfigProvider;

    @Override
    public ChatProvider get() {
        // Raw providers mean that an object of the wrong type fails at these casts with a
        // ClassCastException.
        return provideChatProvider((Interceptor) authInterceptorProvider.get(), (Interceptor) appVersionInterceptorProvider.get(), (ServerConfig) envConfigProvider.get());
    }

    private ChatModuleVm_ProvideChatProviderFactory(Provider authInterceptorProvider, Provider appVersionInterceptorProvider, Provider envConfigProvider) {
        this.authInterceptorProvider = authInterceptorProvider;
        this.appVersionInterceptorProvider = appVersionInterceptorProvider;
        this.envConfigProvider = envConfigProvider;
    }

    public static ChatModuleVm_ProvideChatProviderFactory create(Provider authInterceptorProvider, Provider appVersionInterceptorProvider, Provider envConfigProvider) {
        return new ChatModuleVm_ProvideChatProviderFactory(authInterceptorProvider, appVersionInterceptorProvider, envConfigProvider);
    }

    public static ChatProvider provideChatProvider(Interceptor authInterceptor, Interceptor appVersionInterceptor, ServerConfig envConfig) {
        ChatProvider result = ChatModuleVm.INSTANCE.provideChatProvider(authInterceptor, appVersionInterceptor, envConfig);
        Preconditions.checkNotNullFromProvides(result);
        return result;
    }
}
