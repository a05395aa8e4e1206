/*
 * Holds three required strings (an id, an image path and a thumbnail path) as an immutable object
 * and converts them to and from kotlinx.serialization formats. The nested $serializer fixes their
 * indices 0 to 2 in a static descriptor and writes all three in that order. On reading it gathers
 * them with a bit mask, and the mask-checking constructor verifies that mask before any instance
 * exists. Companion.serializer returns the single shared serializer, and equals, hashCode and
 * toString use all three fields.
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
public final class EntityLogo {

    @NotNull
    public static final Companion Companion = new Companion(null);

    public final String id;

    public final String imagePath;

    public final String thumbnailPath;

    public static final class Companion {
        public Companion() {
        }

        @NotNull
        public final KSerializer<EntityLogo> serializer() {
            return $serializer.INSTANCE;
        }

        public Companion(@NotNull gn4 marker) {
            this();
        }
    }

    public static final class $serializer implements v25<EntityLogo> {

        @NotNull
        public static final $serializer INSTANCE;

        @NotNull
        public static final SerialDescriptor descriptor;

        static {
            $serializer instance = new $serializer();
            INSTANCE = instance;
            // Built once. The order of the j calls sets the indices (id 0, imagePath 1,
            // thumbnailPath 2) that every read and write below relies on, so adding or moving a
            // field means updating each of them.
            y35 classDescriptor = new y35("com.lorvotix.seltarix.core.model.EntityLogo", instance, 3);
            classDescriptor.j("id", false);
            classDescriptor.j("imagePath", false);
            classDescriptor.j("thumbnailPath", false);
            descriptor = classDescriptor;
        }

        private $serializer() {
        }

        @Override
        @NotNull
        public KSerializer<?>[] childSerializers() {
            l45 stringSerializer = l45.b;
            // One string serializer per element, listed in descriptor index order.
            return new KSerializer[]{stringSerializer, stringSerializer, stringSerializer};
        }

        @Override
        @NotNull
        public EntityLogo deserialize(@NotNull Decoder decoder) {
            int mask;
            String id;
            String imagePath;
            String thumbnailPath;
            nn4.f(decoder, "decoder");
            SerialDescriptor serialDescriptor = getDescriptor();
            v15 input = decoder.a(serialDescriptor);
            // On the r() path, all three strings are read in index order and mask is set to 7
            // (binary 111), marking every field present.
            if (input.r()) {
                id = input.k(serialDescriptor, 0);
                imagePath = input.k(serialDescriptor, 1);
                thumbnailPath = input.k(serialDescriptor, 2);
                mask = 7;
            } else {
                String readId = null;
                String readImagePath = null;
                String readThumbnailPath = null;
                int readMask = 0;
                boolean reading = true;
                // Otherwise, elements come one at a time by index until -1. id sets bit 1,
                // imagePath bit 2 and thumbnailPath bit 4. Input with only id and thumbnailPath
                // yields 5, and the constructor then throws for "imagePath".
                while (reading) {
                    int index = input.q(serialDescriptor);
                    if (index == -1) {
                        reading = false;
                    } else if (index == 0) {
                        readId = input.k(serialDescriptor, 0);
                        readMask |= 1;
                    } else if (index == 1) {
                        readImagePath = input.k(serialDescriptor, 1);
                        readMask |= 2;
                    } else {
                        if (index != 2) {
                            // Any index other than 0, 1 or 2 matches no element and aborts
                            // decoding with that index.
                            throw new k05(index);
                        }
                        readThumbnailPath = input.k(serialDescriptor, 2);
                        readMask |= 4;
                    }
                }
                mask = readMask;
                id = readId;
                imagePath = readImagePath;
                thumbnailPath = readThumbnailPath;
            }
            input.b(serialDescriptor);
            // The trailing null fills the constructor's last parameter, which the constructor
            // never reads.
            return new EntityLogo(mask, id, imagePath, thumbnailPath, null);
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
        public void serialize(@NotNull Encoder encoder, @NotNull EntityLogo entityLogo) {
            nn4.f(encoder, "encoder");
            nn4.f(entityLogo, "value");
            SerialDescriptor serialDescriptor = getDescriptor();
            w15 output = encoder.a(serialDescriptor);
            output.D(serialDescriptor, 0, entityLogo.getId());
            output.D(serialDescriptor, 1, entityLogo.getImagePath());
            output.D(serialDescriptor, 2, entityLogo.getThumbnailPath());
            output.b(serialDescriptor);
        }
    }

    // Used by the serializer; each bit of mask marks a field that was read.
    public EntityLogo(int mask, @Nullable String id, @Nullable String imagePath, @Nullable String thumbnailPath, @Nullable h45 marker) {
        // Bits are tested in field order, and the first missing one throws uz4 with its name, so a
        // partly filled EntityLogo is never returned. The strings themselves are stored as given,
        // without further checks.
        if (1 != (mask & 1)) {
            throw new uz4("id");
        }
        this.id = id;
        if ((mask & 2) == 0) {
            throw new uz4("imagePath");
        }
        this.imagePath = imagePath;
        if ((mask & 4) != 0) {
            this.thumbnailPath = thumbnailPath;
        } else {
            throw new uz4("thumbnailPath");
        }
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof EntityLogo)) {
            return false;
        }
        EntityLogo entityLogo = (EntityLogo) other;
        // All three fields must match, and && stops at the first one that differs.
        return nn4.b(this.id, entityLogo.id) && nn4.b(this.imagePath, entityLogo.imagePath) && nn4.b(this.thumbnailPath, entityLogo.thumbnailPath);
    }

    @NotNull
    public final String getId() {
        return this.id;
    }

    @NotNull
    public final String getImagePath() {
        return this.imagePath;
    }

    @NotNull
    public final String getThumbnailPath() {
        return this.thumbnailPath;
    }

    @Override
    public int hashCode() {
        // Folds id, imagePath and thumbnailPath with multiplier 31, in the same order as equals,
        // so equal logos hash alike. Each field is dereferenced, so a null field throws
        // NullPointerException.
        return (((this.id.hashCode() * 31) + this.imagePath.hashCode()) * 31) + this.thumbnailPath.hashCode();
    }

    @Override
    @NotNull
    public String toString() {
        // imagePath and thumbnailPath are printed under the labels "url" and "thumbnailUrl". These
        // labels do not change the serialized names, which come from the descriptor.
        return "EntityLogo(id=" + this.id + ", url=" + this.imagePath + ", thumbnailUrl=" + this.thumbnailPath + ")";
    }
}
