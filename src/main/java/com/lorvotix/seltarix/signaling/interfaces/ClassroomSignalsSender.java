package com.lorvotix.seltarix.signaling.interfaces;

import com.newrelic.agent.android.instrumentation.Instrumented;

/**
 * Sends raise-hand and lower-hand signals.
 */
@Instrumented
public interface ClassroomSignalsSender {

    /**
     * Marks the local user's raised hand.
     */
    void raiseHand();

    /**
     * Withdraws a hand raised with raiseHand.
     */
    void lowerHand();
}
