/*
 * Describes a video on or off change for a named stream, split by whether the streamer or the
 * viewer made it. The two streamer variants also record whether the stream is subscribed, while
 * the viewer variants carry only the stream name. VideoStatus has only a private constructor and a
 * marker overload, and each nested subclass reaches it through super(null).
 */
package com.lorvotix.seltarix.rtc.integration.models;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.newrelic.agent.android.instrumentation.Instrumented;

import org.jetbrains.annotations.NotNull;

@Instrumented
public abstract class VideoStatus {

    @Instrumented
    public static final class DisabledByStreamer extends VideoStatus {

        @NotNull
        private final String streamName;
        /**
         * Kept as given and not checked against any other state.
         */
        private final boolean subscribed;

        public DisabledByStreamer(@NotNull String streamName, boolean subscribed) {
            super(null);
            // The null check runs after the super call, so a null name still throws before any
            // field is set.
            Intrinsics.checkNotNullParameter(streamName, "streamName");
            this.streamName = streamName;
            this.subscribed = subscribed;
        }

        @NotNull
        public final String getStreamName() {
            return this.streamName;
        }

        public final boolean getSubscribed() {
            return this.subscribed;
        }
    }

    @Instrumented
    public static final class DisabledByViewer extends VideoStatus {

        @NotNull
        private final String streamName;

        public DisabledByViewer(@NotNull String streamName) {
            super(null);
            // Same rule as for the streamer variants: a null stream name throws
            // NullPointerException-style Kotlin errors from Intrinsics before the field is
            // assigned.
            Intrinsics.checkNotNullParameter(streamName, "streamName");
            this.streamName = streamName;
        }

        @NotNull
        public final String getStreamName() {
            return this.streamName;
        }
    }

    @Instrumented
    public static final class EnabledByStreamer extends VideoStatus {

        @NotNull
        private final String streamName;
        private final boolean subscribed;

        public EnabledByStreamer(@NotNull String streamName, boolean subscribed) {
            super(null);
            Intrinsics.checkNotNullParameter(streamName, "streamName");
            this.streamName = streamName;
            this.subscribed = subscribed;
        }

        @NotNull
        public final String getStreamName() {
            return this.streamName;
        }

        public final boolean getSubscribed() {
            return this.subscribed;
        }
    }

    @Instrumented
    public static final class EnabledByViewer extends VideoStatus {

        @NotNull
        private final String streamName;

        public EnabledByViewer(@NotNull String streamName) {
            super(null);
            Intrinsics.checkNotNullParameter(streamName, "streamName");
            this.streamName = streamName;
        }

        @NotNull
        public final String getStreamName() {
            return this.streamName;
        }
    }

    /**
     * Private, so outside code creates subtypes only through the public marker overload.
     */
    private VideoStatus() {
    }

    public VideoStatus(DefaultConstructorMarker defaultConstructorMarker) {
        this();
    }
}
