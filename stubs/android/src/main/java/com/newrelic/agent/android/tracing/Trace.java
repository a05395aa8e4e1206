/*
 * Stand-in for the New Relic Android agent (monitoring service, not served here): a trace handed to
 * instrumented classes. Written from the app's callers.
 */
package com.newrelic.agent.android.tracing;

public class Trace {
}
