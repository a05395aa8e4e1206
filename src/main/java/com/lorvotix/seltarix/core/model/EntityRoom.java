/*
 * Holds a room as three values: an event, an optional login token and a list of sessions. equals,
 * hashCode and toString cover exactly those three fields. The nested $serializer maps them to
 * element indices 0 to 2, in the order event, loginToken, sessions, and passes each element to
 * EntityEventHeroku's, EntityToken's or EntitySessionHeroku's own serializer. Reading collects a
 * bit mask of the elements that were read and hands it to the five-argument constructor, which
 * throws uz4 naming the first element whose bit is missing. Companion.serializer() returns the one
 * $serializer instance.
 */
package com.lorvotix.seltarix.core.model;

import Axo5dsjZks.c25;
import Axo5dsjZks.d05;
import Axo5dsjZks.gn4;
import Axo5dsjZks.h45;
import Axo5dsjZks.k05;
import Axo5dsjZks.nn4;
import Axo5dsjZks.q35;
import Axo5dsjZks.u25;
import Axo5dsjZks.uz4;
import Axo5dsjZks.v15;
import Axo5dsjZks.v25;
import Axo5dsjZks.w15;
import Axo5dsjZks.y35;

import java.util.List;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@d05
public final class EntityRoom {
    @NotNull
    public static final Companion Companion = new Companion(null);
    public final EntityEventHeroku event;
    public final EntityToken loginToken;
    public final List<EntitySessionHeroku> sessions;

    @NotNull
    public final EntityEventHeroku getEvent() {
        return this.event;
    }

    @Nullable
    public final EntityToken getLoginToken() {
        return this.loginToken;
    }

    @NotNull
    public final List<EntitySessionHeroku> getSessions() {
        return this.sessions;
    }

    /**
     * Compares event, loginToken and sessions in that order through nn4.b and returns false at the
     * first pair for which nn4.b gives false.
     */
    @Override
    public boolean equals(@Nullable Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof EntityRoom)) {
            return false;
        }
        EntityRoom entityRoom = (EntityRoom)object;
        if (nn4.b(this.event, entityRoom.event) ^ true) {
            return false;
        }
        if (nn4.b(this.loginToken, entityRoom.loginToken) ^ true) {
            return false;
        }
        return (nn4.b(this.sessions, entityRoom.sessions) ^ true) == false;
    }

    @Override
    public int hashCode() {
        int eventHash = this.event.hashCode();
        EntityToken token = this.loginToken;
        int tokenHash = token != null ? token.hashCode() : 0;
        List<EntitySessionHeroku> sessionList = this.sessions;
        return (eventHash * 31 + tokenHash) * 31 + sessionList.hashCode();
    }

    @Override
    @NotNull
    public String toString() {
        return "EntityRoom(event=" + this.event + ", loginToken=" + this.loginToken + ", sessions=" + this.sessions + ")";
    }

    // Used by the serializer; each bit of seen1 marks an element that was read.
    public EntityRoom(int seen1, @Nullable EntityEventHeroku event, @Nullable EntityToken loginToken, @Nullable List<EntitySessionHeroku> sessions, @Nullable h45 serializationConstructorMarker) {
        if ((seen1 & 1) == 0) throw new uz4("event");
        this.event = event;
        if ((seen1 & 2) == 0) throw new uz4("loginToken");
        this.loginToken = loginToken;
        if ((seen1 & 4) == 0) throw new uz4("sessions");
        this.sessions = sessions;
    }

    public static final class $serializer
    implements v25<EntityRoom> {
        @NotNull
        public static final $serializer INSTANCE;
        @NotNull
        public static final SerialDescriptor descriptor;

        static {
            INSTANCE = new $serializer();
            // The count 3 and the order of the j calls below fix the element indices 0 to 2 that
            // childSerializers, deserialize and serialize all assume. Adding or reordering
            // elements means changing every one of those places together.
            y35 classDescriptor = new y35("com.lorvotix.seltarix.core.model.EntityRoom", INSTANCE, 3);
            classDescriptor.j("event", false);
            classDescriptor.j("loginToken", false);
            classDescriptor.j("sessions", false);
            descriptor = classDescriptor;
        }

        private $serializer() {
        }

        @Override
        @NotNull
        public KSerializer<?>[] childSerializers() {
            return new KSerializer[]{EntityEventHeroku.$serializer.INSTANCE, new q35<EntityToken>(EntityToken.$serializer.INSTANCE), new c25<EntitySessionHeroku>(EntitySessionHeroku.$serializer.INSTANCE)};
        }

        @Override
        @NotNull
        public EntityRoom deserialize(@NotNull Decoder decoder) {
            nn4.f(decoder, "decoder");
            SerialDescriptor serialDescriptor = this.getDescriptor();
            v15 input = decoder.a(serialDescriptor);
            Object event = null;
            Object sessions;
            Object loginToken;
            int seen;
            // When r() is true, all three elements are read once in index order and seen is set to
            // 7, every bit, with no index loop.
            if (input.r()) {
                event = input.B(serialDescriptor, 0, EntityEventHeroku.$serializer.INSTANCE, null);
                loginToken = input.m(serialDescriptor, 1, EntityToken.$serializer.INSTANCE, null);
                sessions = input.B(serialDescriptor, 2, new c25<>(EntitySessionHeroku.$serializer.INSTANCE), null);
                seen = 7;
            } else {
                loginToken = null;
                sessions = null;
                seen = 0;
                boolean reading = true;
                // Otherwise q() yields indices until -1. Each read receives the value from an
                // earlier read of the same index (null at first) and sets that element's bit, and
                // any index outside 0 to 2 throws k05.
                while (reading) {
                    int index = input.q(serialDescriptor);
                    switch (index) {
                        case -1:
                            reading = false;
                            break;
                        case 0:
                            event = input.B(serialDescriptor, 0, EntityEventHeroku.$serializer.INSTANCE, event);
                            seen |= 1;
                            break;
                        case 1:
                            loginToken = input.m(serialDescriptor, 1, EntityToken.$serializer.INSTANCE, loginToken);
                            seen |= 2;
                            break;
                        case 2:
                            sessions = input.B(serialDescriptor, 2, new c25<>(EntitySessionHeroku.$serializer.INSTANCE), sessions);
                            seen |= 4;
                            break;
                        default:
                            throw new k05(index);
                    }
                }
            }
            // b is called on the same descriptor after either branch. Only then is the room built,
            // so an element that never arrived is reported by the constructor's uz4.
            input.b(serialDescriptor);
            return new EntityRoom(seen, (EntityEventHeroku) event, (EntityToken) loginToken, (List) sessions, null);
        }

        @Override
        @NotNull
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public void serialize(@NotNull Encoder encoder, @NotNull EntityRoom value) {
            nn4.f(encoder, "encoder");
            nn4.f(value, "value");
            SerialDescriptor serialDescriptor = this.getDescriptor();
            // Writes the elements in index order between a and b on one descriptor. loginToken
            // goes through m, the call deserialize also uses for it, while event and sessions go
            // through s.
            w15 output = encoder.a(serialDescriptor);
            output.s(serialDescriptor, 0, EntityEventHeroku.$serializer.INSTANCE, value.getEvent());
            output.m(serialDescriptor, 1, EntityToken.$serializer.INSTANCE, value.getLoginToken());
            output.s(serialDescriptor, 2, new c25<>(EntitySessionHeroku.$serializer.INSTANCE), value.getSessions());
            output.b(serialDescriptor);
        }

        @Override
        @NotNull
        public KSerializer<?>[] typeParametersSerializers() {
            return u25.a(this);
        }
    }

    public static final class Companion {
        public Companion() {
        }

        @NotNull
        public final KSerializer<EntityRoom> serializer() {
            return $serializer.INSTANCE;
        }

        public Companion(@NotNull gn4 marker) {
            this();
        }
    }

}
