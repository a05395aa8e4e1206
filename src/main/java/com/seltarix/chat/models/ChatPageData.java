/*
 * Holds one page of chat results (page number, page size, total count) plus a nested
 * ChatMessageData, and supplies its kotlinx.serialization serializer. The $serializer singleton
 * defines four required elements. serialize writes them in index order and delegates the nested
 * value to ChatMessageData's own serializer. deserialize collects elements in any order into a
 * bitmask that the constructor checks before assigning fields, and Companion.serializer returns
 * that singleton.
 */
package com.seltarix.chat.models;

import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import app.core.Checks;
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;

import com.newrelic.agent.android.instrumentation.Instrumented;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import org.jetbrains.annotations.NotNull;

@Instrumented
@Serializable
public final class ChatPageData {
    /**
     * messages is a single ChatMessageData value, not a list, and is encoded as a nested structure
     * at descriptor index 3.
     */
    public final ChatMessageData messages;
    public final int page;
    public final int pageSize;
    public final int total;
    @NotNull
    public static final Companion Companion = new Companion();

    @Instrumented
    public static final class $serializer implements GeneratedSerializer {
        @NotNull
        private static final SerialDescriptor descriptor;
        @NotNull
        public static final $serializer INSTANCE;

        @Override
        @NotNull
        public KSerializer[] typeParametersSerializers() {
            return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
        }

        private $serializer() {
        }

        static {
            $serializer serializer = new $serializer();
            INSTANCE = serializer;
            // The element order here gives page, pageSize, total and messages indices 0 to 3; the
            // encode calls, decode branches and childSerializers array all use these numbers.
            PluginGeneratedSerialDescriptor classSerialDescriptor = new PluginGeneratedSerialDescriptor("com.seltarix.chat.models.ChatPageData", serializer, 4);
            classSerialDescriptor.addElement("page", false);
            classSerialDescriptor.addElement("pageSize", false);
            classSerialDescriptor.addElement("total", false);
            classSerialDescriptor.addElement("messages", false);
            descriptor = classSerialDescriptor;
        }

        @Override
        @NotNull
        public final KSerializer[] childSerializers() {
            IntSerializer intSerializer = IntSerializer.INSTANCE;
            // The nested serializer at position 3 must be the same one serialize and deserialize
            // use for messages, so the descriptor and the actual encoding agree.
            return new KSerializer[]{intSerializer, intSerializer, intSerializer, ChatMessageData.$serializer.INSTANCE};
        }

        @Override
        @NotNull
        public final SerialDescriptor getDescriptor() {
            return descriptor;
        }

        public final void serialize(@NotNull Encoder encoder, @NotNull ChatPageData value) {
            Checks.checkNotNullParameter(encoder, "encoder");
            Checks.checkNotNullParameter(value, "value");
            SerialDescriptor descriptor2 = getDescriptor();
            CompositeEncoder beginStructure = encoder.beginStructure(descriptor2);
            CompositeEncoder elementEncoder = beginStructure;
            elementEncoder.encodeIntElement(descriptor2, 0, value.page);
            elementEncoder.encodeIntElement(descriptor2, 1, value.pageSize);
            elementEncoder.encodeIntElement(descriptor2, 2, value.total);
            // The nested object is written through ChatMessageData's serializer inside this
            // structure, so its own fields appear as a sub-structure of the page.
            elementEncoder.encodeSerializableElement(descriptor2, 3, ChatMessageData.$serializer.INSTANCE, value.messages);
            beginStructure.endStructure(descriptor2);
        }

        @Override
        public void serialize(Encoder encoder, Object value) {
            serialize(encoder, (ChatPageData) value);
        }

        @Override
        @NotNull
        public final ChatPageData deserialize(@NotNull Decoder decoder) {
            Checks.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor descriptor2 = getDescriptor();
            CompositeDecoder beginStructure = decoder.beginStructure(descriptor2);
            // The int locals default to 0, but a 0 reaches the object only when its bit shows the
            // value was actually decoded.
            int page = 0;
            ChatMessageData messages = null;
            int seenFields = 0;
            int pageSize = 0;
            int total = 0;
            boolean decoding = true;
            while (decoding) {
                int decodeElementIndex = beginStructure.decodeElementIndex(descriptor2);
                // -1 signals the end of the structure; any other index dispatches to the matching
                // element, in whatever order the input supplies them.
                if (decodeElementIndex == -1) {
                    decoding = false;
                } else if (decodeElementIndex == 0) {
                    page = beginStructure.decodeIntElement(descriptor2, 0);
                    seenFields |= 1;
                } else if (decodeElementIndex == 1) {
                    pageSize = beginStructure.decodeIntElement(descriptor2, 1);
                    seenFields |= 2;
                } else if (decodeElementIndex == 2) {
                    total = beginStructure.decodeIntElement(descriptor2, 2);
                    seenFields |= 4;
                } else if (decodeElementIndex != 3) {
                    throw new UnknownFieldException(decodeElementIndex);
                } else {
                    // The current messages value is passed as the previous value to
                    // decodeSerializableElement; on the first occurrence it is still null.
                    messages = beginStructure.decodeSerializableElement(descriptor2, 3, ChatMessageData.$serializer.INSTANCE, messages);
                    seenFields |= 8;
                }
            }
            beginStructure.endStructure(descriptor2);
            // Example: input with page, total and messages but no pageSize gives a mask of 1 + 4 +
            // 8 = 13, which the constructor rejects because 13 & 15 is not 15.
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
     * throwMissingFieldException and throw null instead of returning.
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
        // The exception is built from the actual mask, the expected 15 and the descriptor that
        // names each element.
        PluginExceptionsKt.throwMissingFieldException(seenFields, 15, $serializer.INSTANCE.getDescriptor());
        throw null;
    }
}
