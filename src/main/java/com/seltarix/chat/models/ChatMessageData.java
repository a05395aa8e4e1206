/*
 * Wraps a list of ChatMessage values in one required element named moderator and serializes it
 * with kotlinx.serialization. The list serializer is created lazily and shared: childSerializers,
 * serialize and deserialize all take it from slot 0 of $childSerializers. deserialize records the
 * element in a one-bit mask, and the constructor throws if that bit is missing.
 */
package com.seltarix.chat.models;

import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import kotlinx.serialization.internal.ArrayListSerializer;
import app.core.Checks;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlin.Lazy;
import kotlinx.serialization.encoding.CompositeEncoder;

import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.List;

import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import org.jetbrains.annotations.NotNull;

@Serializable
@Instrumented
public final class ChatMessageData {
  @NotNull
  public static final Companion Companion;
  /**
   * Holds one lazy list serializer, created on first access. In PUBLICATION mode, concurrent first
   * calls may each compute a value, but only one is published and then reused.
   */
  public static final Lazy[] $childSerializers;
  /**
   * Serialized under the name moderator, not moderators.
   */
  public final List moderators;

  public ChatMessageData(int seen, List moderators) {
    // Only bit 0 is used. A structure without the moderator element leaves seen at 0, so this
    // throws MissingFieldException. An empty list still counts as present.
    if (1 != (seen & 1)) {
      PluginExceptionsKt.throwMissingFieldException(seen, 1, $serializer.INSTANCE.getDescriptor());
      throw null;
    }
    this.moderators = moderators;
  }

  @Instrumented
  public static final class $serializer implements GeneratedSerializer {
    @NotNull
    public static final $serializer INSTANCE;

    @NotNull
    private static final SerialDescriptor descriptor;

    static {
      INSTANCE = new $serializer();
      PluginGeneratedSerialDescriptor builder = new PluginGeneratedSerialDescriptor("com.seltarix.chat.models.ChatMessageData", INSTANCE, 1);
      // Defines the single required element, index 0, with the encoded key moderator.
      builder.addElement("moderator", false);
      descriptor = builder;
    }

    @Override
    @NotNull
    public KSerializer[] typeParametersSerializers() {
      return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
    }

    public final void serialize(@NotNull Encoder encoder, @NotNull ChatMessageData value) {
      Checks.checkNotNullParameter(encoder, "encoder");
      Checks.checkNotNullParameter(value, "value");
      SerialDescriptor descriptor = $serializer.descriptor;
      CompositeEncoder composite = encoder.beginStructure(descriptor);
      // Fetches the shared list serializer, building it on the first call.
      KSerializer moderatorsSerializer = (KSerializer) ChatMessageData.$childSerializers[0].getValue();
      List moderators = value.moderators;
      CompositeEncoder structuredEncoder = composite;
      structuredEncoder.encodeSerializableElement(descriptor, 0, moderatorsSerializer, moderators);

      composite.endStructure(descriptor);
    }

    @Override
    public void serialize(Encoder encoder, Object value) {
      serialize(encoder, (ChatMessageData) value);
    }

    @Override
    @NotNull
    public final KSerializer[] childSerializers() {
      // Returns the same serializer that serialize and deserialize use, so all three agree on
      // element 0.
      return new KSerializer[] { (KSerializer) ChatMessageData.$childSerializers[0].getValue()};
    }

    @Override
    @NotNull
    public final ChatMessageData deserialize(@NotNull Decoder decoder) {
      Checks.checkNotNullParameter(decoder, "decoder");
      SerialDescriptor descriptor = this.getDescriptor();
      CompositeDecoder dec = decoder.beginStructure(descriptor);
      Lazy[] childSerializers = ChatMessageData.$childSerializers;
      List moderators = null;

      int seen = 0;
      for(boolean shouldContinue = true; shouldContinue; ) {
        int index = dec.decodeElementIndex(descriptor);
        switch (index) {
          case -1:
            shouldContinue = false;
            break;
          case 0:
            // The list read so far is passed as the previous value, so the list serializer can
            // combine it with a repeated moderator key.
            moderators = dec.decodeSerializableElement(descriptor, 0, (KSerializer) childSerializers[0].getValue(), moderators);
            seen |= 1;
            break;
          // Any index other than -1 and 0 throws UnknownFieldException.
          default:
            throw new UnknownFieldException(index);
        }
      }

      dec.endStructure(descriptor);
      return new ChatMessageData(seen, moderators);
    }

    @Override
    @NotNull
    public final SerialDescriptor getDescriptor() {
      return descriptor;
    }

    private $serializer() {
    }
  }

  @Instrumented
  public static final class Companion {
    @NotNull
    public final KSerializer serializer() {
      return $serializer.INSTANCE;
    }
  }

  static {
    Companion = new Companion();
    // The element serializer is ChatMessage.$serializer.INSTANCE, so each list item uses
    // ChatMessage's seventeen-element layout and its missing-field check.
    $childSerializers = new Lazy[]{LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, () -> new ArrayListSerializer(ChatMessage.$serializer.INSTANCE))};
  }
}
