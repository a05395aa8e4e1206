/*
 * Holds login data: user id, token, role, refresh token, mqttAuthToken, an isChairperson flag and
 * a nested EntityLoginEventData, serialized with kotlinx.serialization. The nested $serializer
 * decodes elements in any order through a switch, sets one bit per element and passes the mask to
 * the constructor. The constructor requires every element except isChairperson and defaults that
 * flag to false. eventData is read and written through EntityLoginEventData's own serializer, so
 * that type's defaults and required-field checks apply inside this structure. Serialize omits
 * isChairperson when it is false unless the format asks for defaults.
 */
package com.lorvotix.seltarix.authorization.rest;

import kotlinx.serialization.internal.BooleanSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import app.core.HashUtils;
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
public final class EntityLoginInfo {
   @NotNull
   public static final Companion Companion = new Companion();
   public final String userId;
   public final String token;
   public final String role;
   public final String refreshToken;
   public final String mqttAuthToken;
   public final boolean isChairperson;
   public final EntityLoginEventData eventData;

   @Override
   public final String toString() {
      return "EntityLoginInfo(userId=" + this.userId + ", token=" + this.token + ", role=" + this.role + ", refreshToken=" + this.refreshToken + ", mqttAuthToken=" + this.mqttAuthToken + ", isChairperson=" + this.isChairperson + ", eventData=" + this.eventData + ")";
   }

   @Override
   public final int hashCode() {
      // The hash is built field by field with multiplier 31, using HashUtils for the middle
      // fields, and ends with eventData's own hashCode. It therefore relies on
      // EntityLoginEventData.hashCode agreeing with its equals.
      int result = this.userId.hashCode() * 31;
      result = HashUtils.stringHash(this.token, result, 31);
      result = HashUtils.stringHash(this.role, result, 31);
      result = HashUtils.stringHash(this.refreshToken, result, 31);
      result = HashUtils.booleanHash(HashUtils.stringHash(this.mqttAuthToken, result, 31), 31, this.isChairperson);
      return this.eventData.hashCode() + result;
   }

   @Override
   public final boolean equals(Object o) {
      if (this != o) {
         if (o instanceof EntityLoginInfo) {
            EntityLoginInfo other = (EntityLoginInfo)o;
            // Compares all seven fields; equality of eventData is decided by
            // EntityLoginEventData.equals.
            if (Checks.areEqual(this.userId, other.userId) && Checks.areEqual(this.token, other.token) && Checks.areEqual(this.role, other.role) && Checks.areEqual(this.refreshToken, other.refreshToken) && Checks.areEqual(this.mqttAuthToken, other.mqttAuthToken) && this.isChairperson == other.isChairperson && Checks.areEqual(this.eventData, other.eventData)) {
               return true;
            }
         }

         return false;
      } else {
         return true;
      }
   }

   /**
    * Bits map as 1 userId, 2 token, 4 role, 8 refreshToken, 16 mqttAuthToken, 32 isChairperson and
    * 64 eventData; 95 is the sum of every bit except 32. Example: all elements except
    * isChairperson give 95, which passes with the flag set to false; leaving out eventData gives
    * 63, and 63 & 95 = 31, so construction fails.
    */
   public EntityLoginInfo(int seen1, String userId, String token, String role, String refreshToken, String mqttAuthToken, boolean isChairperson, EntityLoginEventData eventData) {
      // Each bit of seen1 marks a field that was present in the input.
      if ((seen1 & 95) != 95) {
         PluginExceptionsKt.throwMissingFieldException(seen1, 95, $serializer.INSTANCE.getDescriptor());
         throw null;
      }

      this.userId = userId;
      this.token = token;
      this.role = role;
      this.refreshToken = refreshToken;
      this.mqttAuthToken = mqttAuthToken;
      // Only isChairperson has a default; when it is absent it is false.
      if ((seen1 & 32) == 0) {
         this.isChairperson = false;
      } else {
         this.isChairperson = isChairperson;
      }

      this.eventData = eventData;
   }
   @Instrumented
   public static final class $serializer implements GeneratedSerializer {
      @NotNull
      public static final $serializer INSTANCE = new $serializer();
      @NotNull
      private static final SerialDescriptor descriptor;
      public static final int $stable = 8;

      static {
         PluginGeneratedSerialDescriptor builder = new PluginGeneratedSerialDescriptor("com.lorvotix.seltarix.authorization.rest.EntityLoginInfo", INSTANCE, 7);
         builder.addElement("userId", false);
         builder.addElement("token", false);
         builder.addElement("role", false);
         builder.addElement("refreshToken", false);
         builder.addElement("mqttAuthToken", false);
         // isChairperson is the sole optional element here, which is why bit 32 is left out of the
         // required mask.
         builder.addElement("isChairperson", true);
         builder.addElement("eventData", false);
         descriptor = builder;
      }

      private $serializer() {}

      @Override
      @NotNull
      public final KSerializer[] childSerializers() {
         StringSerializer string = StringSerializer.INSTANCE;
         // Element serializers in index order; slot 6 is EntityLoginEventData's serializer
         // instance, the same one deserialize and serialize use for eventData.
         return new KSerializer[]{string, string, string, string, string, BooleanSerializer.INSTANCE, com.lorvotix.seltarix.authorization.rest.EntityLoginEventData.$serializer.INSTANCE};
      }

      @Override
      @NotNull
      public final EntityLoginInfo deserialize(@NotNull Decoder decoder) {
         Checks.checkNotNullParameter(decoder, "decoder");
         SerialDescriptor descriptor = this.getDescriptor();
         boolean isChairperson = false;
         EntityLoginEventData eventData = null;
         boolean decoding = true;
         CompositeDecoder composite = decoder.beginStructure(descriptor);
         String userId = null;
         String token = null;
         String role = null;
         String refreshToken = null;
         String mqttAuthToken = null;
         int seen = 0;

         while (decoding) {
            int index = composite.decodeElementIndex(descriptor);
            // Each case stores one element and sets its bit; -1 ends the loop, and any index
            // outside 0 to 6 throws UnknownFieldException.
            switch (index) {
               case -1:
                  decoding = false;
                  break;
               case 0:
                  userId = composite.decodeStringElement(descriptor, 0);
                  seen |= 1;
                  break;
               case 1:
                  token = composite.decodeStringElement(descriptor, 1);
                  seen |= 2;
                  break;
               case 2:
                  role = composite.decodeStringElement(descriptor, 2);
                  seen |= 4;
                  break;
               case 3:
                  refreshToken = composite.decodeStringElement(descriptor, 3);
                  seen |= 8;
                  break;
               case 4:
                  mqttAuthToken = composite.decodeStringElement(descriptor, 4);
                  seen |= 16;
                  break;
               case 5:
                  isChairperson = composite.decodeBooleanElement(descriptor, 5);
                  seen |= 32;
                  break;
               case 6:
                  // Nested decoding runs EntityLoginEventData's own checks, so a nested object
                  // missing name or lobbyMessage makes the whole decode fail.
                  eventData = composite.decodeSerializableElement(descriptor, 6, com.lorvotix.seltarix.authorization.rest.EntityLoginEventData.$serializer.INSTANCE, eventData);
                  seen |= 64;
                  break;
               default:
                  throw new UnknownFieldException(index);
            }
         }

         // The structure is closed after the loop and before construction, so a missing required
         // element is reported only once the whole input has been read.
         composite.endStructure(descriptor);
         return new EntityLoginInfo(seen, userId, token, role, refreshToken, mqttAuthToken, isChairperson, eventData);
      }

      public final void serialize(@NotNull Encoder encoder, @NotNull EntityLoginInfo value) {
         Checks.checkNotNullParameter(encoder, "encoder");
         Checks.checkNotNullParameter(value, "value");
         SerialDescriptor descriptor = this.getDescriptor();
         CompositeEncoder composite = encoder.beginStructure(descriptor);
         boolean isChairperson = value.isChairperson;
         CompositeEncoder elements = composite;
         elements.encodeStringElement(descriptor, 0, value.userId);
         elements.encodeStringElement(descriptor, 1, value.token);
         elements.encodeStringElement(descriptor, 2, value.role);
         elements.encodeStringElement(descriptor, 3, value.refreshToken);
         elements.encodeStringElement(descriptor, 4, value.mqttAuthToken);
         // isChairperson is skipped when false unless the format encodes defaults; the reader
         // restores false from the clear bit 32.
         if (elements.shouldEncodeElementDefault(descriptor, 5) || isChairperson) {
            elements.encodeBooleanElement(descriptor, 5, isChairperson);
         }

         // eventData is always written through the nested serializer, which applies its own
         // omissions for pinCode and enableClassroom.
         elements.encodeSerializableElement(descriptor, 6, com.lorvotix.seltarix.authorization.rest.EntityLoginEventData.$serializer.INSTANCE, value.eventData);
         composite.endStructure(descriptor);
      }

      @Override
      public void serialize(Encoder encoder, Object o) {
         serialize(encoder, (EntityLoginInfo) o);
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
         // Returns the one shared $serializer instance, which formats use to encode or decode this
         // type.
         return $serializer.INSTANCE;
      }
   }
}
