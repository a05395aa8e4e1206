package com.opentok.android;

import com.newrelic.agent.android.instrumentation.Instrumented;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The source of the network degradation.
 */
@Instrumented
public final class NetworkDegradationSource {

    /**
     * No quality degradation was detected.
     */
    public static final int NONE = 0;

    /**
     * The quality degradation was caused by both the local participant and the remote participant,
     * or the source of the degradation was unclear.
     */
    public static final int BOTH_OR_UNCLEAR = 1;

    /**
     * The quality degradation was caused by the local participant.
     */
    public static final int LOCAL = 2;


    /**
     * The quality degradation was caused by the remote participant.
     */
    public static final int REMOTE = 3;

    /**
     * Source-retained, so the annotation never reaches class files and cannot be checked at
     * runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @Instrumented
    public @interface Source {}

    /**
     * Private so the class stays a holder for the int constants above.
     */
    private NetworkDegradationSource() {
        // No instances
    }
}
