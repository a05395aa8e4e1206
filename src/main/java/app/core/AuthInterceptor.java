/*
 * OkHttp interceptor that adds a bearer Authorization header to each request whenever the token
 * provider returns a token.
 */
package app.core;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class AuthInterceptor implements Interceptor {
    public final Action tokenProvider;

    public AuthInterceptor(Action tokenProvider) {
        this.tokenProvider = tokenProvider;
    }

    @Override
    public final Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // The provider is asked on every request, so a new token takes effect on the next call; a
        // null token sends the request unchanged.
        String token = (String) tokenProvider.invoke();
        if (token != null) {
            Request.Builder builder = request.newBuilder();
            // OkHttp's header() replaces any existing Authorization value, so a token "abc"
            // becomes exactly "Bearer abc".
            Request.Builder builder2 = builder.header("Authorization", "Bearer " + token);
            Request build = builder2.build();
            return chain.proceed(build);
        }
        return chain.proceed(request);
    }
}
