/*
 * Supplies ChatProvider instances for dependency injection. create stores three providers, and
 * each get reads the auth interceptor, the app version interceptor and the server config from them
 * in that order and passes them to the static provideChatProvider. That method delegates to the
 * ChatModuleView singleton and hands the result to Preconditions.checkNotNullFromProvides before
 * returning it. Nothing is cached here, so each get builds a new client and provider.
 */
package com.lorvotix.seltarix.main.ui.fragments.chats;

import app.core.ServerConfig;

import com.seltarix.chat.ChatProvider;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import com.newrelic.agent.android.instrumentation.Instrumented;

import okhttp3.Interceptor;

@Instrumented
public final class ChatModuleView_ProvideChatProviderFactory implements Provider {
    private final Provider authInterceptorProvider;

    private final Provider appVersionInterceptorProvider;

    private final Provider envConfigProvider;

    @Override
    public ChatProvider get() {
        // The providers are raw, so one that yields an object of the wrong type fails here with a
        // ClassCastException.
        return provideChatProvider((Interceptor) authInterceptorProvider.get(), (Interceptor) appVersionInterceptorProvider.get(), (ServerConfig) envConfigProvider.get());
    }

    private ChatModuleView_ProvideChatProviderFactory(Provider authInterceptorProvider, Provider appVersionInterceptorProvider, Provider envConfigProvider) {
        this.authInterceptorProvider = authInterceptorProvider;
        this.appVersionInterceptorProvider = appVersionInterceptorProvider;
        this.envConfigProvider = envConfigProvider;
    }

    public static ChatModuleView_ProvideChatProviderFactory create(Provider authInterceptorProvider, Provider appVersionInterceptorProvider, Provider envConfigProvider) {
        return new ChatModuleView_ProvideChatProviderFactory(authInterceptorProvider, appVersionInterceptorProvider, envConfigProvider);
    }

    public static ChatProvider provideChatProvider(Interceptor authInterceptor, Interceptor appVersionInterceptor, ServerConfig envConfig) {
        ChatProvider result = ChatModuleView.INSTANCE.provideChatProvider(authInterceptor, appVersionInterceptor, envConfig);
        Preconditions.checkNotNullFromProvides(result);
        return result;
    }
}
