/*
 * Closed set of outbound signals, each carrying a fixed signalId string and able to render a
 * payload for a given connection id. ClassroomAction and HandAction each have two singleton
 * variants that differ only in one boolean. Chat wraps a ChatOutgoingData and serializes it
 * separately with Gson through generateChatData. Of the three branches, only HandAction builds a
 * non-empty payload; ClassroomAction and Chat return an empty string from generatePayload.
 */
package com.lorvotix.seltarix.rtc.integration.models;

import app.core.Checks;

import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.Instrumented;

import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.NotNull;

@Instrumented
public abstract sealed class OutgoingSignal permits OutgoingSignal.ClassroomAction, OutgoingSignal.Chat, OutgoingSignal.HandAction {
    /**
     * Fixed per branch: "classroom-action" for both ClassroomAction variants, "chat" for Chat, and
     * "speaker-raise-hand" for both HandAction variants.
     */
    @NotNull
    private final String signalId;

    @NotNull
    public abstract String generatePayload(@NotNull String connectionId);

    @Instrumented
    public static abstract sealed class ClassroomAction extends OutgoingSignal
            permits ClassroomAction.EndWaitingNoVideo, ClassroomAction.EndWaitingWithVideo {
        private final boolean haveVideo;

        @Instrumented
        public static final class EndWaitingNoVideo extends ClassroomAction {

            @NotNull
            public static final EndWaitingNoVideo INSTANCE = new EndWaitingNoVideo();

            private EndWaitingNoVideo() {
                super(false, null);
            }
        }

        @Instrumented
        public static final class EndWaitingWithVideo extends ClassroomAction {

            @NotNull
            public static final EndWaitingWithVideo INSTANCE = new EndWaitingWithVideo();

            private EndWaitingWithVideo() {
                super(true, null);
            }
        }

        /**
         * Both variants share one signalId, and only haveVideo tells them apart.
         */
        private ClassroomAction(boolean haveVideo) {
            super("classroom-action", null);
            this.haveVideo = haveVideo;
        }

        public ClassroomAction(boolean haveVideo, DefaultConstructorMarker defaultConstructorMarker) {
            this(haveVideo);
        }

        public final boolean getHaveVideo() {
            return haveVideo;
        }

        @Override
        @NotNull
        public String generatePayload(@NotNull String connectionId) {
            Checks.checkNotNullParameter(connectionId, "connectionId");
            // The payload is the same empty string for both variants, so haveVideo is not part of
            // it.
            return "";
        }
    }

    @Instrumented
    public static final class Chat extends OutgoingSignal {

        @NotNull
        private final ChatOutgoingData data;

        public Chat(@NotNull ChatOutgoingData data) {
            super("chat", null);
            Checks.checkNotNullParameter(data, "data");
            this.data = data;
        }

        @NotNull
        public final ChatOutgoingData getData() {
            return this.data;
        }

        @Override
        @NotNull
        public String generatePayload(@NotNull String connectionId) {
            Checks.checkNotNullParameter(connectionId, "connectionId");
            // The chat content is not carried here, and callers get it from generateChatData
            // instead.
            return "";
        }

        @NotNull
        public final String generateChatData() {
            // A new Gson is made on each call. Its keys come from the ChatOutgoingData field
            // names, not from the kotlinx descriptor.
            Gson gson = new Gson();
            String json = gson.toJson(data);
            Checks.checkNotNullExpressionValue(json, "toJson(...)");
            return json;
        }
    }

    @Instrumented
    public static abstract sealed class HandAction extends OutgoingSignal
            permits HandAction.LowerHand, HandAction.RaiseHand {
        /**
         * This field has no initializer and is assigned nowhere in these classes, so every payload
         * built here reports false.
         */
        private boolean isAllowed;
        private final boolean raiseHand;
        private final int raiseHandOrder;

        @Instrumented
        public static final class LowerHand extends HandAction {

            @NotNull
            public static final LowerHand INSTANCE = new LowerHand();

            private LowerHand() {
                super(false, null);
            }
        }

        @Instrumented
        public static final class RaiseHand extends HandAction {

            @NotNull
            public static final RaiseHand INSTANCE = new RaiseHand();

            private RaiseHand() {
                super(true, null);
            }
        }

        private HandAction(boolean raiseHand) {
            super("speaker-raise-hand", null);
            this.raiseHand = raiseHand;
            // Raising maps to order 1 and lowering maps to order 2.
            this.raiseHandOrder = raiseHand ? 1 : 2;
        }

        public HandAction(boolean raiseHand, DefaultConstructorMarker defaultConstructorMarker) {
            this(raiseHand);
        }

        @Override
        @NotNull
        public String generatePayload(@NotNull String connectionId) {
            Checks.checkNotNullParameter(connectionId, "connectionId");
            // Built by string concatenation. For example, RaiseHand with "abc" gives
            // {"connectionId":"abc", "raiseHandOrder":1, "raiseHand":true, "isAllowed":false}.
            return "{\"connectionId\":\"" + connectionId + "\", \"raiseHandOrder\":" + this.raiseHandOrder + ", \"raiseHand\":" + this.raiseHand + ", \"isAllowed\":" + this.isAllowed + "}";
        }
    }

    private OutgoingSignal(String signalId) {
        this.signalId = signalId;
    }

    /**
     * Subclasses call this overload with a null marker, which is ignored, because the one-argument
     * constructor is private.
     */
    public OutgoingSignal(String signalId, DefaultConstructorMarker defaultConstructorMarker) {
        this(signalId);
    }

    @NotNull
    public final String getSignalId() {
        return this.signalId;
    }
}
