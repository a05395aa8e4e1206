package com.opentok.android;

import android.util.SparseArray;

import com.newrelic.agent.android.instrumentation.Instrumented;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Instrumented
public class TransportStats {

    /**
     * Source-retained marker for int values taking the NETWORK_CONDITION_* constants; it is not
     * visible at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @Instrumented
    public @interface NetworkCondition {}

    /**
     * Network condition is unknown.
     */
    public static final int NETWORK_CONDITION_UNKNOWN = 0;

    /**
     * Network condition is critical.
     */
    public static final int NETWORK_CONDITION_CRITICAL = 1;

    /**
     * Network condition is at warning level.
     */
    public static final int NETWORK_CONDITION_WARNING = 2;

    /**
     * Network condition is fair.
     */
    public static final int NETWORK_CONDITION_FAIR = 3;

    /**
     * Network condition is good.
     */
    public static final int NETWORK_CONDITION_GOOD = 4;

    /**
     * Network condition is excellent.
     */
    public static final int NETWORK_CONDITION_EXCELLENT = 5;

    /**
     * Reason for the network condition is unknown.
     */
    public static final String NETWORK_CONDITION_REASON_UNKNOWN     = "unknown";

    /**
     * Reason for the network condition is based on network bandwidth.
     */
    public static final String NETWORK_CONDITION_REASON_BANDWIDTH   = "bandwidth";

    /**
     * Reason for the network condition is based on network's packet loss.
     */
    public static final String NETWORK_CONDITION_REASON_PACKET_LOSS = "packet_loss";

    /**
     * Reason for the network condition is none.
     */
    public static final String NETWORK_CONDITION_REASON_NONE         = "none";

    // Maps native reason codes to reason strings.
    private static final SparseArray<String> NETWORK_REASON_MAP = new SparseArray<String>() {{
        // Native code 0 means none and code 1 means unknown, which is not the order the string
        // constants are declared in.
        put(0, NETWORK_CONDITION_REASON_NONE);
        put(1, NETWORK_CONDITION_REASON_UNKNOWN);
        put(2, NETWORK_CONDITION_REASON_BANDWIDTH);
        put(3, NETWORK_CONDITION_REASON_PACKET_LOSS);
    }};


    /**
     * Estimated bandwidth available for the client's connection to the transport.
     */
    public long connectionEstimatedBandwidth;

    /**
     * Defines the quality of the network.
     */
    public int networkCondition;

    /**
     * Reason for the network condition.
     */
    public String networkConditionReason;

    /**
     * Stores the reason string as given, without checking it against the reason constants.
     */
    public TransportStats(long estimatedBandwidth, int condition, String reason) {
        this.connectionEstimatedBandwidth = estimatedBandwidth;
        this.networkCondition = condition;
        this.networkConditionReason = reason;
    }

    /**
     * Takes an integer reason code and translates it to its string through the map.
     */
    public TransportStats(long estimatedBandwidth, int condition, int reason) {
        this.connectionEstimatedBandwidth = estimatedBandwidth;
        this.networkCondition = condition;
        this.networkConditionReason = getReasonForCodeJNI(reason);
    }

    /**
     * Codes outside 0 to 3, for example 7 or -1, fall back to unknown, so the result is never
     * null.
     */
    private static String getReasonForCodeJNI(int reason) {
        String res = NETWORK_REASON_MAP.get(reason);
        return res != null ? res : NETWORK_CONDITION_REASON_UNKNOWN;
    }
}
