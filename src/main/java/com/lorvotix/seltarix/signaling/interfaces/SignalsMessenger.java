/*
 * Declares how signals travel. A caller registers a coroutine SendChannel that incoming signals
 * are delivered into, and sends outgoing signals, each send giving back a SignalSendingResult.
 */
package com.lorvotix.seltarix.signaling.interfaces;

import com.lorvotix.seltarix.rtc.integration.models.IncomingSignal;
import com.lorvotix.seltarix.rtc.integration.models.OutgoingSignal;
import com.lorvotix.seltarix.rtc.integration.models.SignalSendingResult;
import com.newrelic.agent.android.instrumentation.Instrumented;

import kotlinx.coroutines.channels.SendChannel;

import org.jetbrains.annotations.NotNull;

/**
 * Registers the signals channel and sends outgoing signals.
 */
@Instrumented
public interface SignalsMessenger {

    /**
     * Takes the channel that later incoming signals are to be sent into.
     */
    void registerSignalsChannel(@NotNull SendChannel<IncomingSignal> channel);

    @NotNull
    SignalSendingResult sendSignal(@NotNull OutgoingSignal signal);
}
