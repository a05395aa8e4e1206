/*
 * Holds the event details that EntityLoginInfo nests as its eventData: a name, an optional
 * pinCode, a nullable lobbyMessage and an enableClassroom flag, serialized with
 * kotlinx.serialization. The nested $serializer decodes elements in any order, marks each one in a
 * bit mask and calls the mask constructor. That constructor requires name and lobbyMessage, and
 * supplies "" for a missing pinCode and false for a missing enableClassroom. pinCode and
 * lobbyMessage are carried as nullable strings, so an explicit null survives and stays distinct
 * from an absent pinCode. Serialize leaves out pinCode and enableClassroom when they hold those
 * defaults, unless the format asks for defaults.
 */
package com.lorvotix.seltarix.authorization.rest;

import kotlinx.serialization.internal.BooleanSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import app.core.Checks;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.internal.StringSerializer;

import com.newrelic.agent.android.instrumentation.Instrumented;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import org.jetbrains.annotations.NotNull;

@Serializable
@Instrumented
public final class EntityLoginEventData {
   @NotNull
   public static final Companion Companion = new Companion();
   public final String name;
   public final String pinCode;
   public final String lobbyMessage;
   public final boolean enableClassroom;

   @Override
   public final String toString() {
      return "EntityLoginEventData(name=" + this.name + ", pinCode=" + this.pinCode + ", lobbyMessage=" + this.lobbyMessage + ", enableClassroom=" + this.enableClassroom + ")";
   }

   @Override
   public final int hashCode() {
      // Hashes the four fields with multiplier 31; a null pinCode or lobbyMessage contributes 0
      // instead of calling hashCode on null.
      int result = this.name.hashCode() * 31;
      String pinCode = this.pinCode;
      result = (result + (pinCode == null ? 0 : pinCode.hashCode())) * 31;
      String lobbyMessage = this.lobbyMessage;
      result = (result + (lobbyMessage != null ? lobbyMessage.hashCode() : 0)) * 31;
      return Boolean.hashCode(this.enableClassroom) + result;
   }

   @Override
   public final boolean equals(Object o) {
      if (this != o) {
         if (o instanceof EntityLoginEventData) {
            EntityLoginEventData other = (EntityLoginEventData)o;
            if (Checks.areEqual(this.name, other.name) && Checks.areEqual(this.pinCode, other.pinCode) && Checks.areEqual(this.lobbyMessage, other.lobbyMessage) && this.enableClassroom == other.enableClassroom) {
               return true;
            }
         }

         return false;
      } else {
         return true;
      }
   }

   /**
    * Bits map as 1 name, 2 pinCode, 4 lobbyMessage and 8 enableClassroom, and the mask 5 requires
    * only name and lobbyMessage. Example: input with name and lobbyMessage gives seen1 = 5, which
    * passes and yields pinCode "" and enableClassroom false; input with name and pinCode gives 3,
    * and 3 & 5 = 1, so it fails.
    */
   public EntityLoginEventData(int seen1, String name, String pinCode, String lobbyMessage, boolean enableClassroom) {
      // Each bit of seen1 marks a field that was present in the input.
      if ((seen1 & 5) != 5) {
         PluginExceptionsKt.throwMissingFieldException(seen1, 5, $serializer.INSTANCE.getDescriptor());
         throw null;
      }

      this.name = name;
      // An absent pinCode becomes ""; an explicit null in the input sets bit 2 and is kept as
      // null.
      if ((seen1 & 2) == 0) {
         this.pinCode = "";
      } else {
         this.pinCode = pinCode;
      }

      // lobbyMessage has no default: it must be present, but its value may be null.
      this.lobbyMessage = lobbyMessage;
      if ((seen1 & 8) == 0) {
         this.enableClassroom = false;
      } else {
         this.enableClassroom = enableClassroom;
      }

   }
   @Instrumented
   public static final class $serializer implements GeneratedSerializer {
      @NotNull
      public static final $serializer INSTANCE = new $serializer();
      @NotNull
      private static final SerialDescriptor descriptor;
      public static final int $stable = 8;

      static {
         PluginGeneratedSerialDescriptor builder = new PluginGeneratedSerialDescriptor("com.lorvotix.seltarix.authorization.rest.EntityLoginEventData", INSTANCE, 4);
         builder.addElement("name", false);
         // The true flags mark pinCode and enableClassroom as optional, which is what the mask 5
         // in the constructor reflects.
         builder.addElement("pinCode", true);
         builder.addElement("lobbyMessage", false);
         builder.addElement("enableClassroom", true);
         descriptor = builder;
      }

      private $serializer() {}

      @Override
      @NotNull
      public final KSerializer[] childSerializers() {
         StringSerializer string = StringSerializer.INSTANCE;
         // Index order follows the descriptor; pinCode and lobbyMessage get Checks.nullable around
         // the string serializer, in line with the nullable element calls in deserialize and
         // serialize.
         return new KSerializer[]{string, Checks.nullable(string), Checks.nullable(string), BooleanSerializer.INSTANCE};
      }

      @Override
      @NotNull
      public final EntityLoginEventData deserialize(@NotNull Decoder decoder) {
         Checks.checkNotNullParameter(decoder, "decoder");
         SerialDescriptor descriptor = this.getDescriptor();
         String lobbyMessage = null;
         boolean enableClassroom = false;
         boolean decoding = true;
         CompositeDecoder composite = decoder.beginStructure(descriptor);
         String name = null;
         String pinCode = null;
         int seen = 0;

         while (decoding) {
            int index = composite.decodeElementIndex(descriptor);
            if (index != -1) {
               if (index != 0) {
                  if (index != 1) {
                     if (index != 2) {
                        if (index != 3) {
                           throw new UnknownFieldException(index);
                        }

                        enableClassroom = composite.decodeBooleanElement(descriptor, 3);
                        seen |= 8;
                     } else {
                        lobbyMessage = composite.decodeNullableSerializableElement(descriptor, 2, StringSerializer.INSTANCE, lobbyMessage);
                        seen |= 4;
                     }
                  } else {
                     // Nullable decoding lets a literal null through, so pinCode may end up null
                     // while still marked as seen.
                     pinCode = composite.decodeNullableSerializableElement(descriptor, 1, StringSerializer.INSTANCE, pinCode);
                     seen |= 2;
                  }
               } else {
                  name = composite.decodeStringElement(descriptor, 0);
                  seen |= 1;
               }
            } else {
               decoding = false;
            }
         }

         composite.endStructure(descriptor);
         return new EntityLoginEventData(seen, name, pinCode, lobbyMessage, enableClassroom);
      }

      public final void serialize(@NotNull Encoder encoder, @NotNull EntityLoginEventData value) {
         Checks.checkNotNullParameter(encoder, "encoder");
         Checks.checkNotNullParameter(value, "value");
         SerialDescriptor descriptor = this.getDescriptor();
         CompositeEncoder composite = encoder.beginStructure(descriptor);
         boolean enableClassroom = value.enableClassroom;
         String pinCode = value.pinCode;
         CompositeEncoder elements = composite;
         elements.encodeStringElement(descriptor, 0, value.name);
         // pinCode is written unless it equals "" and defaults are not requested. A null pinCode
         // differs from "", so it is written as null and reads back as null rather than "".
         if (elements.shouldEncodeElementDefault(descriptor, 1) || !Checks.areEqual(pinCode, "")) {
            elements.encodeNullableSerializableElement(descriptor, 1, StringSerializer.INSTANCE, pinCode);
         }

         // lobbyMessage is always written, null included, because the reader insists on bit 4.
         elements.encodeNullableSerializableElement(descriptor, 2, StringSerializer.INSTANCE, value.lobbyMessage);
         // enableClassroom is written only when it is true or when defaults are requested; a
         // reader restores false from the clear bit 8.
         if (elements.shouldEncodeElementDefault(descriptor, 3) || enableClassroom) {
            elements.encodeBooleanElement(descriptor, 3, enableClassroom);
         }

         composite.endStructure(descriptor);
      }

      @Override
      public void serialize(Encoder encoder, Object o) {
         serialize(encoder, (EntityLoginEventData) o);
      }

      @Override
      @NotNull
      public final SerialDescriptor getDescriptor() {
         return descriptor;
      }

      @Override
      @NotNull
      public KSerializer[] typeParametersSerializers() {
         return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
      }
   }

   @Instrumented
   public static final class Companion {
      @NotNull
      public final KSerializer serializer() {
         return $serializer.INSTANCE;
      }
   }
}
