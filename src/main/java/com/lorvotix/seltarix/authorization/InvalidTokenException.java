/*
 * Signals an invalid token; overriding fillInStackTrace skips stack capture, so instances are
 * cheap to create and carry no trace.
 */
package com.lorvotix.seltarix.authorization;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class InvalidTokenException extends IllegalArgumentException {
    @Override
    public final Throwable fillInStackTrace() {
        return this;
    }
}
