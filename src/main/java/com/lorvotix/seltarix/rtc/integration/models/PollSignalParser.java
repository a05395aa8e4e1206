/*
 * Turns raw poll signal JSON into an IncomingSignal.Polls value in two passes. It first decodes
 * only the type through PollTypeData, then decodes the same string again with the payload class
 * for that type. Type 1 yields a NewPoll, and type 3 yields PollCompleted or PollClosed depending
 * on the payload text. Any other type, or a completion payload matching neither word, yields
 * Empty.
 */
package com.lorvotix.seltarix.rtc.integration.models;

import app.core.Checks;
import app.core.NetworkUtils;

import com.newrelic.agent.android.instrumentation.Instrumented;

import kotlin.jvm.internal.DefaultConstructorMarker;

import kotlinx.serialization.json.Json;

import org.jetbrains.annotations.NotNull;

@Instrumented
final class PollSignalParser {
    @NotNull
    private final Json json;

    private static final int TYPE_NEW_POLL = 1;

    private static final int TYPE_COMPLETION = 3;

    @NotNull
    private static final String PAYLOAD_COMPLETED = "COMPLETED";

    @NotNull
    private static final String PAYLOAD_CLOSED = "CLOSED";

    @NotNull
    private static final Companion Companion = new Companion(null);

    @Instrumented
    public static final class Companion {
        private Companion() {
        }
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    public PollSignalParser(@NotNull Json json) {
        Checks.checkNotNullParameter(json, "json");
        this.json = json;
    }

    @NotNull
    public final IncomingSignal.Polls parse(@NotNull String data) {
        Checks.checkNotNullParameter(data, "data");
        IncomingSignal.Polls buildNewPoll;
        // Decoding errors from json are not caught and propagate to the caller.
        int type = json.decodeFromString(PollTypeData.Companion.serializer(), data).getType();
        if (type == TYPE_NEW_POLL) {
            buildNewPoll = buildNewPoll(data);
        } else if (type == TYPE_COMPLETION) {
            buildNewPoll = buildPollCompletion(data);
        } else {
            buildNewPoll = IncomingSignal.Polls.Empty.INSTANCE;
        }
        return buildNewPoll;
    }

    private final IncomingSignal.Polls buildPollCompletion(String data) {
        String payload = json.decodeFromString(PollCompletionPayload.Companion.serializer(), data).getPayload();
        // The comparison is exact and case-sensitive, so "completed" in lowercase falls through to
        // Empty.
        return Checks.areEqual(payload, PAYLOAD_COMPLETED) ? IncomingSignal.Polls.PollCompleted.INSTANCE : Checks.areEqual(payload, PAYLOAD_CLOSED) ? IncomingSignal.Polls.PollClosed.INSTANCE : IncomingSignal.Polls.Empty.INSTANCE;
    }

    private final IncomingSignal.Polls.NewPoll buildNewPoll(String data) {
        Json jsonCodec = json;
        NewPollPayload newPollPayload = jsonCodec.decodeFromString(NewPollPayload.Companion.serializer(), data);
        // The NewPoll always gets an empty string as its first argument, and its model comes from
        // NetworkUtils.toPollModel applied to the decoded payload.
        return new IncomingSignal.Polls.NewPoll("", NetworkUtils.toPollModel(newPollPayload.getPayload()));
    }
}
