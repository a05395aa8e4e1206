/*
 * A single Action whose index chooses what invoke returns: a unit value, serializer descriptors,
 * list, enum or sealed serializers, a view-model initializer factory, state holders, booleans or a
 * fallback. Indices 8 and 11 always throw, reporting a missing composition local. Indices 9, 10,
 * 12 and 19 read a static key or default and return null. Any index outside 0 to 25 yields a new
 * FallbackValue(0).
 */
package app.core;

import com.com.lorvotix.seltarix.networking.LeoErrorDescription;
import com.com.lorvotix.seltarix.networking.LeoErrorResponse;
import com.lorvotix.seltarix.authorization.data.MFA;
import com.lorvotix.seltarix.authorization.rest.MfaCodeRequestData;
import com.lorvotix.seltarix.authorization.rest.RequestMfaGetCode;
import com.lorvotix.seltarix.datastore.models.Transport;
import com.lorvotix.seltarix.datastore.models.Transport$Bintu;
import com.lorvotix.seltarix.datastore.models.Transport$Rtmp;
import com.lorvotix.seltarix.datastore.models.Transport$WebRtc;
import com.lorvotix.seltarix.subtitles.SubtitleData;
import com.lorvotix.seltarix.subtitles.SubtitleHistoryData;
import com.lorvotix.seltarix.subtitles.SubtitleType;
import com.lorvotix.seltarix.subtitles.SubtitlesError;
import com.lorvotix.seltarix.voting.models.RequestVote;

import java.lang.annotation.Annotation;
import java.util.LinkedHashMap;

import kotlin.reflect.KClass;

import kotlinx.serialization.KSerializer;

public final class ProviderFactory2 implements Action {
    /**
     * Fixed at construction; each instance always takes the same branch.
     */
    public final int index;

    public ProviderFactory2(int index) {
        this.index = index;
    }

    public ProviderFactory2(int index, Object o) {
        this.index = index;
    }

    @Override
    public final Object invoke() {
        UnitValue unit = UnitValue.INSTANCE;
        switch (this.index) {
            // Indices 0 and 6 return the same unit singleton.
            case 0: return unit;
            case 1: return PrimitiveSerializerHolder.DESCRIPTOR;
            case 2: return NullSerializerHolder.DESCRIPTOR;
            case 3: return LiteralSerializerHolder.DESCRIPTOR;
            case 4: return ObjectSerializerHolder.DESCRIPTOR;
            case 5: return SerializerHolder.DESCRIPTOR;
            case 6: return unit;
            case 7: {
                // Reading the companion makes sure the owning class is initialized.
                LeoErrorResponse.Companion companion = LeoErrorResponse.Companion;
                // Each call builds a new list serializer over LeoErrorDescription elements.
                return new ElementListSerializer(LeoErrorDescription.$serializer.INSTANCE, 0);
            }
            case 8:
                // invoke never returns a value for this index; the same holds for index 11.
                throw new IllegalStateException("CompositionLocal LocalLifecycleOwner not present");
            case 9: {
                CompositionKey key = LifecycleLocalHolder.KEY;
                // The key is read only for its side effects, and null is returned.
                return null;
            }
            case 10: {
                CompositionKey key = ViewModelLocalHolder.KEY;
                return null;
            }
            case 11:
                throw new IllegalStateException(
                        "CompositionLocal LocalSavedStateRegistryOwner not present");
            case 12: {
                CompositionKey key = StateRegistryLocalHolder.KEY;
                return null;
            }
            case 13: {
                MfaCodeRequestData.Companion companion = MfaCodeRequestData.Companion;
                // Indices 13 and 16 both build an enum serializer for MFA under the same serial
                // name, each time as a new instance.
                return EnumSerializers.create("com.lorvotix.seltarix.authorization.data.MFA", MFA.values());
            }
            case 14: return new DefaultState();
            case 15: {
                // Builds a factory with a single initializer registered for SavedStateViewModel.
                InitializerFactoryBuilder builder = new InitializerFactoryBuilder(1);
                ViewModelInitializer initializer = new ViewModelInitializer(11);
                builder.addInitializer(ClassRefs.kotlinClass(SavedStateViewModel.class), initializer);
                return builder.build();
            }
            case 16: {
                RequestMfaGetCode.Companion companion = RequestMfaGetCode.Companion;
                return EnumSerializers.create("com.lorvotix.seltarix.authorization.data.MFA", MFA.values());
            }
            case 17: {
                RequestVote.Companion companion = RequestVote.Companion;
                return new ElementListSerializer(TextSerializer.INSTANCE, 0);
            }
            case 18:
                // A new empty map on every call keeps the returned holders from sharing state.
                return new BundleStateHolder(new LinkedHashMap());
            case 19: {
                StateEntry entry = StateEntryDefaults.DEFAULT;
                return null;
            }
            case 20: {
                SubtitleData.Companion companion = SubtitleData.Companion;
                return EnumSerializers.create("com.lorvotix.seltarix.subtitles.SubtitleType", SubtitleType.values());
            }
            case 21: {
                SubtitleHistoryData.Companion companion = SubtitleHistoryData.Companion;
                return new ElementListSerializer(SubtitlesError.$serializer.INSTANCE, 0);
            }
            // Returned as a boxed Boolean; index 24 returns true in the same way.
            case 22: return false;
            case 23: {
                final KotlinClassRef kClass = ClassRefs.kotlinClass(Transport.class);
                // The subclass array and the serializer array are matched by position, so a new
                // Transport subtype must be added to both at the same place.
                final KClass[] subclasses = {
                    ClassRefs.kotlinClass(Transport$Bintu.class),
                    ClassRefs.kotlinClass(Transport$Rtmp.class),
                    ClassRefs.kotlinClass(Transport$WebRtc.class)
                };
                return new SealedTypeSerializer("com.lorvotix.seltarix.datastore.models.Transport", kClass, subclasses,
                        new KSerializer[]{
                            Transport$Bintu.$serializer.INSTANCE,
                            Transport$Rtmp.$serializer.INSTANCE,
                            Transport$WebRtc.$serializer.INSTANCE
                        },
                        new Annotation[0]);
            }
            case 24: return true;
            // A new EventData is created on every call.
            case 25: return new EventData();
            default: return new FallbackValue(0);
        }
    }
}
