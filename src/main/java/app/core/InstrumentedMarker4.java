/*
 * Empty marker interface carrying the monitoring agent's Instrumented annotation.
 */
package app.core;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public interface InstrumentedMarker4 {
}
