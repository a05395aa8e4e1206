/*
 * Lists the three outcomes of sending a signal and exposes them as EnumEntries built once from
 * values().
 */
package com.lorvotix.seltarix.rtc.integration.models;

import kotlin.enums.EnumEntries;

import com.newrelic.agent.android.instrumentation.Instrumented;

import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

@Instrumented
public enum SignalSendingResult {
    SUCCESS,
    NO_CONNECTION,
    NON_SRC_SESSION;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries getEntries() {
        return $ENTRIES;
    }

}
