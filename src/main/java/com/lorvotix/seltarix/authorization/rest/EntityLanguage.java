/*
 * Holds a language entry with a code, a name, a list of local names and an onlyTranslated flag,
 * and serializes it with kotlinx.serialization. The nested $serializer reads elements in any order
 * into locals and sets one bit per element in a mask. It passes that mask to the constructor,
 * which requires the first three elements and defaults onlyTranslated to false. The list element
 * needs a list-of-strings serializer, built lazily and kept in slot 2 of the shared
 * $childSerializers array; childSerializers, deserialize and serialize all read it from there. On
 * output, onlyTranslated is left out when it is false unless the format asks for defaults.
 */
package com.lorvotix.seltarix.authorization.rest;

import kotlinx.serialization.internal.BooleanSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.internal.ArrayListSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import app.core.HashUtils;
import kotlin.Lazy;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import app.core.Checks;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.internal.StringSerializer;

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
public final class EntityLanguage {
   @NotNull
   public static final Companion Companion = new Companion();
   // Per-field serializers; only localNames needs one, created on first use.
   public static final Lazy[] $childSerializers;
   public final String code;
   public final String name;
   public final List localNames;
   public final boolean onlyTranslated;

   @Override
   public final String toString() {
      return "EntityLanguage(code=" + this.code + ", name=" + this.name + ", localNames=" + this.localNames + ", onlyTranslated=" + this.onlyTranslated + ")";
   }

   @Override
   public final int hashCode() {
      // Folds the fields in declaration order with multiplier 31: code, name, localNames, then the
      // boolean's hash. These are the four fields equals compares.
      int result = this.code.hashCode() * 31;
      result = HashUtils.stringHash(this.name, result, 31);
      result = (this.localNames.hashCode() + result) * 31;
      return Boolean.hashCode(this.onlyTranslated) + result;
   }

   @Override
   public final boolean equals(Object o) {
      if (this != o) {
         if (o instanceof EntityLanguage) {
            EntityLanguage other = (EntityLanguage)o;
            if (Checks.areEqual(this.code, other.code) && Checks.areEqual(this.name, other.name) && Checks.areEqual(this.localNames, other.localNames) && this.onlyTranslated == other.onlyTranslated) {
               return true;
            }
         }

         return false;
      } else {
         return true;
      }
   }

   /**
    * Bits map as 1 code, 2 name, 4 localNames and 8 onlyTranslated, and the mask 7 requires the
    * first three. Example: seen1 = 7 passes, and since bit 8 is clear, onlyTranslated becomes
    * false; seen1 = 11 (code, name and the flag) fails because 11 & 7 = 3.
    */
   public EntityLanguage(int seen1, String code, String name, List localNames, boolean onlyTranslated) {
      // Each bit of seen1 marks a field that was present in the input.
      if ((seen1 & 7) != 7) {
         PluginExceptionsKt.throwMissingFieldException(seen1, 7, $serializer.INSTANCE.getDescriptor());
         throw null;
      }

      this.code = code;
      this.name = name;
      this.localNames = localNames;
      // A flag absent from the input takes false rather than the parameter's value.
      if ((seen1 & 8) == 0) {
         this.onlyTranslated = false;
      } else {
         this.onlyTranslated = onlyTranslated;
      }

   }

   static {
      // Only slot 2 holds a value. PUBLICATION mode may let concurrent first callers each run the
      // initializer, but all of them see one stored serializer.
      $childSerializers = new Lazy[]{null, null, LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, () -> new ArrayListSerializer(StringSerializer.INSTANCE)), null};
   }
   @Instrumented
   public static final class $serializer implements GeneratedSerializer {
      @NotNull
      public static final $serializer INSTANCE = new $serializer();
      @NotNull
      private static final SerialDescriptor descriptor;
      public static final int $stable = 8;

      static {
         PluginGeneratedSerialDescriptor builder = new PluginGeneratedSerialDescriptor("com.lorvotix.seltarix.authorization.rest.EntityLanguage", INSTANCE, 4);
         builder.addElement("code", false);
         builder.addElement("name", false);
         builder.addElement("localNames", false);
         // onlyTranslated is the only optional element (true), matching the default applied in the
         // constructor and the conditional write in serialize.
         builder.addElement("onlyTranslated", true);
         descriptor = builder;
      }

      private $serializer() {}

      @Override
      @NotNull
      public final KSerializer[] childSerializers() {
         Lazy[] childSerializers = EntityLanguage.$childSerializers;
         // The element serializers in index order; slot 2 is read through the lazy holder, so the
         // first call here may trigger its creation.
         return new KSerializer[]{StringSerializer.INSTANCE, StringSerializer.INSTANCE, (KSerializer)childSerializers[2].getValue(), BooleanSerializer.INSTANCE};
      }

      @Override
      @NotNull
      public final EntityLanguage deserialize(@NotNull Decoder decoder) {
         Checks.checkNotNullParameter(decoder, "decoder");
         SerialDescriptor descriptor = this.getDescriptor();
         boolean decoding = true;
         CompositeDecoder composite = decoder.beginStructure(descriptor);
         // The lazy array is fetched once and used by the list branch below.
         Lazy[] childSerializers = EntityLanguage.$childSerializers;
         List localNames = null;
         String code = null;
         int seen = 0;
         String name = null;
         boolean onlyTranslated = false;

         while (decoding) {
            // -1 ends the loop; indices 0 to 3 map to the four elements, and any other index
            // throws UnknownFieldException.
            int index = composite.decodeElementIndex(descriptor);
            if (index != -1) {
               if (index != 0) {
                  if (index != 1) {
                     if (index != 2) {
                        if (index != 3) {
                           throw new UnknownFieldException(index);
                        }

                        onlyTranslated = composite.decodeBooleanElement(descriptor, 3);
                        seen |= 8;
                     } else {
                        // The current localNames value is passed to the decoder as the previous
                        // value for this element; it is null unless the key was already read.
                        localNames = composite.decodeSerializableElement(descriptor, 2, (KSerializer)childSerializers[2].getValue(), localNames);
                        seen |= 4;
                     }
                  } else {
                     name = composite.decodeStringElement(descriptor, 1);
                     seen |= 2;
                  }
               } else {
                  code = composite.decodeStringElement(descriptor, 0);
                  seen |= 1;
               }
            } else {
               decoding = false;
            }
         }

         composite.endStructure(descriptor);
         return new EntityLanguage(seen, code, name, localNames, onlyTranslated);
      }

      public final void serialize(@NotNull Encoder encoder, @NotNull EntityLanguage value) {
         Checks.checkNotNullParameter(encoder, "encoder");
         Checks.checkNotNullParameter(value, "value");
         SerialDescriptor descriptor = this.getDescriptor();
         CompositeEncoder composite = encoder.beginStructure(descriptor);
         Lazy[] childSerializers = EntityLanguage.$childSerializers;
         boolean onlyTranslated = value.onlyTranslated;
         CompositeEncoder elements = composite;
         elements.encodeStringElement(descriptor, 0, value.code);
         elements.encodeStringElement(descriptor, 1, value.name);
         elements.encodeSerializableElement(descriptor, 2, (KSerializer)childSerializers[2].getValue(), value.localNames);
         // Skips the element when onlyTranslated is false and the format does not ask for
         // defaults. A reader then restores false from the clear bit 8, so the value survives the
         // round trip.
         if (elements.shouldEncodeElementDefault(descriptor, 3) || onlyTranslated) {
            elements.encodeBooleanElement(descriptor, 3, onlyTranslated);
         }

         composite.endStructure(descriptor);
      }

      @Override
      public void serialize(Encoder encoder, Object o) {
         serialize(encoder, (EntityLanguage) o);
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
