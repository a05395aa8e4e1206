package com.seltarix.chat.models;

import core.SerializerMarker;
import app.core.ClassSerialDescriptor;
import core.StructuredEncoder;
import core.GeneratedSerializer;
import app.core.CoroutineCanceller;
import app.core.DefaultProviders;
import app.core.Intrinsics;
import core.SerializableMarker;
import core.StructuredDecoder;
import app.core.LazyValue;
import app.core.ElementEncoder;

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

@SerializableMarker
@Instrumented
public final class ChatMessageData {
  @NotNull
  public static final Companion Companion;
  /**
   * One lazily built serializer per element. Index 0 serves the moderators list and is shared by
   * serialize, deserialize and childSerializers.
   */
  public static final LazyValue[] $childSerializers;
  public final List moderators;

  public ChatMessageData(int seen, List moderators) {
    // There is only one element, so bit 0 (mask 1) is the whole requirement. Decoding without it
    // never produces an instance.
    if (1 != (seen & 1)) {
      CoroutineCanceller.reportMissing(seen, 1, $serializer.INSTANCE.getDescriptor());
      throw null;
    }
    this.moderators = moderators;
  }

  @SerializerMarker
  @Instrumented
  public static final class $serializer implements GeneratedSerializer {
    @NotNull
    public static final $serializer INSTANCE;

    @NotNull
    private static final SerialDescriptor descriptor;

    static {
      INSTANCE = new $serializer();
      ClassSerialDescriptor builder = new ClassSerialDescriptor("com.seltarix.chat.models.ChatMessageData", INSTANCE, 1);
      // The wire key is the singular "moderator", while the field is moderators. Renaming either
      // side alone breaks reading of existing data.
      builder.addElement("moderator", false);
      descriptor = builder;
    }

    @Override
    @NotNull
    public KSerializer[] typeParametersSerializers() {
      return CoroutineCanceller.EMPTY_SERIALIZERS;
    }

    public final void serialize(@NotNull Encoder encoder, @NotNull ChatMessageData value) {
      Intrinsics.checkNotNullParameter(encoder, "encoder");
      Intrinsics.checkNotNullParameter(value, "value");
      SerialDescriptor descriptor = $serializer.descriptor;
      ElementEncoder composite = encoder.beginStructure(descriptor);
      KSerializer moderatorsSerializer = (KSerializer) ChatMessageData.$childSerializers[0].getValue();
      List moderators = value.moderators;
      StructuredEncoder structuredEncoder = (StructuredEncoder) composite;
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
      return new KSerializer[] { (KSerializer) ChatMessageData.$childSerializers[0].getValue()};
    }

    @Override
    @NotNull
    public final ChatMessageData deserialize(@NotNull Decoder decoder) {
      Intrinsics.checkNotNullParameter(decoder, "decoder");
      SerialDescriptor descriptor = this.getDescriptor();
      StructuredDecoder dec = decoder.beginStructure(descriptor);
      LazyValue[] childSerializers = ChatMessageData.$childSerializers;
      List moderators = null;

      int seen = 0;
      for(boolean shouldContinue = true; shouldContinue; ) {
        int index = dec.decodeElementIndex(descriptor);
        switch (index) {
          case -1:
            shouldContinue = false;
            break;
          case 0:
            // The list read so far is passed as the previous value. It is null unless the key
            // repeats.
            moderators = (List) dec.decodeSerializableElement(descriptor, 0, (KSerializer) childSerializers[0].getValue(), moderators);
            seen |= 1;
            break;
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
    // PUBLICATION lets concurrent first calls each run the initializer, but only one result is
    // stored and returned from then on.
    $childSerializers = new LazyValue[]{LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, new DefaultProviders(7))};
  }
}
