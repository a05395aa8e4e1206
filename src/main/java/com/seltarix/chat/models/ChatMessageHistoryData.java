/*
 * Converts a chat history entry between seventeen serialized elements and a ChatMessageHistoryData
 * instance through kotlinx.serialization. Its element names and order match ChatMessage, including
 * the key isRoomModerated, except that element 2 is a required boolean here rather than a nullable
 * string. $serializer owns a single descriptor. serialize emits the fields in index order, and
 * deserialize gathers them in any order while setting bits in a seen mask. The constructor throws
 * unless every one of the seventeen bits is present, so a partial entry never becomes an object.
 */
package com.seltarix.chat.models;

import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import kotlinx.serialization.internal.StringSerializer;
import app.core.Checks;
import app.core.InstantSerializer;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.internal.BooleanSerializer;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;

import com.newrelic.agent.android.instrumentation.Instrumented;

import java.time.Instant;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import org.jetbrains.annotations.NotNull;

/**
 * Represents single Chat message data
 */
@Serializable
@Instrumented
public final class ChatMessageHistoryData {
  /**
   * The Companion instance is set in the static block; its serializer() returns
   * $serializer.INSTANCE.
   */
  @NotNull
  public static final ChatMessageHistoryData.Companion Companion;
  public final String id;
  public final String room;
  /**
   * A primitive boolean, read and written with BooleanSerializer under the key isRoomModerated. In
   * ChatMessage, the same element is a nullable string.
   */
  public final boolean roomModerated;
  public final Instant time;
  public final String text;
  public final Instant createDate;
  public final String userId;
  public final String author;
  public final String userRole;
  public final String chatType;
  public final boolean isSystem;
  /**
   * userDetails, eventId and sessionId are the only nullable strings here. Every other string goes
   * through encodeStringElement.
   */
  public final String userDetails;
  public final boolean isPinned;
  public final String eventId;
  public final String sessionId;
  public final boolean hidden;
  public final boolean deleted;

  /**
   * Takes the mask built by deserialize plus one value per element, in descriptor order. A boolean
   * arrives as false when its element was absent, but the mask check then throws before that value
   * is stored.
   */
  public ChatMessageHistoryData(
                                int seen,
                                String id,
                                String room,
                                boolean roomModerated,
                                Instant time,
                                String text,
                                Instant createDate,
                                String userId,
                                String author,
                                String userRole,
                                String chatType,
                                boolean isSystem,
                                String userDetails,
                                boolean isPinned,
                                String eventId,
                                String sessionId,
                                boolean hidden,
                                boolean deleted
  ) {
    // 0x1ffff covers bits 0..16. For example, if a payload lacks both hidden (32768) and deleted
    // (65536), seen is 131071 - 98304 = 32767. The masked value then differs, and construction
    // stops before any field is assigned.
    if (131071 != (seen & 0x1ffff)) {
      // The library helper works out the missing element names from this class's descriptor and
      // reports them by throwing MissingFieldException.
      PluginExceptionsKt.throwMissingFieldException(seen, 131071, $serializer.INSTANCE.getDescriptor());
      // Control does not return from the helper. This throw closes the branch for Java's
      // final-field assignment rules.
      throw null;
    }
    this.id = id;
    this.room = room;
    this.roomModerated = roomModerated;
    this.time = time;
    this.text = text;
    this.createDate = createDate;
    this.userId = userId;
    this.author = author;
    this.userRole = userRole;
    this.chatType = chatType;
    this.isSystem = isSystem;
    this.userDetails = userDetails;
    this.isPinned = isPinned;
    this.eventId = eventId;
    this.sessionId = sessionId;
    this.hidden = hidden;
    this.deleted = deleted;
  }

  @Instrumented
  public static final class $serializer implements GeneratedSerializer {
    @NotNull
    public static final $serializer INSTANCE;

    @NotNull
    private static final SerialDescriptor descriptor;

    static {
      // INSTANCE is assigned first because the descriptor constructor receives it as its
      // serializer argument.
      INSTANCE = new $serializer();
      PluginGeneratedSerialDescriptor builder = new PluginGeneratedSerialDescriptor("com.seltarix.chat.models.ChatMessageHistoryData", INSTANCE, 17);
      // The position of each addElement call is the element index. childSerializers, serialize,
      // the deserialize switch and the seen bit values all depend on this order.
      builder.addElement("id", false);
      builder.addElement("room", false);
      // The encoded key isRoomModerated maps to the boolean field roomModerated.
      builder.addElement("isRoomModerated", false);
      builder.addElement("time", false);
      builder.addElement("text", false);
      builder.addElement("createDate", false);
      builder.addElement("userId", false);
      builder.addElement("author", false);
      builder.addElement("userRole", false);
      builder.addElement("chatType", false);
      builder.addElement("isSystem", false);
      builder.addElement("userDetails", false);
      builder.addElement("isPinned", false);
      builder.addElement("eventId", false);
      builder.addElement("sessionId", false);
      builder.addElement("hidden", false);
      builder.addElement("deleted", false);
      descriptor = builder;
    }

    @Override
    @NotNull
    public KSerializer[] typeParametersSerializers() {
      return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
    }

    /**
     * Returns one entry for each index 0..16. Slot 2 is BooleanSerializer here. The three
     * nullable-wrapped string serializers go to slots 11, 13 and 14, matching the nullable writes
     * in serialize. Plain strings fill slots 0, 1, 4 and 6 to 9, InstantSerializer fills slots 3
     * and 5, and booleans fill slots 10, 12, 15 and 16.
     */
    @Override
    @NotNull
    public final KSerializer[] childSerializers() {
      StringSerializer stringSerializer = StringSerializer.INSTANCE;
      KSerializer serializer = Checks.nullable(stringSerializer);
      KSerializer serializer1 = Checks.nullable(stringSerializer);
      KSerializer serializer2 = Checks.nullable(stringSerializer);
      KSerializer[] serializers = new KSerializer[17];
      serializers[0] = stringSerializer;
      serializers[1] = stringSerializer;
      serializers[2] = BooleanSerializer.INSTANCE;
      InstantSerializer instantSerializer = InstantSerializer.INSTANCE;
      serializers[3] = instantSerializer;
      serializers[4] = stringSerializer;
      serializers[5] = instantSerializer;
      serializers[6] = stringSerializer;
      serializers[7] = stringSerializer;
      serializers[8] = stringSerializer;
      serializers[9] = stringSerializer;
      serializers[10] = BooleanSerializer.INSTANCE;
      serializers[11] = serializer;
      serializers[12] = BooleanSerializer.INSTANCE;
      serializers[13] = serializer1;
      serializers[14] = serializer2;
      serializers[15] = BooleanSerializer.INSTANCE;
      serializers[16] = BooleanSerializer.INSTANCE;
      return serializers;
    }

    /**
     * Writes all seventeen elements inside one beginStructure/endStructure pair. The three
     * nullable strings go through encodeNullableSerializableElement, so a null value is passed on
     * rather than skipped here.
     */
    public final void serialize(@NotNull Encoder encoder, @NotNull ChatMessageHistoryData value) {
      Checks.checkNotNullParameter(encoder, "encoder");
      Checks.checkNotNullParameter(value, "value");
      SerialDescriptor descriptor = $serializer.descriptor;
      CompositeEncoder composite = encoder.beginStructure(descriptor);
      CompositeEncoder elements = composite;

      elements.encodeStringElement(descriptor,  0, value.id);
      elements.encodeStringElement(descriptor,  1, value.room);
      // Element 2 is written with a plain boolean call, where ChatMessage uses a nullable string
      // write for the same index.
      elements.encodeBooleanElement(descriptor, 2, value.roomModerated);
      elements.encodeSerializableElement(descriptor,  3, InstantSerializer.INSTANCE, value.time);
      elements.encodeStringElement(descriptor,  4, value.text);
      elements.encodeSerializableElement(descriptor,  5, InstantSerializer.INSTANCE, value.createDate);
      elements.encodeStringElement(descriptor,  6, value.userId);
      elements.encodeStringElement(descriptor,  7, value.author);
      elements.encodeStringElement(descriptor,  8, value.userRole);
      elements.encodeStringElement(descriptor,  9, value.chatType);
      elements.encodeBooleanElement(descriptor,  10, value.isSystem);
      elements.encodeNullableSerializableElement(descriptor,  11, StringSerializer.INSTANCE, value.userDetails);
      elements.encodeBooleanElement(descriptor,  12, value.isPinned);
      elements.encodeNullableSerializableElement(descriptor,  13, StringSerializer.INSTANCE, value.eventId);
      elements.encodeNullableSerializableElement(descriptor,  14, StringSerializer.INSTANCE, value.sessionId);
      elements.encodeBooleanElement(descriptor,  15, value.hidden);
      elements.encodeBooleanElement(descriptor, 16, value.deleted);
      composite.endStructure(descriptor);
    }

    /**
     * Untyped bridge required by KSerializer. Any other type fails the cast with
     * ClassCastException.
     */
    @Override
    public void serialize(Encoder encoder, Object value) {
      serialize(encoder, (ChatMessageHistoryData) value);
    }

    /**
     * Pulls indices from the decoder until -1. Each known index decodes its value and sets bit 1
     * << index, and the resulting mask goes to the constructor, which throws if any element is
     * absent. A duplicate index overwrites the earlier value without changing the mask.
     */
    @Override
    @NotNull
    public final ChatMessageHistoryData deserialize(@NotNull Decoder decoder) {
      Checks.checkNotNullParameter(decoder, "decoder");
      SerialDescriptor descriptor = this.getDescriptor();
      CompositeDecoder dec = decoder.beginStructure(descriptor);
      String chatType = null;
      String author = null;
      String userRole = null;
      String userId = null;
      Instant createDate = null;
      Instant time = null;
      String room = null;
      String id = null;
      String text = null;
      String userDetails = null;
      String eventId = null;
      String sessionId = null;
      // Example: a payload with only id, room and isRoomModerated leaves seen at 1 | 2 | 4 = 7,
      // far short of 131071.
      int seen = 0;
      boolean shouldContinue = true;
      boolean roomModerated = false;
      boolean isSystem = false;
      boolean isPinned = false;
      boolean hidden = false;
      boolean deleted = false;
      while (shouldContinue) {
        // Decode the next element index
        int index = dec.decodeElementIndex(descriptor);

        switch (index) {
          // End-of-structure marker from the decoder; it stops the loop.
          case -1:
            shouldContinue = false;
            break;

          case 0:
            // Deserialize id
            id = dec.decodeStringElement(descriptor, 0);
            seen |= 1; // Mark the field as seen
            break;

          case 1:
            // Deserialize room
            room = dec.decodeStringElement(descriptor, 1);
            seen |= 2; // Mark the field as seen
            break;

          case 2:
            // Deserialize roomModerated
            roomModerated = dec.decodeBooleanElement(descriptor, 2);
            seen |= 4; // Mark the field as seen
            break;

          case 3:
            // Deserialize time
            time = dec.decodeSerializableElement(descriptor, 3, InstantSerializer.INSTANCE, time);
            seen |= 8; // Mark the field as seen
            break;

          case 4:
            // Deserialize text
            text = dec.decodeStringElement(descriptor, 4);
            seen |= 16; // Mark the field as seen
            break;

          case 5:
            // Deserialize createDate
            createDate = dec.decodeSerializableElement(descriptor, 5, InstantSerializer.INSTANCE, createDate);
            seen |= 32; // Mark the field as seen
            break;

          case 6:
            // Deserialize userId
            userId = dec.decodeStringElement(descriptor, 6);
            seen |= 64; // Mark the field as seen
            break;

          case 7:
            // Deserialize author
            author = dec.decodeStringElement(descriptor, 7);
            seen |= 128; // Mark the field as seen
            break;

          case 8:
            // Deserialize userRole
            userRole = dec.decodeStringElement(descriptor, 8);
            seen |= 256; // Mark the field as seen
            break;

          case 9:
            // Deserialize chatType
            chatType = dec.decodeStringElement(descriptor, 9);
            seen |= 512; // Mark the field as seen
            break;

          case 10:
            // Deserialize isSystem
            isSystem = dec.decodeBooleanElement(descriptor, 10);
            seen |= 1024; // Mark the field as seen
            break;

          case 11:
            // Deserialize userDetails
            userDetails = dec.decodeNullableSerializableElement(descriptor, 11, StringSerializer.INSTANCE, userDetails);
            seen |= 2048; // Mark the field as seen
            break;

          case 12:
            // Deserialize isPinned
            isPinned = dec.decodeBooleanElement(descriptor, 12);
            seen |= 4096; // Mark the field as seen
            break;

          case 13:
            // Deserialize eventId
            eventId = dec.decodeNullableSerializableElement(descriptor, 13, StringSerializer.INSTANCE, eventId);
            seen |= 8192; // Mark the field as seen
            break;

          case 14:
            // Deserialize sessionId
            sessionId = dec.decodeNullableSerializableElement(descriptor, 14, StringSerializer.INSTANCE, sessionId);
            seen |= 16384; // Mark the field as seen
            break;

          case 15:
            // Deserialize hidden
            hidden = dec.decodeBooleanElement(descriptor, 15);
            seen |= 32768; // Mark the field as seen
            break;

          case 16:
            // Deserialize deleted
            deleted = dec.decodeBooleanElement(descriptor, 16);
            seen |= 65536; // Mark the field as seen
            break;

          // Indices outside -1 and 0..16 raise UnknownFieldException.
          default:
            throw new UnknownFieldException(index);
        }
      }

      // End the composite decoding process
      dec.endStructure(descriptor);

      // Return the deserialized ChatMessageHistoryData object
      return new ChatMessageHistoryData(
          seen,
          id,
          room,
          roomModerated,
          time,
          text,
          createDate,
          userId,
          author,
          userRole,
          chatType,
          isSystem,
          userDetails,
          isPinned,
          eventId,
          sessionId,
          hidden,
          deleted
      );
    }

    /**
     * Returns the descriptor built in the static block, shared by serialize and deserialize.
     */
    @Override
    @NotNull
    public final SerialDescriptor getDescriptor() {
      return descriptor;
    }

    /**
     * The constructor is private, so INSTANCE is the only instance.
     */
    private $serializer() {
    }
  }

  /**
   * Lets callers reach the shared $serializer singleton through serializer().
   */
  @Instrumented
  public static final class Companion {
    @NotNull
    public final KSerializer serializer() {
      return ChatMessageHistoryData.$serializer.INSTANCE;
    }
  }

  static {
    // Runs on first use of ChatMessageHistoryData and sets the single Companion.
    Companion = new ChatMessageHistoryData.Companion();
  }
}
