package app.core;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public interface InstrumentedMarker {}
