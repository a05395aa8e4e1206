/*
 * Empty interface carrying the agent's Instrumented annotation; it declares no members.
 */
package app.core;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public interface InstrumentedMarker2 {
}
