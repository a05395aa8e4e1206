/*
 * Builds the chat provider bound under ChatingScope.View: provideChatProvider checks its three
 * arguments, builds an OkHttpClient that runs the auth and app version interceptors followed by a
 * logging interceptor, and wraps that client with the server config's chatUrl in an
 * OkHttpChatProvider. Each call builds a fresh client and provider, so a caller that wants one
 * shared instance must keep the result.
 */
package com.lorvotix.seltarix.main.ui.fragments.chats;

import app.core.Checks;
import app.core.ServerConfig;

import com.seltarix.chat.ChatProvider;

import com.seltarix.chat.OkHttpChatProvider;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import org.jetbrains.annotations.NotNull;

@Instrumented
public final class ChatModuleView {
    public static final int $stable = 0;

    @NotNull
    public static final ChatModuleView INSTANCE = new ChatModuleView();

    private ChatModuleView() {
    }

    private final OkHttpClient buildChatOkHttpClient(
            Interceptor authInterceptor,
            Interceptor appVersionInterceptor
    ) {
        // A read timeout of 0 turns read timeouts off in OkHttp, so a response that is slow to
        // send data is never cut off; failed connections are retried, and interceptors run in the
        // order they were added.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .readTimeout(0, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .addInterceptor(authInterceptor)
                .addInterceptor(appVersionInterceptor)
                ;

        // Runs after the auth interceptor, so headers and bodies stay out of the log
        final HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        httpLoggingInterceptor.level(HttpLoggingInterceptor.Level.BASIC);

        builder.addInterceptor(httpLoggingInterceptor);

        return builder.build();
    }

    /**
     * The ChatingScope.View qualifier keeps this provider apart from the Vm-qualified one in
     * ChatModuleVm, which is built the same way.
     */
    @NotNull
    @ChatingScope.View
    public final ChatProvider provideChatProvider(
            @NotNull Interceptor authInterceptor,
            @NotNull Interceptor appVersionInterceptor,
            @NotNull ServerConfig envConfig
    ) {
        Checks.checkNotNullParameter(authInterceptor, "authInterceptor");
        Checks.checkNotNullParameter(appVersionInterceptor, "appVersionInterceptor");
        Checks.checkNotNullParameter(envConfig, "envConfig");
        final OkHttpClient okHttpClient = buildChatOkHttpClient(
                authInterceptor,
                appVersionInterceptor
        );

        // The chat URL comes from the server config.
        return new OkHttpChatProvider(
                okHttpClient,
                envConfig.chatUrl
        );
    }

}
