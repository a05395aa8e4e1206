/*
 * Immutable chat message record with twelve properties, all non-null except sessionId, made
 * serializable through kotlinx.serialization. The nested $serializer decodes elements by index
 * into locals and marks each one it reads in a bit mask. It then hands the locals to the marker
 * constructor, which refuses to build the object unless all twelve bits are set. Encoding goes the
 * other way through write$Self, which writes every element in index order. Element indices 0 to 11
 * in the static descriptor, childSerializers, deserialize and write$Self must agree, so adding or
 * reordering a property means changing all four together.
 */
package com.lorvotix.seltarix.rtc.integration.models;

import kotlinx.serialization.internal.BooleanSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import app.core.Checks;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.internal.SerializationConstructorMarker;
import kotlinx.serialization.internal.StringSerializer;

import com.newrelic.agent.android.instrumentation.Instrumented;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Besides kotlinx encoding, instances are also turned into JSON by Gson in OutgoingSignal.Chat,
 * which reads these private fields by name through reflection.
 */
@Serializable
@Instrumented
public class ChatOutgoingData {

    @NotNull
    private final String author;
    @NotNull
    private final String chatType;
    private final boolean hidden;
    @NotNull
    private final String id;
    private final boolean isSystem;
    @NotNull
    private final String label;
    @NotNull
    private final String room;
    /**
     * sessionId is the only nullable property. Its descriptor element is not optional, though, so
     * a decoded message must still contain the key, even if its value is null.
     */
    @Nullable
    private final String sessionId;
    @NotNull
    private final String text;
    @NotNull
    private final String time;
    @NotNull
    private final String userDetails;
    @NotNull
    private final String userRole;

    /**
     * Checks the nine non-null references before assigning anything, so a null in any of them
     * throws and leaves no object. The booleans and sessionId are not checked.
     */
    public ChatOutgoingData(@NotNull String author, @NotNull String chatType, boolean hidden, @NotNull String id, boolean isSystem, @NotNull String label,
                            @NotNull String room, @Nullable String sessionId, @NotNull String text, @NotNull String time, @NotNull String userDetails,
                            @NotNull String userRole) {
        Checks.checkNotNullParameter(author, "author");
        Checks.checkNotNullParameter(chatType, "chatType");
        Checks.checkNotNullParameter(id, "id");
        Checks.checkNotNullParameter(label, "label");
        Checks.checkNotNullParameter(room, "room");
        Checks.checkNotNullParameter(text, "text");
        Checks.checkNotNullParameter(time, "time");
        Checks.checkNotNullParameter(userDetails, "userDetails");
        Checks.checkNotNullParameter(userRole, "userRole");
        this.author = author;
        this.chatType = chatType;
        this.hidden = hidden;
        this.id = id;
        this.isSystem = isSystem;
        this.label = label;
        this.room = room;
        this.sessionId = sessionId;
        this.text = text;
        this.time = time;
        this.userDetails = userDetails;
        this.userRole = userRole;
    }

    @Instrumented
    public static final class $serializer implements GeneratedSerializer {
        @NotNull
        public static final $serializer INSTANCE = new $serializer();
        @NotNull
        private static final SerialDescriptor descriptor;

        private $serializer() {
        }

        @Override
        @NotNull
        public ChatOutgoingData deserialize(@NotNull Decoder decoder) {
            Checks.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor serialDescriptor = descriptor;
            // The decoder must be opened with the same descriptor that is passed to every element
            // call and to endStructure.
            CompositeDecoder composite = decoder.beginStructure(serialDescriptor);
            String author = null;
            String chatType = null;
            String id = null;
            String label = null;
            String room = null;
            String sessionId = null;
            String text = null;
            String time = null;
            String userDetails = null;
            String userRole = null;
            // bit n is set once element n has been read
            int seen = 0;
            boolean hidden = false;
            boolean isSystem = false;
            boolean reading = true;
            while (reading) {
                // decodeElementIndex returns -1 when the input has no more elements. The switch
                // maps each index to its property in descriptor order.
                int index = composite.decodeElementIndex(serialDescriptor);
                switch (index) {
                    case -1:
                        reading = false;
                        break;
                    case 0:
                        author = composite.decodeStringElement(serialDescriptor, 0);
                        seen |= 1;
                        break;
                    case 1:
                        chatType = composite.decodeStringElement(serialDescriptor, 1);
                        seen |= 2;
                        break;
                    case 2:
                        hidden = composite.decodeBooleanElement(serialDescriptor, 2);
                        seen |= 4;
                        break;
                    case 3:
                        id = composite.decodeStringElement(serialDescriptor, 3);
                        seen |= 8;
                        break;
                    case 4:
                        isSystem = composite.decodeBooleanElement(serialDescriptor, 4);
                        seen |= 16;
                        break;
                    case 5:
                        label = composite.decodeStringElement(serialDescriptor, 5);
                        seen |= 32;
                        break;
                    case 6:
                        room = composite.decodeStringElement(serialDescriptor, 6);
                        seen |= 64;
                        break;
                    case 7:
                        // The current sessionId is passed as the previous value, and an explicit
                        // null in the input is accepted.
                        sessionId = composite.decodeNullableSerializableElement(serialDescriptor, 7, StringSerializer.INSTANCE, sessionId);
                        seen |= 128;
                        break;
                    case 8:
                        text = composite.decodeStringElement(serialDescriptor, 8);
                        seen |= 256;
                        break;
                    case 9:
                        time = composite.decodeStringElement(serialDescriptor, 9);
                        seen |= 512;
                        break;
                    case 10:
                        userDetails = composite.decodeStringElement(serialDescriptor, 10);
                        seen |= 1024;
                        break;
                    case 11:
                        userRole = composite.decodeStringElement(serialDescriptor, 11);
                        seen |= 2048;
                        break;
                    default:
                        // An index outside 0 to 11 means the decoder reported an element this
                        // descriptor does not define.
                        throw new UnknownFieldException(index);
                }
            }

            // The structure is closed before construction, so a missing-field error is raised only
            // after the decoder has finished.
            composite.endStructure(serialDescriptor);
            // Passes the mask instead of checking it here, and the trailing null only selects the
            // marker overload.
            return new ChatOutgoingData(seen, author, chatType, hidden, id, isSystem, label, room, sessionId, text, time, userDetails, userRole, null);
        }

        public void serialize(@NotNull Encoder encoder, @NotNull ChatOutgoingData value) {
            Checks.checkNotNullParameter(encoder, "encoder");
            Checks.checkNotNullParameter(value, "value");
            SerialDescriptor serialDescriptor = descriptor;
            CompositeEncoder composite = encoder.beginStructure(serialDescriptor);
            // write$Self writes the elements, while this method owns opening and closing the
            // structure around it.
            ChatOutgoingData.write$Self(value, composite, serialDescriptor);
            composite.endStructure(serialDescriptor);
        }

        @Override
        public void serialize(Encoder encoder, Object value) {
            serialize(encoder, (ChatOutgoingData) value);
        }

        @Override
        @NotNull
        public KSerializer[] childSerializers() {
            // Order matches element indices 0 to 11: the booleans sit at 2 and 4, and only index
            // 7, sessionId, is wrapped as nullable.
            return new KSerializer[]{StringSerializer.INSTANCE, StringSerializer.INSTANCE, BooleanSerializer.INSTANCE, StringSerializer.INSTANCE, BooleanSerializer.INSTANCE, StringSerializer.INSTANCE, StringSerializer.INSTANCE, Checks.getNullable(StringSerializer.INSTANCE), StringSerializer.INSTANCE, StringSerializer.INSTANCE, StringSerializer.INSTANCE, StringSerializer.INSTANCE};
        }

        @Override
        @NotNull
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        @NotNull
        public KSerializer[] typeParametersSerializers() {
            // The class has no type parameters, so there are no serializers to supply.
            return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
        }

        static {
            // The element count of 12 must match the number of addElement calls that follow. The
            // string is the serial name that error messages report.
            PluginGeneratedSerialDescriptor classSerialDescriptor = new PluginGeneratedSerialDescriptor("com.lorvotix.seltarix.rtc.integration.models.ChatOutgoingData", INSTANCE, 12);
            // The false flag marks the element as not optional, which makes it count toward the
            // 4095 mask check.
            classSerialDescriptor.addElement("author", false);
            classSerialDescriptor.addElement("chatType", false);
            classSerialDescriptor.addElement("hidden", false);
            classSerialDescriptor.addElement("id", false);
            classSerialDescriptor.addElement("isSystem", false);
            classSerialDescriptor.addElement("label", false);
            classSerialDescriptor.addElement("room", false);
            classSerialDescriptor.addElement("sessionId", false);
            classSerialDescriptor.addElement("text", false);
            classSerialDescriptor.addElement("time", false);
            classSerialDescriptor.addElement("userDetails", false);
            classSerialDescriptor.addElement("userRole", false);
            descriptor = classSerialDescriptor;
        }
    }

    @Instrumented
    public static final class Companion {
        private Companion() {
        }

        @NotNull
        public final KSerializer serializer() {
            return $serializer.INSTANCE;
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    @NotNull
    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);

    /**
     * Called by $serializer.deserialize after decoding. Unlike the public constructor, it trusts
     * the mask rather than checking each argument for null.
     */
    public ChatOutgoingData(int seen, String author, String chatType, boolean hidden, String id, boolean isSystem, String label, String room,
                            String sessionId, String text, String time, String userDetails, String userRole, SerializationConstructorMarker serializationMarker) {
        // all twelve elements are required
        if (4095 != (seen & 4095)) {
            // 4095 has bits 0 to 11 set. If isSystem is missing, for example, seen is 4095 - 16 =
            // 4079, the test fails, and the helper throws, using the descriptor to name the
            // missing element.
            PluginExceptionsKt.throwMissingFieldException(seen, 4095, $serializer.INSTANCE.getDescriptor());
            // Never reached because the helper always throws. It ends this path without assigning
            // the final fields.
            throw null;
        }

        this.author = author;
        this.chatType = chatType;
        this.hidden = hidden;
        this.id = id;
        this.isSystem = isSystem;
        this.label = label;
        this.room = room;
        this.sessionId = sessionId;
        this.text = text;
        this.time = time;
        this.userDetails = userDetails;
        this.userRole = userRole;
    }

    public static void getAuthor$annotations() {
    }

    public static void getChatType$annotations() {
    }

    public static void getHidden$annotations() {
    }

    public static void getId$annotations() {
    }

    public static void getLabel$annotations() {
    }

    public static void getRoom$annotations() {
    }

    public static void getSessionId$annotations() {
    }

    public static void getText$annotations() {
    }

    public static void getTime$annotations() {
    }

    public static void getUserDetails$annotations() {
    }

    public static void getUserRole$annotations() {
    }

    public static void isSystem$annotations() {
    }

    /**
     * Writes every element without skipping any, since no property has a default value. The order
     * must match the indices that deserialize expects.
     */
    public static final void write$Self(@NotNull ChatOutgoingData self, @NotNull CompositeEncoder output, @NotNull SerialDescriptor serialDesc) {
        CompositeEncoder encoder = output;
        encoder.encodeStringElement(serialDesc, 0, self.author);
        encoder.encodeStringElement(serialDesc, 1, self.chatType);
        encoder.encodeBooleanElement(serialDesc, 2, self.hidden);
        encoder.encodeStringElement(serialDesc, 3, self.id);
        encoder.encodeBooleanElement(serialDesc, 4, self.isSystem);
        encoder.encodeStringElement(serialDesc, 5, self.label);
        encoder.encodeStringElement(serialDesc, 6, self.room);
        // When sessionId is null, an explicit null is written for index 7 rather than leaving the
        // element out.
        encoder.encodeNullableSerializableElement(serialDesc, 7, StringSerializer.INSTANCE, self.sessionId);
        encoder.encodeStringElement(serialDesc, 8, self.text);
        encoder.encodeStringElement(serialDesc, 9, self.time);
        encoder.encodeStringElement(serialDesc, 10, self.userDetails);
        encoder.encodeStringElement(serialDesc, 11, self.userRole);
    }

    @NotNull
    public final String getAuthor() {
        return this.author;
    }

    @NotNull
    public final String getChatType() {
        return this.chatType;
    }

    public final boolean getHidden() {
        return this.hidden;
    }

    @NotNull
    public final String getId() {
        return this.id;
    }

    @NotNull
    public final String getLabel() {
        return this.label;
    }

    @NotNull
    public final String getRoom() {
        return this.room;
    }

    @Nullable
    public final String getSessionId() {
        return this.sessionId;
    }

    @NotNull
    public final String getText() {
        return this.text;
    }

    @NotNull
    public final String getTime() {
        return this.time;
    }

    @NotNull
    public final String getUserDetails() {
        return this.userDetails;
    }

    @NotNull
    public final String getUserRole() {
        return this.userRole;
    }

    public final boolean isSystem() {
        return this.isSystem;
    }
}
