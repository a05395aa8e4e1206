/*
 * Models three kinds of stream endpoint: Rtmp and WebRtc carry a url and a stream name, and Bintu
 * carries a stream id. Each subclass can travel two ways, as a kotlinx.serialization structure or
 * as an Android Parcel. For serialization, a nested $serializer writes each string by element
 * index. On decoding it records which indices arrived in a bit mask and hands that mask to a
 * constructor that rejects missing fields. For parcels, a Creator reads the strings back in the
 * same order writeToParcel wrote them. The top-level Companion wraps the three subclass
 * serializers in one SealedClassSerializer, so a Transport value can be encoded and decoded
 * without knowing its concrete subclass.
 */
package com.lorvotix.seltarix.core.model;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

import kotlinx.serialization.MissingFieldException;
import kotlinx.serialization.SealedClassSerializer;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.SerializationConstructorMarker;
import kotlinx.serialization.internal.StringSerializer;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.reflect.KClass;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The abstract base holds no state. Its only subclasses here are the three nested final classes,
 * and those are the ones the Companion's sealed serializer knows about.
 */
@Serializable
public abstract class Transport {

    @NotNull
    public static final Companion Companion = new Companion(null);

    public Transport() {
    }

    /**
     * The subclasses' mask-taking constructors call this one. The base has no fields to fill, so
     * seen1 and the marker are accepted and not read.
     */
    public Transport(int seen1, SerializationConstructorMarker serializationConstructorMarker) {
    }

    /**
     * The subclasses' public constructors pass null to this overload, which only delegates to the
     * no-argument constructor.
     */
    public Transport(DefaultConstructorMarker defaultConstructorMarker) {
        this();
    }

    /**
     * RTMP endpoint described by a url and a stream name. It is the only subclass here that
     * overrides equals, hashCode and toString.
     */
    @Serializable
    public static final class Rtmp extends Transport implements Parcelable {

        @NotNull
        public static final Companion Companion = new Companion(null);
        /**
         * The url is element 0 in the descriptor, bit 1 in the presence mask and the first string
         * in the parcel. These three positions must stay in step if fields are added or reordered.
         */
        public final String url;
        /**
         * The stream name is element 1 in the descriptor, bit 2 in the mask and the second string
         * in the parcel.
         */
        public final String streamName;

        /**
         * Android looks up the static CREATOR field by name to rebuild an Rtmp from a Parcel.
         */
        @NotNull
        public static final Parcelable.Creator<Rtmp> CREATOR = new Creator();

        /**
         * Stateless singleton serializer that the Companion and the top-level sealed serializer
         * share.
         */
        public static final class $serializer implements GeneratedSerializer<Rtmp> {
            @NotNull
            public static final $serializer INSTANCE = new $serializer();
            @NotNull
            public static final SerialDescriptor descriptor;

            static {
                // The serial name identifies this subclass in polymorphic output, so renaming it
                // changes the encoded form. The element count of 2 must match the addElement calls
                // below.
                PluginGeneratedSerialDescriptor pluginDescriptor = new PluginGeneratedSerialDescriptor("com.lorvotix.seltarix.core.model.Transport.Rtmp", INSTANCE, 2);
                // Passing false marks the element as required, which matches the constructor
                // throwing MissingFieldException when the element's mask bit is unset.
                pluginDescriptor.addElement("url", false);
                pluginDescriptor.addElement("streamName", false);
                descriptor = pluginDescriptor;
            }

            private $serializer() {
            }

            @Override
            @NotNull
            public KSerializer<?>[] childSerializers() {
                // One serializer per element, in index order: index 0 is url and index 1 is
                // streamName, and both are plain strings.
                return new KSerializer[]{StringSerializer.INSTANCE, StringSerializer.INSTANCE};
            }

            @Override
            @NotNull
            public Rtmp deserialize(@NotNull Decoder decoder) {
                String streamName;
                String url;
                int seen;
                Intrinsics.f(decoder, "decoder");

                SerialDescriptor descriptor = this.getDescriptor();
                CompositeDecoder compositeDecoder = decoder.a(descriptor);

                // There are two reading paths. When r() returns false, elements are taken in
                // whatever order q() reports them. Otherwise both are read at fixed indices, 0 and
                // then 1, and marked present without checking.
                if (!compositeDecoder.r()) {
                    boolean reading = true;
                    seen = 0;
                    streamName = null;
                    url = null;
                    while (reading) {
                        // Index 0 fills url and sets bit 1, and index 1 fills streamName and sets
                        // bit 2. Any other index except -1 throws UnknownFieldException. A
                        // repeated index overwrites the earlier value and sets the same bit again.
                        int index = compositeDecoder.q(descriptor);
                        // -1 marks the end of the structure
                        if (index == -1) {
                            reading = false;
                        } else if (index != 0) {
                            if (index != 1) {
                                throw new UnknownFieldException(index);
                            }
                            streamName = compositeDecoder.k(descriptor, 1);
                            seen |= 2;
                        } else {
                            url = compositeDecoder.k(descriptor, 0);
                            seen |= 1;
                        }
                    }
                } else {
                    String decodedUrl = compositeDecoder.k(descriptor, 0);
                    streamName = compositeDecoder.k(descriptor, 1);
                    url = decodedUrl;
                    // 3 is bit 1 plus bit 2, meaning both fields are present.
                    seen = 3;
                }
                compositeDecoder.b(descriptor);
                // Example: input holding only a url gives seen = 1, so the constructor throws
                // MissingFieldException("streamName"). Empty input gives seen = 0, and the
                // exception names "url".
                return new Rtmp(seen, url, streamName, null);
            }

            @Override
            @NotNull
            public SerialDescriptor getDescriptor() {
                return $serializer.descriptor;
            }

            @Override
            public void serialize(@NotNull Encoder encoder, @NotNull Rtmp value) {
                Intrinsics.f(encoder, "encoder");
                Intrinsics.f(value, "value");

                SerialDescriptor descriptor = this.getDescriptor();

                CompositeEncoder compositeEncoder = encoder.a(descriptor);
                compositeEncoder.encodeStringElement(descriptor, 0, value.getUrlValue());
                compositeEncoder.encodeStringElement(descriptor, 1, value.getStreamNameValue());
                compositeEncoder.endStructure(descriptor);
            }

            @Override
            @NotNull
            public KSerializer<?>[] typeParametersSerializers() {
                // Rtmp has no type parameters, so this defers to the library's default
                // implementation.
                return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
            }
        }

        /**
         * Gives callers the same shared $serializer that the top-level sealed serializer uses for
         * this subclass.
         */
        public static final class Companion {
            public Companion() {
            }

            public Companion(DefaultConstructorMarker defaultConstructorMarker) {
                this();
            }

            @NotNull
            public final KSerializer<Rtmp> serializer() {
                return $serializer.INSTANCE;
            }
        }

        /**
         * Rebuilds an Rtmp from the two strings that writeToParcel wrote.
         */
        private static final class Creator implements Parcelable.Creator<Rtmp> {
            @Override
            @NotNull
            public final Rtmp createFromParcel(@NotNull Parcel parcel) {
                Intrinsics.f(parcel, "parcel");
                // Java evaluates arguments left to right, so the first readString becomes url and
                // the second becomes streamName, matching the write order.
                return new Rtmp(parcel.readString(), parcel.readString());
            }

            @Override
            @NotNull
            public final Rtmp[] newArray(int size) {
                // Returns an array of nulls of the requested size, as the Parcelable.Creator
                // contract expects.
                return new Rtmp[size];
            }
        }

        // seen1 is a bit mask of the fields present in the serialized input
        public Rtmp(int seen1, String url, String streamName, SerializationConstructorMarker serializationConstructorMarker) {
            super(seen1, serializationConstructorMarker);
            // The url bit is checked before the streamName bit, so when both are absent the
            // exception reports url.
            if ((seen1 & 1) != 0) {
                this.url = url;
                if ((seen1 & 2) != 0) {
                    this.streamName = streamName;
                    return;
                }
                throw new MissingFieldException("streamName");
            }
            throw new MissingFieldException("url");
        }

        /**
         * Used by ordinary code and by the Creator. Null goes to the base overload, which carries
         * no data.
         */
        public Rtmp(@NotNull String url, @NotNull String streamName) {
            super(null);
            Intrinsics.f(url, "url");
            Intrinsics.f(streamName, "streamName");

            this.url = url;
            this.streamName = streamName;
        }

        @NotNull
        public final String getStreamName() {
            return this.streamName;
        }

        /**
         * Returns the same field as getStreamName. serialize reads the stream name through this
         * getter.
         */
        @NotNull
        public final String getStreamNameValue() {
            return this.streamName;
        }

        /**
         * 0 declares that the parcel holds no special objects such as file descriptors.
         */
        @Override  // android.os.Parcelable
        public int describeContents() {
            return 0;
        }

        /**
         * A reference to itself is equal. Any other object must be an Rtmp whose url and
         * streamName both compare equal.
         */
        @Override
        public boolean equals(@Nullable Object other) {
            if (this != other) {
                if (!(other instanceof Rtmp)) {
                    return false;
                }
                if (!Intrinsics.b(this.url, ((Rtmp) other).url)) {
                    return false;
                }
                return Intrinsics.b(this.streamName, ((Rtmp) other).streamName);
            }
            return true;
        }

        @Override
        public int hashCode() {
            // Combines the two fields with multiplier 31. For example, url "a" (hash 97) and
            // streamName "b" (hash 98) give 98 + 97 * 31 = 3105.
            return this.streamName.hashCode() + this.url.hashCode() * 0x1F;
        }

        @NotNull
        public final String getUrl() {
            return this.url;
        }

        @NotNull
        public final String getUrlValue() {
            return this.url;
        }

        @Override
        @NotNull
        public String toString() {
            return "Rtmp(url=" + this.url + ", streamName=" + this.streamName + ')';
        }

        /**
         * flags is not consulted. The write order, url then streamName, is the order
         * createFromParcel reads back.
         */
        @Override  // android.os.Parcelable
        public void writeToParcel(@NotNull Parcel out, int flags) {
            Intrinsics.f(out, "out");
            out.writeString(this.url);
            out.writeString(this.streamName);
        }
    }

    /**
     * WebRTC endpoint with the same two fields and element layout as Rtmp. It does not override
     * equals, hashCode or toString, so it keeps Object's identity-based versions.
     */
    @Serializable
    public static final class WebRtc extends Transport implements Parcelable {

        @NotNull
        public static final Companion Companion = new Companion(null);
        public final String url;
        public final String streamName;

        @NotNull
        public static final Parcelable.Creator<WebRtc> CREATOR = new Creator();

        public static final class $serializer implements GeneratedSerializer<WebRtc> {
            @NotNull
            public static final $serializer INSTANCE = new $serializer();
            @NotNull
            public static final SerialDescriptor descriptor;

            static {
                // Only this serial name tells WebRtc apart from Rtmp in polymorphic output,
                // because their elements are identical.
                PluginGeneratedSerialDescriptor pluginDescriptor = new PluginGeneratedSerialDescriptor("com.lorvotix.seltarix.core.model.Transport.WebRtc", INSTANCE, 2);
                pluginDescriptor.addElement("url", false);
                pluginDescriptor.addElement("streamName", false);
                descriptor = pluginDescriptor;
            }

            private $serializer() {
            }

            @Override
            @NotNull
            public KSerializer<?>[] childSerializers() {
                return new KSerializer[]{StringSerializer.INSTANCE, StringSerializer.INSTANCE};
            }

            @Override
            @NotNull
            public WebRtc deserialize(@NotNull Decoder decoder) {
                String streamName;
                String url;
                int seen;
                Intrinsics.f(decoder, "decoder");

                SerialDescriptor descriptor = this.getDescriptor();
                CompositeDecoder compositeDecoder = decoder.a(descriptor);

                // Same two paths as in Rtmp: index-driven reading with a mask, or a fixed read of
                // index 0 then index 1 with seen set to 3.
                if (!compositeDecoder.r()) {
                    boolean reading = true;
                    seen = 0;
                    streamName = null;
                    url = null;
                    while (reading) {
                        int index = compositeDecoder.q(descriptor);
                        // -1 marks the end of the structure
                        if (index == -1) {
                            reading = false;
                        } else if (index != 0) {
                            if (index != 1) {
                                throw new UnknownFieldException(index);
                            }
                            streamName = compositeDecoder.k(descriptor, 1);
                            seen |= 2;
                        } else {
                            url = compositeDecoder.k(descriptor, 0);
                            seen |= 1;
                        }
                    }
                } else {
                    String decodedUrl = compositeDecoder.k(descriptor, 0);
                    streamName = compositeDecoder.k(descriptor, 1);
                    url = decodedUrl;
                    seen = 3;
                }
                compositeDecoder.b(descriptor);
                // The mask-taking constructor throws MissingFieldException if bit 1 or bit 2 is
                // unset, checking url first.
                return new WebRtc(seen, url, streamName, null);
            }

            @Override
            @NotNull
            public SerialDescriptor getDescriptor() {
                return $serializer.descriptor;
            }

            @Override
            public void serialize(@NotNull Encoder encoder, @NotNull WebRtc value) {
                Intrinsics.f(encoder, "encoder");
                Intrinsics.f(value, "value");

                SerialDescriptor descriptor = this.getDescriptor();

                CompositeEncoder compositeEncoder = encoder.a(descriptor);
                // Reads the fields through getUrl and getStreamName. The encoded layout matches
                // Rtmp's.
                compositeEncoder.encodeStringElement(descriptor, 0, value.getUrl());
                compositeEncoder.encodeStringElement(descriptor, 1, value.getStreamName());
                compositeEncoder.endStructure(descriptor);
            }

            @Override
            @NotNull
            public KSerializer<?>[] typeParametersSerializers() {
                return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
            }
        }

        public static final class Companion {
            public Companion() {
            }

            public Companion(DefaultConstructorMarker defaultConstructorMarker) {
                this();
            }

            @NotNull
            public final KSerializer<WebRtc> serializer() {
                return $serializer.INSTANCE;
            }
        }

        private static final class Creator implements Parcelable.Creator<WebRtc> {
            @Override
            @NotNull
            public final WebRtc createFromParcel(@NotNull Parcel parcel) {
                Intrinsics.f(parcel, "parcel");
                // The first string read is url and the second is streamName, mirroring
                // writeToParcel.
                return new WebRtc(parcel.readString(), parcel.readString());
            }

            @Override
            @NotNull
            public final WebRtc[] newArray(int size) {
                return new WebRtc[size];
            }
        }

        // seen1 is a bit mask of the fields present in the serialized input
        public WebRtc(int seen1, String url, String streamName, SerializationConstructorMarker serializationConstructorMarker) {
            super(seen1, serializationConstructorMarker);
            // As in Rtmp, a missing url is reported before a missing streamName.
            if ((seen1 & 1) != 0) {
                this.url = url;
                if ((seen1 & 2) != 0) {
                    this.streamName = streamName;
                    return;
                }
                throw new MissingFieldException("streamName");
            }
            throw new MissingFieldException("url");
        }

        public WebRtc(@NotNull String url, @NotNull String streamName) {
            super(null);
            Intrinsics.f(url, "url");
            Intrinsics.f(streamName, "streamName");

            this.url = url;
            this.streamName = streamName;
        }

        @NotNull
        public final String getUrl() {
            return this.url;
        }

        @Override  // android.os.Parcelable
        public int describeContents() {
            return 0;
        }

        @NotNull
        public final String getStreamName() {
            return this.streamName;
        }

        @Override  // android.os.Parcelable
        public void writeToParcel(@NotNull Parcel out, int flags) {
            Intrinsics.f(out, "out");
            // The order here must match createFromParcel.
            out.writeString(this.url);
            out.writeString(this.streamName);
        }
    }

    /**
     * Endpoint identified by a single stream id. It has one element, one mask bit and one parcel
     * string.
     */
    @Serializable
    public static final class Bintu extends Transport implements Parcelable {

        @NotNull
        public static final Companion Companion = new Companion(null);
        public final String streamId;

        @NotNull
        public static final Parcelable.Creator<Bintu> CREATOR = new Creator();

        public static final class $serializer implements GeneratedSerializer<Bintu> {
            @NotNull
            public static final $serializer INSTANCE = new $serializer();
            @NotNull
            public static final SerialDescriptor descriptor;

            static {
                // The descriptor declares one required element, streamId at index 0.
                PluginGeneratedSerialDescriptor pluginDescriptor = new PluginGeneratedSerialDescriptor("com.lorvotix.seltarix.core.model.Transport.Bintu", INSTANCE, 1);
                pluginDescriptor.addElement("streamId", false);
                descriptor = pluginDescriptor;
            }

            private $serializer() {
            }

            @Override
            @NotNull
            public KSerializer<?>[] childSerializers() {
                return new KSerializer[]{StringSerializer.INSTANCE};
            }

            @Override
            @NotNull
            public Bintu deserialize(@NotNull Decoder decoder) {
                int seen;
                String streamId;
                Intrinsics.f(decoder, "decoder");

                SerialDescriptor descriptor = this.getDescriptor();
                CompositeDecoder compositeDecoder = decoder.a(descriptor);

                // The branch order is reversed from the other subclasses. When r() returns true,
                // index 0 is read directly and seen becomes 1.
                if (compositeDecoder.r()) {
                    streamId = compositeDecoder.k(descriptor, 0);
                    seen = 1;
                } else {
                    boolean reading = true;
                    seen = 0;
                    streamId = null;
                    while (reading) {
                        int index = compositeDecoder.q(descriptor);
                        // -1 marks the end of the structure
                        if (index == -1) {
                            reading = false;
                        } else {
                            // Only index 0 is valid here. Any other index except -1 throws
                            // UnknownFieldException.
                            if (index != 0) {
                                throw new UnknownFieldException(index);
                            }
                            streamId = compositeDecoder.k(descriptor, 0);
                            seen |= 1;
                        }
                    }
                }
                compositeDecoder.b(descriptor);
                // If streamId never arrived, seen stays 0 and the constructor throws
                // MissingFieldException("streamId").
                return new Bintu(seen, streamId, null);
            }

            @Override
            @NotNull
            public SerialDescriptor getDescriptor() {
                return $serializer.descriptor;
            }

            @Override
            public void serialize(@NotNull Encoder encoder, @NotNull Bintu value) {
                Intrinsics.f(encoder, "encoder");
                Intrinsics.f(value, "value");

                SerialDescriptor descriptor = this.getDescriptor();

                CompositeEncoder compositeEncoder = encoder.a(descriptor);
                // Writes the single element at index 0, then ends the structure.
                compositeEncoder.encodeStringElement(descriptor, 0, value.getStreamId());
                compositeEncoder.endStructure(descriptor);
            }

            @Override
            @NotNull
            public KSerializer<?>[] typeParametersSerializers() {
                return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
            }
        }

        public static final class Companion {
            public Companion() {
            }

            public Companion(DefaultConstructorMarker defaultConstructorMarker) {
                this();
            }

            @NotNull
            public final KSerializer<Bintu> serializer() {
                return $serializer.INSTANCE;
            }
        }

        private static final class Creator implements Parcelable.Creator<Bintu> {
            @Override
            @NotNull
            public final Bintu createFromParcel(@NotNull Parcel parcel) {
                Intrinsics.f(parcel, "parcel");
                // Reads the single string that writeToParcel writes.
                return new Bintu(parcel.readString());
            }

            @Override
            @NotNull
            public final Bintu[] newArray(int size) {
                return new Bintu[size];
            }
        }

        // seen1 is a bit mask of the fields present in the serialized input
        public Bintu(int seen1, String streamId, SerializationConstructorMarker serializationConstructorMarker) {
            super(seen1, serializationConstructorMarker);
            // Bit 1 is the only bit this constructor consults.
            if ((seen1 & 1) != 0) {
                this.streamId = streamId;
                return;
            }
            throw new MissingFieldException("streamId");
        }

        /**
         * Public constructor for ordinary code and the Creator.
         */
        public Bintu(@NotNull String streamId) {
            super(null);
            Intrinsics.f(streamId, "streamId");

            this.streamId = streamId;
        }

        @NotNull
        public final String getStreamId() {
            return this.streamId;
        }

        @Override  // android.os.Parcelable
        public int describeContents() {
            return 0;
        }

        @Override  // android.os.Parcelable
        public void writeToParcel(@NotNull Parcel out, int flags) {
            Intrinsics.f(out, "out");
            // A single string is written, and createFromParcel reads exactly one back.
            out.writeString(this.streamId);
        }
    }

    /**
     * Entry point for serializing Transport as a polymorphic value rather than as a specific
     * subclass.
     */
    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        @NotNull
        public final KSerializer<Transport> serializer() {
            // Each call builds a new SealedClassSerializer. It pairs subclasses with serializers
            // by array position (Rtmp, WebRtc, Bintu), so the two arrays must keep the same order
            // and length. Encoding picks the serializer by runtime class, and decoding picks it by
            // serial name.
            return new SealedClassSerializer<>("com.lorvotix.seltarix.core.model.Transport", Reflection.b(Transport.class), new KClass[]{Reflection.b(Rtmp.class), Reflection.b(WebRtc.class), Reflection.b(Bintu.class)}, new KSerializer[]{Rtmp.$serializer.INSTANCE, WebRtc.$serializer.INSTANCE, Bintu.$serializer.INSTANCE});
        }
    }

}
