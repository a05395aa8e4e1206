/*
 * Holds a survey's role and link strings, and carries the kotlinx serializer that reads and writes
 * them as a two-field structure. The nested serializer decodes elements in whatever order the
 * format gives them and records each one in a bit mask. It then passes the mask to the
 * constructor, which rejects the object unless both fields arrived. The companion hands out the
 * single serializer instance, and equality, hashing and toString all work on role, then link.
 */
package com.lorvotix.seltarix.authorization.rest;

import kotlinx.serialization.encoding.CompositeEncoder;
import app.core.Checks;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import app.core.StringUtils;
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
public final class SurveyInfo {

    @NotNull
    public static final Companion Companion = new Companion();

    public final String role;

    public final String link;

    // Both fields are required, so both bits of the mask must be set.
    public SurveyInfo(int seen, String role, String link) {
        // Bit 1 is role and bit 2 is link, so 3 means both were seen. For example, a payload with
        // only role gives seen = 1, and 1 & 3 = 1 is not 3, so the missing-field exception is
        // raised with the descriptor.
        if (3 != (seen & 3)) {
            PluginExceptionsKt.throwMissingFieldException(seen, 3, $serializer.INSTANCE.getDescriptor());
            // throwMissingFieldException always throws; this throw ends the path, so the final
            // fields need no assignment on it.
            throw null;
        }
        this.role = role;
        this.link = link;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (!(obj instanceof SurveyInfo)) {
            return false;
        } else {
            SurveyInfo surveyInfo = (SurveyInfo) obj;
            if (!Checks.areEqual(this.role, surveyInfo.role)) {
                return false;
            }
            return Checks.areEqual(this.link, surveyInfo.link);
        }
    }

    @Override
    public final int hashCode() {
        // Folds role and link as role * 31 + link, in the field order that equals compares; it
        // calls hashCode on both fields directly, so both must be non-null.
        int hashCode = this.role.hashCode() * 31;
        return hashCode + this.link.hashCode();
    }

    @Override
    public final String toString() {
        return StringUtils.concat("SurveyInfo(role=", this.role, ", link=", this.link, ")");
    }

    @Instrumented
    public static final class Companion {
        @NotNull
        public final KSerializer serializer() {
            return $serializer.INSTANCE;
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
            // The serial name is the fully qualified class name, with two elements; false marks
            // each one as required, which is why the constructor demands both bits.
            PluginGeneratedSerialDescriptor classSerialDescriptor = new PluginGeneratedSerialDescriptor("com.lorvotix.seltarix.authorization.rest.SurveyInfo", INSTANCE, 2);
            classSerialDescriptor.addElement("role", false);
            classSerialDescriptor.addElement("link", false);
            descriptor = classSerialDescriptor;
        }

        private $serializer() {
        }

        @Override
        @NotNull
        public final KSerializer[] childSerializers() {
            StringSerializer stringSerializer = StringSerializer.INSTANCE;
            // The order must match element indices 0 (role) and 1 (link) as declared in the
            // descriptor.
            return new KSerializer[]{stringSerializer, stringSerializer};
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

        @Override
        @NotNull
        public final SurveyInfo deserialize(@NotNull Decoder decoder) {
            Checks.checkParameter(decoder, "decoder");
            SerialDescriptor serialDescriptor = descriptor;
            CompositeDecoder elementDecoder = decoder.beginStructure(serialDescriptor);
            String role = null;
            String link = null;
            int seen = 0;
            boolean reading = true;
            while (reading) {
                // Returns the next element's index as the format meets it, so fields may arrive in
                // any order; -1 signals the end of the structure.
                int index = elementDecoder.decodeElementIndex(serialDescriptor);
                if (index == -1) {
                    reading = false;
                } else if (index == 0) {
                    role = elementDecoder.decodeStringElement(serialDescriptor, 0);
                    seen |= 1;
                } else if (index == 1) {
                    link = elementDecoder.decodeStringElement(serialDescriptor, 1);
                    seen |= 2;
                } else {
                    // Any index beyond the two declared elements fails the whole decode.
                    throw new UnknownFieldException(index);
                }
            }
            // Must run after the loop so the decoder can finish the structure before the object is
            // built.
            elementDecoder.endStructure(serialDescriptor);
            // Missing fields are not detected here; a null role or link with its bit unset reaches
            // the constructor, which throws.
            return new SurveyInfo(seen, role, link);
        }

        public final void serialize(@NotNull Encoder encoder, @NotNull SurveyInfo surveyInfo) {
            Checks.checkParameter(encoder, "encoder");
            Checks.checkParameter(surveyInfo, "value");
            SerialDescriptor serialDescriptor = descriptor;
            CompositeEncoder elementEncoder = encoder.beginStructure(serialDescriptor);
            String role = surveyInfo.role;
            // This cast requires beginStructure to return a CompositeEncoder; any other encoder
            // type throws ClassCastException.
            CompositeEncoder stringEncoder = elementEncoder;
            stringEncoder.encodeStringElement(serialDescriptor, 0, role);
            stringEncoder.encodeStringElement(serialDescriptor, 1, surveyInfo.link);
            elementEncoder.endStructure(serialDescriptor);
        }

        @Override
        public void serialize(Encoder encoder, Object value) {
            // Bridge for the untyped KSerializer interface; a value of another type fails the cast
            // with ClassCastException.
            serialize(encoder, (SurveyInfo) value);
        }
    }
}
