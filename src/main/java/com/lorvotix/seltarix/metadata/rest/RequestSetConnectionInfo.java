/*
 * Builds the request body that posts connection metadata for a session: a metadata field holding
 * JSON text produced by MetadataJsonEncoder, the session id, and a role that defaults to
 * "PUBLISHER". The Companion factories choose interpreter or speaker metadata, the channel
 * direction and whether an empty ActiveLanguages is attached, then wrap the encoded string with
 * the session id. The nested $serializer writes and reads the three elements by index. The
 * mask-taking constructor requires metadata and sessionId and falls back to "PUBLISHER" when role
 * is absent.
 */
package com.lorvotix.seltarix.metadata.rest;

import app.core.Checks;

import com.newrelic.agent.android.instrumentation.Instrumented;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import kotlinx.serialization.internal.StringSerializer;

import org.jetbrains.annotations.NotNull;

@Instrumented
public final class RequestSetConnectionInfo {
    /**
     * Holds the JSON text from MetadataJsonEncoder as a plain string element, so on the wire it is
     * a quoted, escaped string inside this object rather than a nested object.
     */
    public final String metadata;
    public final String sessionId;
    /**
     * Both constructors default this to "PUBLISHER"; only the mask-taking one can set another
     * value.
     */
    public final String role;

    @NotNull
    public static final Companion Companion = new Companion();

    @Instrumented
    public static final class Companion {
        @NotNull
        public final KSerializer serializer() {
            return $serializer.INSTANCE;
        }

        /**
         * Interpreter metadata on the incoming channel, with activeLanguages null and chairperson
         * forced to false by mask 15360.
         */
        @NotNull
        public static RequestSetConnectionInfo createIncoming(String sessionId, String authToken, String userId, String name, String deviceId, String language) {
            Checks.checkNotNullParameter(sessionId, "sessionId");
            return new RequestSetConnectionInfo(MetadataJsonEncoder.encodeInterpreter(authToken, userId, name, deviceId, (ActiveLanguages) null, ChannelType.INCOMING, language), sessionId);
        }

        /**
         * Same as createIncoming, but on the outgoing channel.
         */
        @NotNull
        public static RequestSetConnectionInfo createOutgoing(String sessionId, String authToken, String userId, String name, String deviceId, String language) {
            Checks.checkNotNullParameter(sessionId, "sessionId");
            return new RequestSetConnectionInfo(MetadataJsonEncoder.encodeInterpreter(authToken, userId, name, deviceId, (ActiveLanguages) null, ChannelType.OUTGOING, language), sessionId);
        }

        /**
         * Same as createIncoming, but attaches a new ActiveLanguages instead of null.
         */
        @NotNull
        public static RequestSetConnectionInfo createIncomingWithLanguages(String sessionId, String authToken, String userId, String name, String deviceId, String language) {
            Checks.checkNotNullParameter(sessionId, "sessionId");
            return new RequestSetConnectionInfo(MetadataJsonEncoder.encodeInterpreter(authToken, userId, name, deviceId, new ActiveLanguages(), ChannelType.INCOMING, language), sessionId);
        }

        /**
         * Speaker metadata on the incoming channel with a new ActiveLanguages. The chairperson
         * argument is kept, while cloneWindow in the encoded metadata is false, because the
         * Metadata encoding constructor sets it so.
         */
        @NotNull
        public static RequestSetConnectionInfo createIncomingWithCloneWindow(String sessionId, String authToken, String userId, String name, String deviceId, String language, boolean chairperson) {
            Checks.checkNotNullParameter(sessionId, "sessionId");
            return new RequestSetConnectionInfo(MetadataJsonEncoder.encodeSpeakerWithChairperson(authToken, userId, name, deviceId, new ActiveLanguages(), ChannelType.INCOMING, language, chairperson), sessionId);
        }

        /**
         * Like createIncomingWithCloneWindow, but on the outgoing channel and with activeLanguages
         * null.
         */
        @NotNull
        public static RequestSetConnectionInfo createOutgoingWithCloneWindow(String sessionId, String authToken, String userId, String name, String deviceId, String language, boolean chairperson) {
            Checks.checkNotNullParameter(sessionId, "sessionId");
            return new RequestSetConnectionInfo(MetadataJsonEncoder.encodeSpeakerWithChairperson(authToken, userId, name, deviceId, (ActiveLanguages) null, ChannelType.OUTGOING, language, chairperson), sessionId);
        }

        /**
         * Speaker metadata on the incoming channel with no language, no active languages and
         * chairperson false.
         */
        @NotNull
        public static RequestSetConnectionInfo createIncomingSpeaker(String sessionId, String authToken, String userId, String name, String deviceId) {
            Checks.checkNotNullParameter(sessionId, "sessionId");
            return new RequestSetConnectionInfo(MetadataJsonEncoder.encodeSpeaker(authToken, userId, name, deviceId, (ActiveLanguages) null, ChannelType.INCOMING), sessionId);
        }

        /**
         * Speaker metadata on the outgoing channel with a new ActiveLanguages, no language and
         * chairperson false.
         */
        @NotNull
        public static RequestSetConnectionInfo createOutgoingSpeakerWithLanguages(String sessionId, String authToken, String userId, String name, String deviceId) {
            Checks.checkNotNullParameter(sessionId, "sessionId");
            return new RequestSetConnectionInfo(MetadataJsonEncoder.encodeSpeaker(authToken, userId, name, deviceId, new ActiveLanguages(), ChannelType.OUTGOING), sessionId);
        }
    }

    /**
     * Singleton serializer whose descriptor, built in the static block, fixes metadata, sessionId
     * and role as indices 0, 1 and 2.
     */
    @Instrumented
    public static final class $serializer implements GeneratedSerializer {
        @NotNull
        public static final $serializer INSTANCE;
        @NotNull
        private static final SerialDescriptor descriptor;

        private $serializer() {}

        @Override
        @NotNull
        public final KSerializer[] childSerializers() {
            // All three elements are strings, so one serializer instance fills every slot.
            StringSerializer stringSerializer = StringSerializer.INSTANCE;
            return new KSerializer[]{stringSerializer, stringSerializer, stringSerializer};
        }

        @Override
        @NotNull
        public KSerializer[] typeParametersSerializers() {
            return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
        }

        @Override
        @NotNull
        public final SerialDescriptor getDescriptor() {
            return descriptor;
        }

        /**
         * Writes metadata and sessionId unconditionally, then writes role only when needed, all
         * between beginStructure and endStructure.
         */
        public final void serialize(@NotNull Encoder encoder, @NotNull RequestSetConnectionInfo requestSetConnectionInfo) {
            Checks.checkNotNullParameter(encoder, "encoder");
            Checks.checkNotNullParameter(requestSetConnectionInfo, "value");
            SerialDescriptor serialDescriptor = descriptor;
            CompositeEncoder structured = encoder.beginStructure(serialDescriptor);
            CompositeEncoder structuredEncoder = structured;
            structuredEncoder.encodeStringElement(serialDescriptor, 0, requestSetConnectionInfo.metadata);
            // sessionId is the value class SessionId, whose wire form is the bare string.
            structuredEncoder.encodeStringElement(serialDescriptor, 1, requestSetConnectionInfo.sessionId);
            // Example: a role of "PUBLISHER" is left out unless the encoder asks for defaults; any
            // other role is written.
            if (structuredEncoder.shouldEncodeElementDefault(serialDescriptor, 2) || !Checks.areEqual(requestSetConnectionInfo.role, "PUBLISHER")) {
                structuredEncoder.encodeStringElement(serialDescriptor, 2, requestSetConnectionInfo.role);
            }
            structured.endStructure(serialDescriptor);
        }

        @Override
        public void serialize(Encoder encoder, Object value) {
            serialize(encoder, (RequestSetConnectionInfo) value);
        }

        /**
         * Reads keys in any order and sets bit 1 << index in seen; -1 ends the loop, and any other
         * index outside 0–2 throws UnknownFieldException. Example: a body without role yields seen
         * = 3, so the constructor falls back to "PUBLISHER".
         */
        @Override
        @NotNull
        public final RequestSetConnectionInfo deserialize(@NotNull Decoder decoder) {
            Checks.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor serialDescriptor = descriptor;
            CompositeDecoder elementDecoder = decoder.beginStructure(serialDescriptor);
            String metadata = null;
            boolean reading = true;
            int seen = 0;
            String sessionId = null;
            String role = null;
            while (reading) {
                int index = elementDecoder.decodeElementIndex(serialDescriptor);
                if (index == -1) {
                    reading = false;
                } else if (index == 0) {
                    metadata = elementDecoder.decodeStringElement(serialDescriptor, 0);
                    seen |= 1;
                } else if (index == 1) {
                    sessionId = elementDecoder.decodeStringElement(serialDescriptor, 1);
                    seen |= 2;
                } else if (index == 2) {
                    role = elementDecoder.decodeStringElement(serialDescriptor, 2);
                    seen |= 4;
                } else {
                    throw new UnknownFieldException(index);
                }
            }
            elementDecoder.endStructure(serialDescriptor);
            return new RequestSetConnectionInfo(metadata, sessionId, role, seen);
        }

        static {
            $serializer serializer = new $serializer();
            INSTANCE = serializer;
            // Declares three elements and marks only role optional. The addElement order fixes the
            // indices that serialize, deserialize and the masks use.
            PluginGeneratedSerialDescriptor classDescriptor = new PluginGeneratedSerialDescriptor("com.lorvotix.seltarix.metadata.rest.RequestSetConnectionInfo", serializer, 3);
            classDescriptor.addElement("metadata", false);
            classDescriptor.addElement("sessionId", false);
            classDescriptor.addElement("role", true);
            descriptor = classDescriptor;
        }
    }

    /**
     * Called by deserialize. Mask 3 covers bits 0 and 1, so a missing metadata or sessionId makes
     * throwMissingFieldException throw, while a clear bit 2 gives role its default.
     */
    public RequestSetConnectionInfo(String metadata, String sessionId, String role, int mask) {
        if (3 != (mask & 3)) {
            PluginExceptionsKt.throwMissingFieldException(mask, 3, $serializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.metadata = metadata;
        this.sessionId = sessionId;
        if ((mask & 4) == 0) {
            this.role = "PUBLISHER";
        } else {
            this.role = role;
        }
    }

    /**
     * Used by the Companion factories; role is set to "PUBLISHER", which serialize then omits
     * unless defaults are encoded.
     */
    public RequestSetConnectionInfo(String metadata, String sessionId) {
        this.metadata = metadata;
        this.sessionId = sessionId;
        this.role = "PUBLISHER";
    }
}
