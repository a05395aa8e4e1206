/*
 * Holds a language as two required strings, name and code, and carries its own
 * kotlinx.serialization serializer. The nested $serializer fixes the element order (name at index
 * 0, code at 1) and writes the elements in that order. It reads them back in whatever order the
 * input gives and records each one it finds as a bit in a mask. That mask goes to the mask-taking
 * constructor, which builds no object unless both bits are set. Companion.serializer hands out the
 * single $serializer instance, so every caller shares one descriptor.
 */
package com.lorvotix.seltarix.authorization.rest;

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
public final class EntityLang {
   @NotNull
   public static final Companion Companion = new Companion();
   public final String name;
   public final String code;

   @Override
   public final String toString() {
      return "EntityLang(name=" + this.name + ", code=" + this.code + ")";
   }

   @Override
   public final int hashCode() {
      // The result is name.hashCode() * 31 plus code.hashCode(). These are the same two fields
      // that equals compares, so equal objects hash alike.
      int result = this.name.hashCode() * 31;
      return this.code.hashCode() + result;
   }

   @Override
   public final boolean equals(Object o) {
      // The same instance returns true at once; otherwise the other object must be an EntityLang
      // whose name and code both match.
      if (this != o) {
         if (o instanceof EntityLang) {
            EntityLang other = (EntityLang)o;
            if (Checks.areEqual(this.name, other.name) && Checks.areEqual(this.code, other.code)) {
               return true;
            }
         }

         return false;
      } else {
         return true;
      }
   }

   /**
    * Used by deserialize: bit 1 stands for name and bit 2 for code. Example: input with only a
    * name gives seen1 = 1, and 1 & 3 = 1, which differs from 3, so the missing-field exception is
    * raised instead of building an object.
    */
   public EntityLang(int seen1, String name, String code) {
      // Each bit of seen1 marks a field that was present in the input.
      if ((seen1 & 3) != 3) {
         PluginExceptionsKt.throwMissingFieldException(seen1, 3, $serializer.INSTANCE.getDescriptor());
         throw null;
      }

      this.name = name;
      this.code = code;
   }
   @Instrumented
   public static final class $serializer implements GeneratedSerializer {
      @NotNull
      public static final $serializer INSTANCE = new $serializer();
      @NotNull
      private static final SerialDescriptor descriptor;
      public static final int $stable = 8;

      @Override
      @NotNull
      public final EntityLang deserialize(@NotNull Decoder decoder) {
         Checks.checkNotNullParameter(decoder, "decoder");
         SerialDescriptor descriptor = this.getDescriptor();
         boolean decoding = true;
         CompositeDecoder composite = decoder.beginStructure(descriptor);
         String name = null;
         String code = null;
         int seen = 0;

         while (decoding) {
            // decodeElementIndex yields the next element's index in input order, or -1 once the
            // structure is exhausted; any index other than 0 or 1 is rejected as an unknown field.
            int index = composite.decodeElementIndex(descriptor);
            if (index != -1) {
               if (index != 0) {
                  if (index != 1) {
                     throw new UnknownFieldException(index);
                  }

                  code = composite.decodeStringElement(descriptor, 1);
                  // A repeated code key overwrites the string and sets the same bit again, so the
                  // last value wins.
                  seen |= 2;
               } else {
                  name = composite.decodeStringElement(descriptor, 0);
                  seen |= 1;
               }
            } else {
               decoding = false;
            }
         }

         // endStructure closes what beginStructure opened and runs before construction, so a
         // missing field is reported only after the whole input has been read.
         composite.endStructure(descriptor);
         return new EntityLang(seen, name, code);
      }

      public final void serialize(@NotNull Encoder encoder, @NotNull EntityLang value) {
         Checks.checkNotNullParameter(encoder, "encoder");
         Checks.checkNotNullParameter(value, "value");
         SerialDescriptor descriptor = this.getDescriptor();
         CompositeEncoder composite = encoder.beginStructure(descriptor);
         CompositeEncoder elements = composite;
         // Elements are written by descriptor index, name then code; these indices must stay in
         // line with the addElement order and the deserialize branches.
         elements.encodeStringElement(descriptor, 0, value.name);
         elements.encodeStringElement(descriptor, 1, value.code);
         composite.endStructure(descriptor);
      }

      @Override
      public void serialize(Encoder encoder, Object o) {
         serialize(encoder, (EntityLang) o);
      }

      @Override
      @NotNull
      public KSerializer[] typeParametersSerializers() {
         return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
      }

      static {
         // Registers two elements, neither one optional (false), which is why the constructor
         // demands both bits; the order here fixes the indices used throughout this serializer.
         PluginGeneratedSerialDescriptor builder = new PluginGeneratedSerialDescriptor("com.lorvotix.seltarix.authorization.rest.EntityLang", INSTANCE, 2);
         builder.addElement("name", false);
         builder.addElement("code", false);
         descriptor = builder;
      }

      private $serializer() {}

      @Override
      @NotNull
      public final KSerializer[] childSerializers() {
         // One serializer per element, in index order; both elements are plain strings.
         return new KSerializer[]{StringSerializer.INSTANCE, StringSerializer.INSTANCE};
      }

      @Override
      @NotNull
      public final SerialDescriptor getDescriptor() {
         return descriptor;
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
