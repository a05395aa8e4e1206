/*
 * Declares an abstract base type with no instance members, only a shared companion instance and
 * one lazily created value.
 */
package com.lorvotix.seltarix.datastore.models;

import app.core.ClassMarker;
import app.core.ProviderFactory2;

import com.newrelic.agent.android.instrumentation.Instrumented;

import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

import org.jetbrains.annotations.NotNull;

@ClassMarker
@Instrumented
public abstract class Transport {
    @NotNull
    public static final Transport$Companion Companion = new Transport$Companion();
    /**
     * Kotlin Lazy in PUBLICATION mode: concurrent first reads may each run the initializer, but
     * all readers see the first value published.
     */
    public static final Object lazyValue = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, new ProviderFactory2(23));
}
