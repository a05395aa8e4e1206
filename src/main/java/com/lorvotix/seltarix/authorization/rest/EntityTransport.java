/*
 * Abstract serializable base for transport types, with a companion instance and a lazily built
 * serializer; PUBLICATION mode lets racing threads each compute it, but one result is kept for
 * all.
 */
package com.lorvotix.seltarix.authorization.rest;

import app.core.DefaultProviders;
import kotlinx.serialization.Serializable;

import com.newrelic.agent.android.instrumentation.Instrumented;

import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

import org.jetbrains.annotations.NotNull;

@Serializable
@Instrumented
public abstract class EntityTransport {

    @NotNull
    public static final EntityTransport$Companion Companion = new EntityTransport$Companion();
    public static final Object lazySerializer = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, new DefaultProviders(21));

}
