/*
 * Stand-in for the New Relic Android agent (monitoring service, not served here): what an instrumented
 * class implements to receive its trace. Written from the app's callers.
 */
package com.newrelic.agent.android.api.v2;

import com.newrelic.agent.android.tracing.Trace;

public interface TraceFieldInterface {
    void _nr_setTrace(Trace trace);
}
