/*
 * Models a captions settings payload of twelve optional values and converts it to and from a
 * kotlinx.serialization structure. Serializers for the four list elements live in a static array
 * of lazies, indexed by element position and shared by deserialize, serialize and
 * childSerializers. The $serializer singleton reads elements in any order and sets bit 1 << index
 * in a mask for each one. It passes that mask to the mask-taking constructor, which puts a default
 * into every element not seen. Serialization mirrors this by skipping each element equal to that
 * same default unless the format requests defaults, so decoder and encoder must agree on every
 * default.
 */
package com.lorvotix.seltarix.authorization.rest;

import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.DoubleSerializer;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import kotlinx.serialization.internal.ArrayListSerializer;
import kotlinx.serialization.internal.StringSerializer;
import app.core.Checks;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.internal.BooleanSerializer;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlin.Lazy;

import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.List;

import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.collections.EmptyList;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import org.jetbrains.annotations.NotNull;

@Serializable
@Instrumented
public final class CaptionsSettingsEntity {
    @NotNull
    public static final Companion Companion = new Companion();
    // Lazily created serializers for the list elements, indexed by element position.
    public static final Lazy[] lazySerializers;
    public final Boolean enablePartials;
    public final Boolean diarization;
    public final Boolean profanityFilter;
    public final Boolean manualFloorLanguageSelection;
    public final Boolean dictionaryCreationTool;
    public final Boolean showFloorCaptions;
    /**
     * roles, languageNames and endpoints default to null, while floorLanguages defaults to the
     * shared empty list. Serialize treats each of these defaults as a reason to omit the element.
     */
    public final List<String> roles;
    public final List<String> languageNames;
    public final List<String> floorLanguages;
    public final Double maxDelay;
    public final String floorLanguage;
    public final List<String> endpoints;

    static {
        LazyThreadSafetyMode lazyThreadSafetyMode = LazyThreadSafetyMode.PUBLICATION;
        // Positions 6, 8, 9 and 11 hold list serializers. The other positions are null because
        // those elements use singleton serializers directly. In PUBLICATION mode, racing threads
        // may each build a serializer on first access, but all of them then use the first value
        // stored.
        lazySerializers = new Lazy[]{null, null, null, null, null, null, LazyKt.lazy(lazyThreadSafetyMode, () -> new ArrayListSerializer(StringSerializer.INSTANCE)), null, LazyKt.lazy(lazyThreadSafetyMode, () -> new ArrayListSerializer(LanguageNamesEntity.$serializer.INSTANCE)), LazyKt.lazy(lazyThreadSafetyMode, () -> new ArrayListSerializer(LanguageEndpointEntity.$serializer.INSTANCE)), null, LazyKt.lazy(lazyThreadSafetyMode, () -> new ArrayListSerializer(StringSerializer.INSTANCE))};
    }

    /**
     * Builds the all-defaults instance: every Boolean false, maxDelay 0.0, roles, languageNames
     * and endpoints null, and floorLanguages the shared empty list. These are the same values the
     * mask constructor assigns to absent elements.
     */
    public CaptionsSettingsEntity() {
        Boolean falseValue = Boolean.FALSE;
        Double zero = 0.0;
        EmptyList noLanguages = EmptyList.INSTANCE;
        Checks.checkNotNullParameter(noLanguages, "floorLanguages");
        this.enablePartials = falseValue;
        this.diarization = falseValue;
        this.profanityFilter = falseValue;
        this.manualFloorLanguageSelection = falseValue;
        this.dictionaryCreationTool = falseValue;
        this.showFloorCaptions = falseValue;
        this.roles = null;
        this.maxDelay = zero;
        this.languageNames = null;
        this.endpoints = null;
        this.floorLanguage = "";
        this.floorLanguages = noLanguages;
    }

    // Bits of seen mark which elements were decoded; missing ones take their defaults.
    public CaptionsSettingsEntity(
            int seen, Boolean enablePartials, Boolean diarization, Boolean profanityFilter,
            Boolean manualFloorLanguageSelection, Boolean dictionaryCreationTool,
            Boolean showFloorCaptions, List roles, Double maxDelay, List languageNames, List endpoints,
            String floorLanguage, List floorLanguages) {
        // Each element index i is tested with bit 1 << i. For example, a payload that carried only
        // maxDelay (index 7) and floorLanguages (index 11) gives seen = 128 + 2048 = 2176, so
        // those two keep their decoded values and the other ten take defaults.
        if ((seen & 1) == 0) {
            this.enablePartials = false;
        } else {
            this.enablePartials = enablePartials;
        }
        if ((seen & 2) == 0) {
            this.diarization = false;
        } else {
            this.diarization = diarization;
        }
        if ((seen & 4) == 0) {
            this.profanityFilter = false;
        } else {
            this.profanityFilter = profanityFilter;
        }
        if ((seen & 8) == 0) {
            this.manualFloorLanguageSelection = false;
        } else {
            this.manualFloorLanguageSelection = manualFloorLanguageSelection;
        }
        if ((seen & 16) == 0) {
            this.dictionaryCreationTool = false;
        } else {
            this.dictionaryCreationTool = dictionaryCreationTool;
        }
        if ((seen & 32) == 0) {
            this.showFloorCaptions = false;
        } else {
            this.showFloorCaptions = showFloorCaptions;
        }
        if ((seen & 64) == 0) {
            this.roles = null;
        } else {
            this.roles = roles;
        }
        if ((seen & 128) == 0) {
            this.maxDelay = new Double(0.0d);
        } else {
            this.maxDelay = maxDelay;
        }
        if ((seen & 256) == 0) {
            this.languageNames = null;
        } else {
            this.languageNames = languageNames;
        }
        if ((seen & 512) == 0) {
            this.endpoints = null;
        } else {
            this.endpoints = endpoints;
        }
        if ((seen & 1024) == 0) {
            this.floorLanguage = "";
        } else {
            this.floorLanguage = floorLanguage;
        }
        if ((seen & 2048) == 0) {
            // hashCode calls floorLanguages.hashCode() without a null check, so this field needs a
            // non-null list; the default here supplies one.
            this.floorLanguages = EmptyList.INSTANCE;
        } else {
            this.floorLanguages = floorLanguages;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CaptionsSettingsEntity)) {
            return false;
        }
        CaptionsSettingsEntity captionsSettingsEntity = (CaptionsSettingsEntity) obj;
        // All twelve fields are compared in a fixed order, returning false at the first mismatch.
        if (!Checks.areEqual(this.enablePartials, captionsSettingsEntity.enablePartials)) {
            return false;
        }
        if (!Checks.areEqual(this.diarization, captionsSettingsEntity.diarization)) {
            return false;
        }
        if (!Checks.areEqual(this.profanityFilter, captionsSettingsEntity.profanityFilter)) {
            return false;
        }
        if (!Checks.areEqual(this.manualFloorLanguageSelection, captionsSettingsEntity.manualFloorLanguageSelection)) {
            return false;
        }
        if (!Checks.areEqual(this.dictionaryCreationTool, captionsSettingsEntity.dictionaryCreationTool)) {
            return false;
        }
        if (!Checks.areEqual(this.showFloorCaptions, captionsSettingsEntity.showFloorCaptions)) {
            return false;
        }
        if (!Checks.areEqual(this.roles, captionsSettingsEntity.roles)) {
            return false;
        }
        if (!Checks.areEqual(this.maxDelay, captionsSettingsEntity.maxDelay)) {
            return false;
        }
        if (!Checks.areEqual(this.languageNames, captionsSettingsEntity.languageNames)) {
            return false;
        }
        if (!Checks.areEqual(this.endpoints, captionsSettingsEntity.endpoints)) {
            return false;
        }
        if (!Checks.areEqual(this.floorLanguage, captionsSettingsEntity.floorLanguage)) {
            return false;
        }
        if (!Checks.areEqual(this.floorLanguages, captionsSettingsEntity.floorLanguages)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        Boolean enablePartials = this.enablePartials;
        // Fields are folded in the same order as equals, each contributing its hash or 0 for null.
        // The running value is multiplied by 31 after every field except the last, so field i
        // counts as its hash times 31 raised to the number of fields after it, wrapping on int
        // overflow.
        int result = (enablePartials == null ? 0 : enablePartials.hashCode()) * 31;
        Boolean diarization = this.diarization;
        result = (result + (diarization == null ? 0 : diarization.hashCode())) * 31;
        Boolean profanityFilter = this.profanityFilter;
        result = (result + (profanityFilter == null ? 0 : profanityFilter.hashCode())) * 31;
        Boolean manualFloorLanguageSelection = this.manualFloorLanguageSelection;
        result = (result + (manualFloorLanguageSelection == null ? 0 : manualFloorLanguageSelection.hashCode())) * 31;
        Boolean dictionaryCreationTool = this.dictionaryCreationTool;
        result = (result + (dictionaryCreationTool == null ? 0 : dictionaryCreationTool.hashCode())) * 31;
        Boolean showFloorCaptions = this.showFloorCaptions;
        result = (result + (showFloorCaptions == null ? 0 : showFloorCaptions.hashCode())) * 31;
        List roles = this.roles;
        result = (result + (roles == null ? 0 : roles.hashCode())) * 31;
        Double maxDelay = this.maxDelay;
        result = (result + (maxDelay == null ? 0 : maxDelay.hashCode())) * 31;
        List languageNames = this.languageNames;
        result = (result + (languageNames == null ? 0 : languageNames.hashCode())) * 31;
        List endpoints = this.endpoints;
        result = (result + (endpoints == null ? 0 : endpoints.hashCode())) * 31;
        String floorLanguage = this.floorLanguage;
        result = (result + (floorLanguage != null ? floorLanguage.hashCode() : 0)) * 31;
        // floorLanguages is the one field dereferenced directly; a null value here would throw
        // NullPointerException.
        return this.floorLanguages.hashCode() + result;
    }

    @Override
    public final String toString() {
        // StringBuilder.append writes null fields as the text null, so absent lists show as null
        // while floorLanguages shows as an empty list.
        StringBuilder sb = new StringBuilder("CaptionsSettingsEntity(enablePartials=");
        sb.append(this.enablePartials);
        sb.append(", diarization=");
        sb.append(this.diarization);
        sb.append(", profanityFilter=");
        sb.append(this.profanityFilter);
        sb.append(", manualFloorLanguageSelection=");
        sb.append(this.manualFloorLanguageSelection);
        sb.append(", dictionaryCreationTool=");
        sb.append(this.dictionaryCreationTool);
        sb.append(", showFloorCaptions=");
        sb.append(this.showFloorCaptions);
        sb.append(", roles=");
        sb.append(this.roles);
        sb.append(", maxDelay=");
        sb.append(this.maxDelay);
        sb.append(", languageNames=");
        sb.append(this.languageNames);
        sb.append(", endpoints=");
        sb.append(this.endpoints);
        sb.append(", floorLanguage=");
        sb.append(this.floorLanguage);
        sb.append(", floorLanguages=");
        sb.append(this.floorLanguages);
        sb.append(")");
        return sb.toString();
    }
    @Instrumented
    public static final class $serializer
            implements GeneratedSerializer {
        @NotNull
        public static final $serializer INSTANCE;
        @NotNull
        private static final SerialDescriptor descriptor;
        public static final int $stable;

        static {
            $serializer $serializerVar = new $serializer();
            INSTANCE = $serializerVar;
            // All twelve elements are registered as optional, so any subset of them, including
            // none, decodes successfully. The registration order fixes the indices 0 to 11 that
            // the mask bits and the lazySerializers positions refer to.
            PluginGeneratedSerialDescriptor classDescriptor = new PluginGeneratedSerialDescriptor(
                    "com.lorvotix.seltarix.authorization.rest.CaptionsSettingsEntity",
                    $serializerVar, 12);
            classDescriptor.addElement("enablePartials", true);
            classDescriptor.addElement("diarization", true);
            classDescriptor.addElement("profanityFilter", true);
            classDescriptor.addElement("manualFloorLanguageSelection", true);
            classDescriptor.addElement("dictionaryCreationTool", true);
            classDescriptor.addElement("showFloorCaptions", true);
            classDescriptor.addElement("roles", true);
            classDescriptor.addElement("maxDelay", true);
            classDescriptor.addElement("languageNames", true);
            classDescriptor.addElement("endpoints", true);
            classDescriptor.addElement("floorLanguage", true);
            classDescriptor.addElement("floorLanguages", true);
            descriptor = classDescriptor;
            $stable = 8;
        }

        private $serializer() {
        }

        @Override
        @NotNull
        public final CaptionsSettingsEntity deserialize(@NotNull Decoder decoder) {
            Checks.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor serialDescriptor = descriptor;
            CompositeDecoder composite = decoder.beginStructure(serialDescriptor);
            // Each lazy builds its list serializer only the first time its element is met in input
            // or childSerializers is called.
            Lazy[] serializers = CaptionsSettingsEntity.lazySerializers;
            Boolean enablePartials = null;
            Boolean diarization = null;
            Boolean profanityFilter = null;
            String floorLanguage = null;
            List roles = null;
            List languageNames = null;
            List endpoints = null;
            List floorLanguages = null;
            Boolean manualFloorLanguageSelection = null;
            Boolean dictionaryCreationTool = null;
            Boolean showFloorCaptions = null;
            Double maxDelay = null;
            int mask = 0;
            boolean reading = true;
            while (reading) {
                // Indices arrive in whatever order the format yields them, and -1 marks the end of
                // the structure.
                int index = composite.decodeElementIndex(serialDescriptor);
                switch (index) {
                    case -1:
                        reading = false;
                        break;
                    case 0:
                        enablePartials = composite
                                .decodeNullableSerializableElement(serialDescriptor, 0, BooleanSerializer.INSTANCE, enablePartials);
                        mask |= 1;
                        break;
                    case 1:
                        diarization = composite
                                .decodeNullableSerializableElement(serialDescriptor, 1, BooleanSerializer.INSTANCE, diarization);
                        mask |= 2;
                        break;
                    case 2:
                        profanityFilter = composite
                                .decodeNullableSerializableElement(serialDescriptor, 2, BooleanSerializer.INSTANCE, profanityFilter);
                        mask |= 4;
                        break;
                    case 3:
                        manualFloorLanguageSelection = composite
                                .decodeNullableSerializableElement(serialDescriptor, 3, BooleanSerializer.INSTANCE, manualFloorLanguageSelection);
                        mask |= 8;
                        break;
                    case 4:
                        dictionaryCreationTool = composite
                                .decodeNullableSerializableElement(serialDescriptor, 4, BooleanSerializer.INSTANCE, dictionaryCreationTool);
                        mask |= 16;
                        break;
                    case 5:
                        showFloorCaptions = composite
                                .decodeNullableSerializableElement(serialDescriptor, 5, BooleanSerializer.INSTANCE, showFloorCaptions);
                        mask |= 32;
                        break;
                    case 6:
                        // The list serializer is read from its lazy on every occurrence; after the
                        // first access the same stored instance is returned.
                        roles = composite
                                .decodeNullableSerializableElement(serialDescriptor, 6, (KSerializer) serializers[6]
                                        .getValue(), roles);
                        mask |= 64;
                        break;
                    case 7:
                        maxDelay = composite
                                .decodeNullableSerializableElement(serialDescriptor, 7, DoubleSerializer.INSTANCE, maxDelay);
                        mask |= 128;
                        break;
                    case 8:
                        languageNames = composite
                                .decodeNullableSerializableElement(serialDescriptor, 8, (KSerializer) serializers[8]
                                        .getValue(), languageNames);
                        mask |= 256;
                        break;
                    case 9:
                        endpoints = composite
                                .decodeNullableSerializableElement(serialDescriptor, 9, (KSerializer) serializers[9]
                                        .getValue(), endpoints);
                        mask |= 512;
                        break;
                    case 10:
                        floorLanguage = composite
                                .decodeNullableSerializableElement(serialDescriptor, 10, StringSerializer.INSTANCE, floorLanguage);
                        mask |= 1024;
                        break;
                    case 11:
                        // floorLanguages uses the non-nullable call, matching childSerializers,
                        // where it alone is not wrapped as nullable. Its decoded value is
                        // therefore a list rather than null.
                        floorLanguages = composite
                                .decodeSerializableElement(serialDescriptor, 11, (KSerializer) serializers[11]
                                        .getValue(), floorLanguages);
                        mask |= 2048;
                        break;
                    default:
                        // Any index outside 0..11 is not declared by the descriptor and aborts
                        // decoding.
                        throw new UnknownFieldException(index);
                }
            }
            composite.endStructure(serialDescriptor);
            // Elements never seen are still null here; the constructor replaces them with defaults
            // according to the mask.
            return new CaptionsSettingsEntity(mask, enablePartials, diarization, profanityFilter, manualFloorLanguageSelection, dictionaryCreationTool, showFloorCaptions, roles, maxDelay, languageNames, endpoints, floorLanguage, floorLanguages);
        }

        public final void serialize(@NotNull Encoder encoder, @NotNull CaptionsSettingsEntity captionsSettingsEntity) {
            Checks.checkNotNullParameter(encoder, "encoder");
            Checks.checkNotNullParameter(captionsSettingsEntity, "value");
            List floorLanguages = captionsSettingsEntity.floorLanguages;
            String floorLanguage = captionsSettingsEntity.floorLanguage;
            List endpoints = captionsSettingsEntity.endpoints;
            List languageNames = captionsSettingsEntity.languageNames;
            Double maxDelay = captionsSettingsEntity.maxDelay;
            List roles = captionsSettingsEntity.roles;
            Boolean showFloorCaptions = captionsSettingsEntity.showFloorCaptions;
            Boolean dictionaryCreationTool = captionsSettingsEntity.dictionaryCreationTool;
            Boolean manualFloorLanguageSelection = captionsSettingsEntity.manualFloorLanguageSelection;
            Boolean profanityFilter = captionsSettingsEntity.profanityFilter;
            Boolean diarization = captionsSettingsEntity.diarization;
            Boolean enablePartials = captionsSettingsEntity.enablePartials;
            SerialDescriptor serialDescriptor = descriptor;
            CompositeEncoder composite = encoder.beginStructure(serialDescriptor);
            Lazy[] serializers = CaptionsSettingsEntity.lazySerializers;
            // Elements equal to their defaults are skipped unless the format asks for defaults.
            if (composite.shouldEncodeElementDefault(serialDescriptor, 0) || !Checks.areEqual(enablePartials, Boolean.FALSE)) {
                composite.encodeNullableSerializableElement(serialDescriptor, 0, BooleanSerializer.INSTANCE, enablePartials);
            }
            if (composite.shouldEncodeElementDefault(serialDescriptor, 1) || !Checks.areEqual(diarization, Boolean.FALSE)) {
                composite.encodeNullableSerializableElement(serialDescriptor, 1, BooleanSerializer.INSTANCE, diarization);
            }
            if (composite.shouldEncodeElementDefault(serialDescriptor, 2) || !Checks.areEqual(profanityFilter, Boolean.FALSE)) {
                composite.encodeNullableSerializableElement(serialDescriptor, 2, BooleanSerializer.INSTANCE, profanityFilter);
            }
            if (composite.shouldEncodeElementDefault(serialDescriptor, 3) || !Checks.areEqual(manualFloorLanguageSelection, Boolean.FALSE)) {
                composite.encodeNullableSerializableElement(serialDescriptor, 3, BooleanSerializer.INSTANCE, manualFloorLanguageSelection);
            }
            if (composite.shouldEncodeElementDefault(serialDescriptor, 4) || !Checks.areEqual(dictionaryCreationTool, Boolean.FALSE)) {
                composite.encodeNullableSerializableElement(serialDescriptor, 4, BooleanSerializer.INSTANCE, dictionaryCreationTool);
            }
            if (composite.shouldEncodeElementDefault(serialDescriptor, 5) || !Checks.areEqual(showFloorCaptions, Boolean.FALSE)) {
                composite.encodeNullableSerializableElement(serialDescriptor, 5, BooleanSerializer.INSTANCE, showFloorCaptions);
            }
            // For the nullable lists the default is null, so any non-null list, including an empty
            // one, is written.
            if (composite.shouldEncodeElementDefault(serialDescriptor, 6) || roles != null) {
                composite.encodeNullableSerializableElement(serialDescriptor, 6, (KSerializer) serializers[6].getValue(), roles);
            }
            // maxDelay is skipped when it equals 0.0, so a decoded 0.0 and an absent maxDelay
            // produce the same output.
            if (composite.shouldEncodeElementDefault(serialDescriptor, 7) || !Checks.areEqual(maxDelay, 0.0)) {
                composite.encodeNullableSerializableElement(serialDescriptor, 7, DoubleSerializer.INSTANCE, maxDelay);
            }
            if (composite.shouldEncodeElementDefault(serialDescriptor, 8) || languageNames != null) {
                composite.encodeNullableSerializableElement(serialDescriptor, 8, (KSerializer) serializers[8].getValue(), languageNames);
            }
            if (composite.shouldEncodeElementDefault(serialDescriptor, 9) || endpoints != null) {
                composite.encodeNullableSerializableElement(serialDescriptor, 9, (KSerializer) serializers[9].getValue(), endpoints);
            }
            // floorLanguage is skipped when it equals the default that both constructors give it.
            if (composite.shouldEncodeElementDefault(serialDescriptor, 10) || !Checks.areEqual(floorLanguage, "")) {
                composite.encodeNullableSerializableElement(serialDescriptor, 10, StringSerializer.INSTANCE, floorLanguage);
            }
            // floorLanguages is compared with the shared empty list, and the non-nullable encode
            // call mirrors its non-nullable decode path.
            if (composite.shouldEncodeElementDefault(serialDescriptor, 11) || !Checks.areEqual(floorLanguages, EmptyList.INSTANCE)) {
                KSerializer floorLanguagesSerializer = (KSerializer) serializers[11].getValue();
                composite.encodeSerializableElement(serialDescriptor, 11, floorLanguagesSerializer, floorLanguages);
            }
            composite.endStructure(serialDescriptor);
        }

        @Override
        @NotNull
        public final KSerializer[] childSerializers() {
            Lazy[] serializers = CaptionsSettingsEntity.lazySerializers;
            BooleanSerializer booleanCodec = BooleanSerializer.INSTANCE;
            // Entries follow descriptor indices: the Booleans, maxDelay, floorLanguage and three
            // lists are nullable, and index 11 is the bare list serializer. Calling this
            // materializes every lazy list serializer.
            return new KSerializer[]{Checks.nullable(booleanCodec), Checks.nullable(booleanCodec), Checks.nullable(booleanCodec), Checks.nullable(booleanCodec), Checks.nullable(booleanCodec), Checks.nullable(booleanCodec), Checks.nullable((KSerializer) serializers[6].getValue()), Checks.nullable(DoubleSerializer.INSTANCE), Checks.nullable((KSerializer) serializers[8].getValue()), Checks.nullable((KSerializer) serializers[9].getValue()), Checks.nullable(StringSerializer.INSTANCE), (KSerializer) serializers[11].getValue()};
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
        public void serialize(Encoder encoder, Object obj) {
            // Untyped entry point that casts and delegates; an argument of another type raises
            // ClassCastException.
            serialize(encoder, (CaptionsSettingsEntity) obj);
        }
    }

    @Instrumented
    public static final class Companion {
        @NotNull
        public final KSerializer serializer() {
            // Returns the single $serializer instance created in its static block.
            return $serializer.INSTANCE;
        }
    }
}
