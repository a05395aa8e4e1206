/*
 * Holds four required values (a user id, a token, a refresh token and an EntityEventSeltarix
 * payload) as an immutable object and converts it to and from kotlinx.serialization formats. The
 * nested $serializer fixes their element indices 0 to 3 in a static descriptor and writes all four
 * in that order. On reading it collects the values together with a bit mask and hands both to the
 * mask-checking constructor, which refuses to build an instance when any field is absent.
 * Companion.serializer exposes the one shared serializer, and equals, hashCode and toString all
 * work over the same four fields.
 */
package com.lorvotix.seltarix.core.model;

import Axo5dsjZks.d05;
import Axo5dsjZks.gn4;
import Axo5dsjZks.h45;
import Axo5dsjZks.k05;
import Axo5dsjZks.l45;
import Axo5dsjZks.nn4;
import Axo5dsjZks.u25;
import Axo5dsjZks.uz4;
import Axo5dsjZks.v15;
import Axo5dsjZks.v25;
import Axo5dsjZks.w15;
import Axo5dsjZks.y35;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@d05
public final class EntityLoginInfo {

    public final EntityEventSeltarix eventData;

    public final String refreshToken;

    public final String token;

    public final String userId;

    @NotNull
    public static final Companion Companion = new Companion(null);

    public static final class $serializer implements v25<EntityLoginInfo> {

        @NotNull
        public static final $serializer INSTANCE;

        @NotNull
        public static final SerialDescriptor descriptor;

        static {
            $serializer instance = new $serializer();
            INSTANCE = instance;
            // The descriptor is built once, in this static block. The order of the j calls fixes
            // each element's index (userId 0, token 1, refreshToken 2, eventData 3).
            // childSerializers, deserialize and serialize all assume those indices, so reordering
            // here means reordering every one of them.
            y35 classDescriptor = new y35("com.lorvotix.seltarix.core.model.EntityLoginInfo", instance, 4);
            classDescriptor.j("userId", false);
            classDescriptor.j("token", false);
            classDescriptor.j("refreshToken", false);
            classDescriptor.j("eventData", false);
            descriptor = classDescriptor;
        }

        private $serializer() {
        }

        @Override
        @NotNull
        public KSerializer<?>[] childSerializers() {
            l45 stringSerializer = l45.b;
            // The array order matches the descriptor indices: three string serializers for
            // elements 0 to 2, then the nested event serializer for element 3.
            return new KSerializer[]{stringSerializer, stringSerializer, stringSerializer, EntityEventSeltarix.$serializer.INSTANCE};
        }

        @Override
        @NotNull
        public EntityLoginInfo deserialize(@NotNull Decoder decoder) {
            int mask;
            String userId;
            String token;
            String refreshToken;
            Object eventData;
            nn4.f(decoder, "decoder");
            SerialDescriptor serialDescriptor = getDescriptor();
            v15 input = decoder.a(serialDescriptor);
            Object previousEventData = null;
            // When r() is true, the four elements are read straight through in index order with no
            // index lookup, and mask is set to 15 (binary 1111) because every field was read.
            if (input.r()) {
                String readUserId = input.k(serialDescriptor, 0);
                String readToken = input.k(serialDescriptor, 1);
                String readRefreshToken = input.k(serialDescriptor, 2);
                // previousEventData is still null at this point, so the event is decoded without
                // any earlier value to build on.
                eventData = input.B(serialDescriptor, 3, EntityEventSeltarix.$serializer.INSTANCE, previousEventData);
                refreshToken = readRefreshToken;
                token = readToken;
                userId = readUserId;
                mask = 15;
            } else {
                String readRefreshToken = null;
                String readToken = null;
                Object readEventData = null;
                String readUserId = null;
                int readMask = 0;
                boolean reading = true;
                // Otherwise, indices arrive one at a time in any order until -1 ends the loop.
                // Each read sets its bit: userId 1, token 2, refreshToken 4, eventData 8. For
                // example, input holding only userId and eventData leaves readMask at 9, and the
                // constructor then throws for "token".
                while (reading) {
                    int index = input.q(serialDescriptor);
                    if (index == -1) {
                        reading = false;
                    } else if (index == 0) {
                        readUserId = input.k(serialDescriptor, 0);
                        readMask |= 1;
                    } else if (index == 1) {
                        readToken = input.k(serialDescriptor, 1);
                        readMask |= 2;
                    } else if (index == 2) {
                        readRefreshToken = input.k(serialDescriptor, 2);
                        readMask |= 4;
                    } else {
                        if (index != 3) {
                            // An index outside 0 to 3 has no element in the descriptor, so
                            // decoding aborts and reports that index.
                            throw new k05(index);
                        }
                        // readEventData is passed back in, so a repeated eventData element is
                        // handed the value decoded before it.
                        readEventData = input.B(serialDescriptor, 3, EntityEventSeltarix.$serializer.INSTANCE, readEventData);
                        readMask |= 8;
                    }
                }
                mask = readMask;
                userId = readUserId;
                token = readToken;
                refreshToken = readRefreshToken;
                eventData = readEventData;
            }
            // input.b runs after every element has been read and before the object is built. A
            // missing field is therefore reported only by the constructor call that follows.
            input.b(serialDescriptor);
            return new EntityLoginInfo(mask, userId, token, refreshToken, (EntityEventSeltarix) eventData, null);
        }

        @Override
        @NotNull
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        @NotNull
        public KSerializer<?>[] typeParametersSerializers() {
            return u25.a(this);
        }

        @Override
        public void serialize(@NotNull Encoder encoder, @NotNull EntityLoginInfo entityLoginInfo) {
            nn4.f(encoder, "encoder");
            nn4.f(entityLoginInfo, "value");
            SerialDescriptor serialDescriptor = getDescriptor();
            w15 output = encoder.a(serialDescriptor);
            // All four elements are written on every call, in index order 0 to 3, through the
            // getters.
            output.D(serialDescriptor, 0, entityLoginInfo.getUserId());
            output.D(serialDescriptor, 1, entityLoginInfo.getToken());
            output.D(serialDescriptor, 2, entityLoginInfo.getRefreshToken());
            output.s(serialDescriptor, 3, EntityEventSeltarix.$serializer.INSTANCE, entityLoginInfo.getEventData());
            output.b(serialDescriptor);
        }
    }

    public static final class Companion {
        public Companion() {
        }

        @NotNull
        public final KSerializer<EntityLoginInfo> serializer() {
            // Returns the single instance created in the $serializer static block, not a new
            // serializer.
            return $serializer.INSTANCE;
        }

        /**
         * The argument is ignored; the call only delegates to the no-argument constructor, and the
         * static Companion field uses this overload.
         */
        public Companion(@NotNull gn4 marker) {
            this();
        }
    }

    // Used by the serializer; each bit of mask marks a field that was read.
    public EntityLoginInfo(int mask, @Nullable String userId, @Nullable String token, @Nullable String refreshToken, @Nullable EntityEventSeltarix eventData, @Nullable h45 marker) {
        // Bits are tested in field order and the first cleared bit throws uz4 naming that field.
        // For example, a mask of 7 fails on "eventData", and a mask of 0 fails on "userId". Only
        // presence is checked, so the values are stored exactly as passed.
        if (1 != (mask & 1)) {
            throw new uz4("userId");
        }
        this.userId = userId;
        if ((mask & 2) == 0) {
            throw new uz4("token");
        }
        this.token = token;
        if ((mask & 4) == 0) {
            throw new uz4("refreshToken");
        }
        this.refreshToken = refreshToken;
        if ((mask & 8) != 0) {
            this.eventData = eventData;
        } else {
            throw new uz4("eventData");
        }
    }

    @NotNull
    public final EntityEventSeltarix getEventData() {
        return this.eventData;
    }

    @NotNull
    public final String getRefreshToken() {
        return this.refreshToken;
    }

    @NotNull
    public final String getToken() {
        return this.token;
    }

    @NotNull
    public final String getUserId() {
        return this.userId;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof EntityLoginInfo)) {
            return false;
        }
        EntityLoginInfo entityLoginInfo = (EntityLoginInfo) other;
        // All four fields must match. Because of &&, comparison stops at the first difference, in
        // the order userId, token, refreshToken, eventData.
        return nn4.b(this.userId, entityLoginInfo.userId) && nn4.b(this.token, entityLoginInfo.token) && nn4.b(this.refreshToken, entityLoginInfo.refreshToken) && nn4.b(this.eventData, entityLoginInfo.eventData);
    }

    @Override
    public int hashCode() {
        // Folds the four fields with multiplier 31, in the same order equals compares them, so
        // equal objects hash alike. Each field is dereferenced, so a null field throws
        // NullPointerException here.
        return (((((this.userId.hashCode() * 31) + this.token.hashCode()) * 31) + this.refreshToken.hashCode()) * 31) + this.eventData.hashCode();
    }

    @Override
    @NotNull
    public String toString() {
        // eventData is printed under the label "event". This label is display text only; the
        // serialized name still comes from the descriptor.
        return "EntityLoginInfo(userId=" + this.userId + ", token=" + this.token + ", refreshToken=" + this.refreshToken + ", event=" + this.eventData + ")";
    }
}
