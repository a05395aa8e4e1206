package com.lorvotix.seltarix.rtc.integration;

import com.newrelic.agent.android.instrumentation.Instrumented;

/**
 * Used to fail a pending connect call with the session's error message.
 */
@Instrumented
public final class SessionError extends Exception {
    public SessionError(String message) {
        super(message);
    }

    // No stack trace is captured for this error.
    @Override
    public final Throwable fillInStackTrace() {
        // Returning this without filling leaves the stack trace empty and keeps construction
        // cheap.
        return this;
    }
}
