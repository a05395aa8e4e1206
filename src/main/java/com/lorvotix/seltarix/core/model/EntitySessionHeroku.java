/*
 * Holds one session as an int id, two strings (language and languageCode), a boolean isFloor and
 * an EntityTokbox, with equals, hashCode and toString built from those five fields. Its
 * $serializer maps them to element indices 0 to 4 in that order. The id, strings and boolean are
 * written and read through primitive encoder and decoder calls, and the tokbox through
 * EntityTokbox's serializer. Decoding records the indices it saw in a five-bit mask, and the
 * constructor throws uz4 naming the first absent element. EntityRoom's serializer wraps this
 * $serializer in c25 for its sessions element.
 */
package com.lorvotix.seltarix.core.model;

import Axo5dsjZks.d05;
import Axo5dsjZks.f25;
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
import Axo5dsjZks.y25;
import Axo5dsjZks.y35;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@d05
public final class EntitySessionHeroku {
    @NotNull
    public static final Companion Companion = new Companion(null);
    public final int id;
    public final String language;
    public final String languageCode;
    public final boolean isFloor;
    public final EntityTokbox tokbox;

    public final int getId() {
        return this.id;
    }

    @NotNull
    public final String getLanguage() {
        return this.language;
    }

    @NotNull
    public final String getLanguageCode() {
        return this.languageCode;
    }

    public final boolean isFloor() {
        return this.isFloor;
    }

    @NotNull
    public final EntityTokbox getTokbox() {
        return this.tokbox;
    }

    @Override
    public boolean equals(@Nullable Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof EntitySessionHeroku)) {
            return false;
        }
        EntitySessionHeroku entitySessionHeroku = (EntitySessionHeroku)object;
        if (this.id != entitySessionHeroku.id) {
            return false;
        }
        if (nn4.b(this.language, entitySessionHeroku.language) ^ true) {
            return false;
        }
        if (nn4.b(this.languageCode, entitySessionHeroku.languageCode) ^ true) {
            return false;
        }
        if (this.isFloor != entitySessionHeroku.isFloor) {
            return false;
        }
        return (nn4.b(this.tokbox, entitySessionHeroku.tokbox) ^ true) == false;
    }

    @Override
    public int hashCode() {
        int result = ((this.id * 31 + this.language.hashCode()) * 31 + this.languageCode.hashCode()) * 31;
        int floorHash = this.isFloor ? 1 : 0;
        return (result + floorHash) * 31 + this.tokbox.hashCode();
    }

    @Override
    @NotNull
    public String toString() {
        return "EntitySessionHeroku(id=" + this.id + ", language=" + this.language + ", languageCode=" + this.languageCode + ", isFloor=" + this.isFloor + ", tokbox=" + this.tokbox + ")";
    }

    // Used by the serializer; each bit of seen1 marks an element that was read.
    public EntitySessionHeroku(int seen1, int id, @Nullable String language, @Nullable String languageCode, boolean isFloor, @Nullable EntityTokbox tokbox, @Nullable h45 serializationConstructorMarker) {
        if ((seen1 & 1) == 0) throw new uz4("id");
        this.id = id;
        if ((seen1 & 2) == 0) throw new uz4("language");
        this.language = language;
        if ((seen1 & 4) == 0) throw new uz4("languageCode");
        this.languageCode = languageCode;
        if ((seen1 & 8) == 0) throw new uz4("isFloor");
        this.isFloor = isFloor;
        if ((seen1 & 16) == 0) throw new uz4("tokbox");
        this.tokbox = tokbox;
    }

    public static final class $serializer
    implements v25<EntitySessionHeroku> {
        @NotNull
        public static final $serializer INSTANCE;
        @NotNull
        public static final SerialDescriptor descriptor;

        static {
            INSTANCE = new $serializer();
            // The count 5 and the order of the j calls fix indices 0 to 4, which childSerializers,
            // deserialize, serialize and the constructor's bit checks all assume.
            y35 classDescriptor = new y35("com.lorvotix.seltarix.core.model.EntitySessionHeroku", INSTANCE, 5);
            classDescriptor.j("id", false);
            classDescriptor.j("language", false);
            classDescriptor.j("languageCode", false);
            classDescriptor.j("isFloor", false);
            classDescriptor.j("tokbox", false);
            descriptor = classDescriptor;
        }

        private $serializer() {
        }

        @Override
        @NotNull
        public KSerializer<?>[] childSerializers() {
            KSerializer[] serializers = new KSerializer[5];
            serializers[0] = y25.b;
            serializers[1] = l45.b;
            serializers[2] = l45.b;
            serializers[3] = f25.b;
            serializers[4] = EntityTokbox.$serializer.INSTANCE;
            return serializers;
        }

        @Override
        @NotNull
        public EntitySessionHeroku deserialize(@NotNull Decoder decoder) {
            nn4.f(decoder, "decoder");
            SerialDescriptor serialDescriptor = this.getDescriptor();
            v15 input = decoder.a(serialDescriptor);
            Object tokbox;
            int id;
            boolean isFloor;
            String languageCode;
            String language;
            int seen;
            // When r() is true, every element is read once in index order and seen becomes 31, the
            // five low bits.
            if (input.r()) {
                id = input.w(serialDescriptor, 0);
                language = input.k(serialDescriptor, 1);
                languageCode = input.k(serialDescriptor, 2);
                isFloor = input.i(serialDescriptor, 3);
                tokbox = input.B(serialDescriptor, 4, EntityTokbox.$serializer.INSTANCE, null);
                seen = 31;
            } else {
                // The loop starts from null strings and tokbox, id 0 and isFloor false. An element
                // that never appears keeps that value, but the constructor then finds its bit
                // unset and throws.
                language = null;
                languageCode = null;
                tokbox = null;
                id = 0;
                isFloor = false;
                seen = 0;
                boolean reading = true;
                while (reading) {
                    // Each index from 0 to 4 reads its element and sets its bit, and a repeated
                    // index overwrites the earlier value. For the tokbox, the earlier value is
                    // also passed to B. -1 ends the loop, and any other index throws k05.
                    int index = input.q(serialDescriptor);
                    switch (index) {
                        case -1:
                            reading = false;
                            break;
                        case 0:
                            id = input.w(serialDescriptor, 0);
                            seen |= 1;
                            break;
                        case 1:
                            language = input.k(serialDescriptor, 1);
                            seen |= 2;
                            break;
                        case 2:
                            languageCode = input.k(serialDescriptor, 2);
                            seen |= 4;
                            break;
                        case 3:
                            isFloor = input.i(serialDescriptor, 3);
                            seen |= 8;
                            break;
                        case 4:
                            tokbox = input.B(serialDescriptor, 4, EntityTokbox.$serializer.INSTANCE, tokbox);
                            seen |= 16;
                            break;
                        default:
                            throw new k05(index);
                    }
                }
            }
            input.b(serialDescriptor);
            return new EntitySessionHeroku(seen, id, language, languageCode, isFloor, (EntityTokbox) tokbox, null);
        }

        @Override
        @NotNull
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public void serialize(@NotNull Encoder encoder, @NotNull EntitySessionHeroku value) {
            nn4.f(encoder, "encoder");
            nn4.f(value, "value");
            SerialDescriptor serialDescriptor = this.getDescriptor();
            // Writes the five elements in index order between a and b. Each write call pairs with
            // its read in deserialize: y with w, D with k, A with i, and s with B.
            w15 output = encoder.a(serialDescriptor);
            output.y(serialDescriptor, 0, value.getId());
            output.D(serialDescriptor, 1, value.getLanguage());
            output.D(serialDescriptor, 2, value.getLanguageCode());
            output.A(serialDescriptor, 3, value.isFloor());
            output.s(serialDescriptor, 4, EntityTokbox.$serializer.INSTANCE, value.getTokbox());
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
        public final KSerializer<EntitySessionHeroku> serializer() {
            return $serializer.INSTANCE;
        }

        public Companion(@NotNull gn4 marker) {
            this();
        }
    }
}
