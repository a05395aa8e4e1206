/*
 * Adapts a dagger Lazy OkHttpClient to OkHttp's Call.Factory. The client is fetched from the Lazy
 * only inside newCall, which checks the request for null and returns the client's newCall for it.
 */
package app.core;

import dagger.Lazy;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Both kinds build a call in the same way: each call fetches the client from the lazy provider.
 */
public final class OkHttpCallFactory implements Call.Factory {

    public final int kind;
    public final Lazy clientProvider;

    /**
     * kind only picks a switch branch in newCall; every value other than 0 takes the default
     * branch.
     */
    public OkHttpCallFactory(Lazy clientProvider, int kind) {
        this.kind = kind;
        this.clientProvider = clientProvider;
    }

    @Override
    public final Call newCall(Request request) {
        switch (this.kind) {
            case 0:
                Checks.checkNotNullParameter(request, "request");
                OkHttpClient client = (OkHttpClient) this.clientProvider.get();
                return client.newCall(request);
            default:
                Checks.checkNotNullParameter(request, "request");
                OkHttpClient client2 = (OkHttpClient) this.clientProvider.get();
                return client2.newCall(request);
        }
    }
}
