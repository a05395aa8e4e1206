/*
 * Stand-in for the New Relic Android agent (monitoring service, not served here): the marker its build
 * plugin puts on instrumented classes. Written from the app's callers.
 */
package com.newrelic.agent.android.instrumentation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface Instrumented {
}
