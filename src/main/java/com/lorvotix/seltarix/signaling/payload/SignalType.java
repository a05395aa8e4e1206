/*
 * Lists the kinds of signaling events. PayloadKt.getType maps each one to the message type string
 * sent with it.
 */
package com.lorvotix.seltarix.signaling.payload;

import kotlin.enums.EnumEntries;

import com.newrelic.agent.android.instrumentation.Instrumented;

import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

@Instrumented
public enum SignalType {
    HELLO,
    RAISE_HAND,
    WAITING,
    END_WAITING,
    PUBLISHING,
    MIC_HANDLING,
    VIDEO_HANDLING,
    STREAMING,
    LOBBY_WAITING,
    ADMIT_TO_MEETING,
    REJECT_FROM_MEETING,
    DISCONNECT,
    CONNECT,
    INTERPRETER_SET_ROOM,
    INTERPRETER_SET_PUBLISH_STATUS,
    INTERPRETER_CONNECT,
    INTERPRETER_START_PUBLISH,
    INTERPRETER_STOP_PUBLISH,
    GOOD_BYE;

    private static final EnumEntries $ENTRIES;

    @NotNull
    public static EnumEntries getEntries() {
        return $ENTRIES;
    }

    static {
        // Built once from values() when the class loads, so it keeps declaration order, matching
        // each constant's ordinal. getEntries returns this same list on every call.
        $ENTRIES = EnumEntriesKt.enumEntries(values());
    }
}
