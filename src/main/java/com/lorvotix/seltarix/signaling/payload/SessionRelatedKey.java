/*
 * Turns a format template into a key scoped to one session by putting the stored session id into
 * it.
 */
package com.lorvotix.seltarix.signaling.payload;

import app.core.Checks;

import com.newrelic.agent.android.instrumentation.Instrumented;

import org.jetbrains.annotations.NotNull;

@Instrumented
public final class SessionRelatedKey {
    @NotNull
    private final String sessionId;

    public SessionRelatedKey(@NotNull final String sessionId) {
        Checks.checkNotNullParameter(sessionId, "sessionId");
        this.sessionId = sessionId;
    }

    @NotNull
    public final String getKey(@NotNull final String prefix) {
        Checks.checkNotNullParameter(prefix, "prefix");
        // With prefix "waiting:%s" and id s1 this gives "waiting:s1". A prefix without %s comes
        // back unchanged.
        return String.format(prefix, this.sessionId);
    }
}
