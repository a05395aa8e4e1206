package app.core;

import com.newrelic.agent.android.instrumentation.okhttp3.OkHttp3Instrumentation;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Both kinds build a call in the same way: each call fetches the client from the provider again,
 * and a non-null client is routed through the New Relic OkHttp3 instrumentation.
 */
public final class OkHttpCallFactory implements Call.Factory {

    public final int kind;
    public final ConnectionMarker clientProvider;

    public OkHttpCallFactory(ConnectionMarker clientProvider, int kind) {
        this.kind = kind;
        this.clientProvider = clientProvider;
    }

    @Override
    public final Call newCall(Request request) {
        switch (this.kind) {
            case 0:
                Checks.checkNotNullParameter(request, "request");
                // The provider is cast to DoubleCheckProvider, so any other ConnectionMarker
                // throws ClassCastException here.
                OkHttpClient client = (OkHttpClient) ((DoubleCheckProvider) this.clientProvider).get();
                if (client == null) {
                    return client.newCall(request);
                }
                return OkHttp3Instrumentation.newCall(client, request);
            default:
                Checks.checkNotNullParameter(request, "request");
                OkHttpClient client2 = (OkHttpClient) ((DoubleCheckProvider) this.clientProvider).get();
                if (client2 == null) {
                    return client2.newCall(request);
                }
                return OkHttp3Instrumentation.newCall(client2, request);
        }
    }
}
