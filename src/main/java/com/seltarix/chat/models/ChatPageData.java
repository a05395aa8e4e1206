package com.seltarix.chat.models;

import Axo5dsjZks.bk0;
import Axo5dsjZks.bw2;
import Axo5dsjZks.cp3;
import Axo5dsjZks.fi1;
import Axo5dsjZks.g83;
import Axo5dsjZks.mt1;
import Axo5dsjZks.or1;
import Axo5dsjZks.ve3;
import Axo5dsjZks.w40;
import Axo5dsjZks.x40;

import com.newrelic.agent.android.instrumentation.Instrumented;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import org.jetbrains.annotations.NotNull;

/**
 * One page of chat history: paging numbers plus a nested ChatMessageData. Decoding requires all
 * four properties.
 */
@Instrumented
@ve3
public final class ChatPageData {
    public final ChatMessageData messages;
    public final int page;
    public final int pageSize;
    public final int total;
    @NotNull
    public static final Companion Companion = new Companion();

    @bk0
    @Instrumented
    public static final class $serializer implements fi1 {
        @NotNull
        private static final SerialDescriptor descriptor;
        @NotNull
        public static final $serializer INSTANCE;

        @Override
        @NotNull
        public KSerializer[] typeParametersSerializers() {
            return g83.d;
        }

        private $serializer() {
        }

        static {
            $serializer serializer = new $serializer();
            INSTANCE = serializer;
            // Element order is page, pageSize, total, messages, which differs from the field
            // declaration order. serialize, deserialize and childSerializers all rely on these
            // indices.
            bw2 classSerialDescriptor = new bw2("com.seltarix.chat.models.ChatPageData", serializer, 4);
            classSerialDescriptor.j("page", false);
            classSerialDescriptor.j("pageSize", false);
            classSerialDescriptor.j("total", false);
            classSerialDescriptor.j("messages", false);
            descriptor = classSerialDescriptor;
        }

        @Override
        @NotNull
        public final KSerializer[] childSerializers() {
            or1 intSerializer = or1.a;
            // Slot 3 delegates to ChatMessageData's own serializer, so that class's format is
            // nested unchanged.
            return new KSerializer[]{intSerializer, intSerializer, intSerializer, ChatMessageData.$serializer.INSTANCE};
        }

        @Override
        @NotNull
        public final SerialDescriptor getDescriptor() {
            return descriptor;
        }

        public final void serialize(@NotNull Encoder encoder, @NotNull ChatPageData value) {
            mt1.v(encoder, "encoder");
            mt1.v(value, "value");
            SerialDescriptor descriptor2 = getDescriptor();
            x40 beginStructure = encoder.c(descriptor2);
            cp3 elementEncoder = (cp3) beginStructure;
            // The int writer takes the index first and the descriptor last, unlike the object
            // writer used for messages below.
            elementEncoder.w(0, value.page, descriptor2);
            elementEncoder.w(1, value.pageSize, descriptor2);
            elementEncoder.w(2, value.total, descriptor2);
            elementEncoder.y(descriptor2, 3, ChatMessageData.$serializer.INSTANCE, value.messages);
            beginStructure.a(descriptor2);
        }

        @Override
        public void serialize(Encoder encoder, Object value) {
            serialize(encoder, (ChatPageData) value);
        }

        @Override
        @NotNull
        public final ChatPageData deserialize(@NotNull Decoder decoder) {
            mt1.v(decoder, "decoder");
            SerialDescriptor descriptor2 = getDescriptor();
            w40 beginStructure = decoder.c(descriptor2);
            int page = 0;
            ChatMessageData messages = null;
            int seenFields = 0;
            int pageSize = 0;
            int total = 0;
            // -1 ends the object, and any index other than 0 to 3 throws UnknownFieldException.
            // The starting values of 0 and null never reach an object, because the constructor
            // requires every bit.
            boolean decoding = true;
            while (decoding) {
                int decodeElementIndex = beginStructure.t(descriptor2);
                if (decodeElementIndex == -1) {
                    decoding = false;
                } else if (decodeElementIndex == 0) {
                    page = beginStructure.j(descriptor2, 0);
                    seenFields |= 1;
                } else if (decodeElementIndex == 1) {
                    pageSize = beginStructure.j(descriptor2, 1);
                    seenFields |= 2;
                } else if (decodeElementIndex == 2) {
                    total = beginStructure.j(descriptor2, 2);
                    seenFields |= 4;
                } else if (decodeElementIndex != 3) {
                    throw new UnknownFieldException(decodeElementIndex);
                } else {
                    // If the key repeats, the previously decoded messages value is passed back in.
                    messages = (ChatMessageData) beginStructure.x(descriptor2, 3, ChatMessageData.$serializer.INSTANCE, messages);
                    seenFields |= 8;
                }
            }
            beginStructure.a(descriptor2);
            return new ChatPageData(seenFields, page, pageSize, total, messages);
        }
    }

    @Instrumented
    public static final class Companion {
        @NotNull
        public final KSerializer serializer() {
            return $serializer.INSTANCE;
        }
    }

    /**
     * 15 is four set bits (0b1111). With messages absent, seenFields is 7, so construction goes to
     * g83.X and throw null instead of returning.
     */
    public ChatPageData(int seenFields, int page, int pageSize, int total, ChatMessageData messages) {
        // Each bit of seenFields marks a decoded property; all four are required.
        if (15 == (seenFields & 15)) {
            this.page = page;
            this.pageSize = pageSize;
            this.total = total;
            this.messages = messages;
            return;
        }
        g83.X(seenFields, 15, $serializer.INSTANCE.getDescriptor());
        throw null;
    }
}
