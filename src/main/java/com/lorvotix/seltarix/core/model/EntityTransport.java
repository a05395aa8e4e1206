/*
 * Models a transport as a hierarchy of three variants: Rtmp and WebRtc carry a url and a stream
 * name, and Bintu carries a stream id. Each variant has its own kotlinx.serialization serializer
 * under the serial name "rtmp", "webrtc" or "bintu". Companion.serializer() builds a
 * SealedClassSerializer named "transport" that maps each subclass to its serializer, so a value is
 * written with its serial name as the discriminator and read back into the matching variant. Each
 * variant's serializer collects a bit mask of the elements it has seen. It passes the mask to that
 * variant's marker constructor, which calls the base constructor and then throws
 * MissingFieldException for the first required element not seen.
 */
package com.lorvotix.seltarix.core.model;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.MissingFieldException;
import kotlinx.serialization.SealedClassSerializer;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.SerializationConstructorMarker;
import kotlinx.serialization.internal.StringSerializer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Serializable
public abstract class EntityTransport {
    /**
     * Serializer entry for the abstract type; each variant has its own companion for its own
     * serializer.
     */
    @NotNull
    public static final Companion Companion = new Companion(null);

    /**
     * Variant with one required stream id, identified by the serial name "bintu" in polymorphic
     * data.
     */
    @Serializable
    public static final class Bintu extends EntityTransport {
        @NotNull
        public static final Bintu.Companion Companion = new Bintu.Companion(null);
        /**
         * Element 0, tracked by bit 1 of the decode mask.
         */
        @NotNull
        public final String streamId;

        public static final class $serializer implements GeneratedSerializer<Bintu> {
            @NotNull
            public static final $serializer INSTANCE = new $serializer();
            @NotNull
            public static final SerialDescriptor descriptor;

            static {
                // The serial name "bintu", not the Java class name, is what the sealed serializer
                // matches in encoded data, so changing it stops existing payloads from resolving
                // to this variant.
                PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("bintu", INSTANCE, 1);
                serialDescriptor.addElement("streamId", false);
                descriptor = serialDescriptor;
            }

            private $serializer() {}

            @Override
            @NotNull
            public KSerializer<?>[] childSerializers() {
                return new KSerializer[]{StringSerializer.INSTANCE};
            }

            @Override
            @NotNull
            public Bintu deserialize(@NotNull Decoder decoder) {
                SerialDescriptor descriptor = getDescriptor();
                CompositeDecoder input = decoder.beginStructure(descriptor);
                String streamId;
                int seenFields;
                // Sequential formats deliver the single element directly, so the mask becomes 1 at
                // once.
                if (input.decodeSequentially()) {
                    streamId = input.decodeStringElement(descriptor, 0);
                    seenFields = 1;
                } else {
                    streamId = null;
                    seenFields = 0;
                    boolean reading = true;
                    // Keyed path: -1 ends the loop, 0 reads the id, and any other index is
                    // rejected with UnknownFieldException.
                    while (reading) {
                        int index = input.decodeElementIndex(descriptor);
                        if (index == -1) {
                            reading = false;
                        } else if (index == 0) {
                            streamId = input.decodeStringElement(descriptor, 0);
                            seenFields |= 1;
                        } else {
                            throw new UnknownFieldException(index);
                        }
                    }
                }
                input.endStructure(descriptor);
                // Example: a "bintu" object without "streamId" reaches this point with seenFields
                // 0, and the constructor then throws MissingFieldException("streamId").
                return new Bintu(seenFields, streamId, null);
            }

            @Override
            @NotNull
            public SerialDescriptor getDescriptor() {
                return descriptor;
            }

            @Override
            public void serialize(@NotNull Encoder encoder, @NotNull Bintu value) {
                SerialDescriptor descriptor = getDescriptor();
                CompositeEncoder output = encoder.beginStructure(descriptor);
                // The id is written as element 0, matching the order the sequential decode path
                // reads.
                output.encodeStringElement(descriptor, 0, value.getStreamId());
                output.endStructure(descriptor);
            }

            @Override
            @NotNull
            public KSerializer<?>[] typeParametersSerializers() {
                return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
            }
        }

        public static final class Companion {
            public Companion() {}

            public Companion(@NotNull DefaultConstructorMarker marker) {
                this();
            }

            @NotNull
            public final KSerializer<Bintu> serializer() {
                return $serializer.INSTANCE;
            }
        }

        @NotNull
        public final String getStreamId() {
            return this.streamId;
        }

        // Used by the serializer; seenFields has one bit per decoded property.
        public Bintu(int seenFields, @Nullable String streamId,
                @Nullable SerializationConstructorMarker serializationConstructorMarker) {
            // Java requires the super call to come first, so the base constructor runs before this
            // variant checks its own bit.
            super(seenFields, serializationConstructorMarker);
            if ((seenFields & 1) == 0) {
                throw new MissingFieldException("streamId");
            }
            this.streamId = streamId;
        }
    }

    /**
     * Variant with a required url and stream name under the serial name "rtmp"; its element layout
     * is the same as WebRtc's, so only the discriminator tells the two apart in encoded data.
     */
    @Serializable
    public static final class Rtmp extends EntityTransport {
        @NotNull
        public static final Rtmp.Companion Companion = new Rtmp.Companion(null);
        @NotNull
        public final String url;
        @NotNull
        public final String streamName;

        public static final class $serializer implements GeneratedSerializer<Rtmp> {
            @NotNull
            public static final $serializer INSTANCE = new $serializer();
            @NotNull
            public static final SerialDescriptor descriptor;

            static {
                // Adding url first and streamName second fixes indices 0 and 1 for both encoding
                // and decoding.
                PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("rtmp", INSTANCE, 2);
                serialDescriptor.addElement("url", false);
                serialDescriptor.addElement("streamName", false);
                descriptor = serialDescriptor;
            }

            private $serializer() {}

            @Override
            @NotNull
            public KSerializer<?>[] childSerializers() {
                return new KSerializer[]{StringSerializer.INSTANCE, StringSerializer.INSTANCE};
            }

            @Override
            @NotNull
            public Rtmp deserialize(@NotNull Decoder decoder) {
                SerialDescriptor descriptor = getDescriptor();
                CompositeDecoder input = decoder.beginStructure(descriptor);
                String url;
                String streamName;
                int seenFields;
                if (input.decodeSequentially()) {
                    url = input.decodeStringElement(descriptor, 0);
                    streamName = input.decodeStringElement(descriptor, 1);
                    // Both elements arrive in index order, so the mask is 3 (binary 11).
                    seenFields = 3;
                } else {
                    url = null;
                    streamName = null;
                    seenFields = 0;
                    boolean reading = true;
                    while (reading) {
                        // Keyed path: each index sets its own bit, a repeated key overwrites the
                        // earlier value, and -1 ends the loop.
                        int index = input.decodeElementIndex(descriptor);
                        if (index == -1) {
                            reading = false;
                        } else if (index == 0) {
                            url = input.decodeStringElement(descriptor, 0);
                            seenFields |= 1;
                        } else if (index == 1) {
                            streamName = input.decodeStringElement(descriptor, 1);
                            seenFields |= 2;
                        } else {
                            throw new UnknownFieldException(index);
                        }
                    }
                }
                input.endStructure(descriptor);
                // Example: only "url" present gives seenFields 1; 1 & 2 is 0, so the constructor
                // stores url and then throws for "streamName".
                return new Rtmp(seenFields, url, streamName, null);
            }

            @Override
            @NotNull
            public SerialDescriptor getDescriptor() {
                return descriptor;
            }

            @Override
            public void serialize(@NotNull Encoder encoder, @NotNull Rtmp value) {
                SerialDescriptor descriptor = getDescriptor();
                CompositeEncoder output = encoder.beginStructure(descriptor);
                // The url is written before the stream name to match the descriptor's index order.
                output.encodeStringElement(descriptor, 0, value.getUrl());
                output.encodeStringElement(descriptor, 1, value.getStreamName());
                output.endStructure(descriptor);
            }

            @Override
            @NotNull
            public KSerializer<?>[] typeParametersSerializers() {
                return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
            }
        }

        public static final class Companion {
            public Companion() {}

            public Companion(@NotNull DefaultConstructorMarker marker) {
                this();
            }

            @NotNull
            public final KSerializer<Rtmp> serializer() {
                return $serializer.INSTANCE;
            }
        }

        @NotNull
        public final String getStreamName() {
            return this.streamName;
        }

        @NotNull
        public final String getUrl() {
            return this.url;
        }

        // Used by the serializer; seenFields has one bit per decoded property.
        public Rtmp(int seenFields, @Nullable String url, @Nullable String streamName,
                @Nullable SerializationConstructorMarker serializationConstructorMarker) {
            super(seenFields, serializationConstructorMarker);
            // Bits are checked in index order, so when both elements are absent the error names
            // "url".
            if ((seenFields & 1) == 0) {
                throw new MissingFieldException("url");
            }
            this.url = url;
            if ((seenFields & 2) == 0) {
                throw new MissingFieldException("streamName");
            }
            this.streamName = streamName;
        }
    }

    /**
     * Same fields and checks as Rtmp but under the serial name "webrtc"; the sealed serializer
     * tells the two variants apart only by that name.
     */
    @Serializable
    public static final class WebRtc extends EntityTransport {
        @NotNull
        public static final WebRtc.Companion Companion = new WebRtc.Companion(null);
        @NotNull
        public final String url;
        @NotNull
        public final String streamName;

        public static final class $serializer implements GeneratedSerializer<WebRtc> {
            @NotNull
            public static final $serializer INSTANCE = new $serializer();
            @NotNull
            public static final SerialDescriptor descriptor;

            static {
                // "webrtc" is the discriminator value the sealed serializer writes and matches for
                // this variant.
                PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("webrtc", INSTANCE, 2);
                serialDescriptor.addElement("url", false);
                serialDescriptor.addElement("streamName", false);
                descriptor = serialDescriptor;
            }

            private $serializer() {}

            @Override
            @NotNull
            public KSerializer<?>[] childSerializers() {
                return new KSerializer[]{StringSerializer.INSTANCE, StringSerializer.INSTANCE};
            }

            @Override
            @NotNull
            public WebRtc deserialize(@NotNull Decoder decoder) {
                SerialDescriptor descriptor = getDescriptor();
                CompositeDecoder input = decoder.beginStructure(descriptor);
                String url;
                String streamName;
                int seenFields;
                if (input.decodeSequentially()) {
                    url = input.decodeStringElement(descriptor, 0);
                    streamName = input.decodeStringElement(descriptor, 1);
                    // Both elements read in order, so the mask is 3.
                    seenFields = 3;
                } else {
                    url = null;
                    streamName = null;
                    seenFields = 0;
                    boolean reading = true;
                    while (reading) {
                        // Keyed path: -1 ends the loop, 0 and 1 set bits 1 and 2, and any other
                        // index is rejected.
                        int index = input.decodeElementIndex(descriptor);
                        if (index == -1) {
                            reading = false;
                        } else if (index == 0) {
                            url = input.decodeStringElement(descriptor, 0);
                            seenFields |= 1;
                        } else if (index == 1) {
                            streamName = input.decodeStringElement(descriptor, 1);
                            seenFields |= 2;
                        } else {
                            throw new UnknownFieldException(index);
                        }
                    }
                }
                input.endStructure(descriptor);
                // Example: only "streamName" present gives seenFields 2; 2 & 1 is 0, so
                // construction fails on "url".
                return new WebRtc(seenFields, url, streamName, null);
            }

            @Override
            @NotNull
            public SerialDescriptor getDescriptor() {
                return descriptor;
            }

            @Override
            public void serialize(@NotNull Encoder encoder, @NotNull WebRtc value) {
                SerialDescriptor descriptor = getDescriptor();
                CompositeEncoder output = encoder.beginStructure(descriptor);
                // Written url then streamName, matching indices 0 and 1.
                output.encodeStringElement(descriptor, 0, value.getUrl());
                output.encodeStringElement(descriptor, 1, value.getStreamName());
                output.endStructure(descriptor);
            }

            @Override
            @NotNull
            public KSerializer<?>[] typeParametersSerializers() {
                return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
            }
        }

        public static final class Companion {
            public Companion() {}

            public Companion(@NotNull DefaultConstructorMarker marker) {
                this();
            }

            @NotNull
            public final KSerializer<WebRtc> serializer() {
                return $serializer.INSTANCE;
            }
        }

        @NotNull
        public final String getStreamName() {
            return this.streamName;
        }

        @NotNull
        public final String getUrl() {
            return this.url;
        }

        // Used by the serializer; seenFields has one bit per decoded property.
        public WebRtc(int seenFields, @Nullable String url, @Nullable String streamName,
                @Nullable SerializationConstructorMarker serializationConstructorMarker) {
            super(seenFields, serializationConstructorMarker);
            // The url bit is checked and the url assigned before the stream name is checked,
            // mirroring Rtmp.
            if ((seenFields & 1) == 0) {
                throw new MissingFieldException("url");
            }
            this.url = url;
            if ((seenFields & 2) == 0) {
                throw new MissingFieldException("streamName");
            }
            this.streamName = streamName;
        }
    }

    /**
     * The abstract type declares no elements of its own, so this constructor checks no bits; each
     * variant checks its own mask after calling it.
     */
    public EntityTransport(int seenFields, @Nullable SerializationConstructorMarker serializationConstructorMarker) {
    }

    public static final class Companion {
        public Companion() {}

        public Companion(@NotNull DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Builds a new SealedClassSerializer on each call. The subclass array and the serializer
         * array are paired by position (Rtmp, WebRtc, Bintu), so a new variant must be added to
         * both at the same index. Example: encoding a WebRtc value writes "webrtc" as its class
         * discriminator (under the default "type" key in Json), and decoding a "bintu" tag selects
         * Bintu.$serializer.
         */
        @NotNull
        public final KSerializer<EntityTransport> serializer() {
            return new SealedClassSerializer("transport", Reflection.getOrCreateKotlinClass(EntityTransport.class),
                    new KClass[]{Reflection.getOrCreateKotlinClass(Rtmp.class),
                            Reflection.getOrCreateKotlinClass(WebRtc.class),
                            Reflection.getOrCreateKotlinClass(Bintu.class)},
                    new KSerializer[]{Rtmp.$serializer.INSTANCE, WebRtc.$serializer.INSTANCE,
                            Bintu.$serializer.INSTANCE});
        }
    }
}
