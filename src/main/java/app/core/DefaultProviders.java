/*
 * Acts as a factory whose invoke switches on a fixed type index and builds a different value for
 * each index. The values include a random int, the default FirebaseAnalytics instance, list, enum
 * and sealed-hierarchy serializers for the app's data entities, reflective SQLite method handles
 * and a new OkHttpClient. Several indexes return null, and index 9 always throws.
 */
package app.core;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteTransactionListener;
import android.os.CancellationSignal;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.seltarix.chat.models.ChatMessage;
import com.seltarix.chat.models.ChatMessageData;
import com.lorvotix.seltarix.authorization.data.MFA;
import com.lorvotix.seltarix.authorization.rest.CaptionsSettingsEntity;
import com.lorvotix.seltarix.authorization.rest.EntityCheckTokenEventData;
import com.lorvotix.seltarix.authorization.rest.EntityLanguage;
import com.lorvotix.seltarix.authorization.rest.EntityMfaGetCodeResponse;
import com.lorvotix.seltarix.authorization.rest.EntityRtcSession;
import com.lorvotix.seltarix.authorization.rest.EntityRtcSessionsList;
import com.lorvotix.seltarix.authorization.rest.EntitySession;
import com.lorvotix.seltarix.authorization.rest.EntitySessionsList;
import com.lorvotix.seltarix.authorization.rest.EntityTransport;
import com.lorvotix.seltarix.authorization.rest.EntityTransport$Bintu;
import com.lorvotix.seltarix.authorization.rest.EntityTransport$Rtmp;
import com.lorvotix.seltarix.authorization.rest.EntityTransport$WebRtc;
import com.lorvotix.seltarix.authorization.rest.EventSurveyInfo;
import com.lorvotix.seltarix.authorization.rest.LanguageEndpointEntity;
import com.lorvotix.seltarix.authorization.rest.LanguageNamesEntity;
import com.lorvotix.seltarix.authorization.rest.SurveyInfo;
import com.lorvotix.seltarix.voting.models.EntityPoll;
import com.lorvotix.seltarix.voting.models.EntityPollChoice;
import com.lorvotix.seltarix.voting.models.EntityPollResult;
import com.lorvotix.seltarix.voting.models.EntityPollResults;
import com.lorvotix.seltarix.voting.models.EntityVote;
import com.lorvotix.seltarix.voting.models.EntityVoteStatItem;
import com.lorvotix.seltarix.voting.models.PollStatus;
import com.lorvotix.seltarix.voting.models.PollType;
import com.lorvotix.seltarix.voting.models.PollVoteStatus;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;

import kotlin.KotlinNothingValueException;
import kotlin.reflect.KClass;

import kotlinx.serialization.KSerializer;

import okhttp3.OkHttpClient;

/**
 * Creates the value selected by {@link #type}.
 */
public final class DefaultProviders implements Action {

    /**
     * Fixed at construction. Indexes 0 to 28 have their own branches, and any other value falls
     * through to the default branch, which returns null.
     */
    public final int type;

    public DefaultProviders(int type) {
        this.type = type;
    }

    @Override
    public final Object invoke() {
        switch (type) {
            case 0: {
                // With nextInt(bound) giving 0 to bound−1, the result lies between 65536 and
                // 2147418111 + 65536 = 2147483647, so it is never below 65536 and the sum cannot
                // overflow.
                return (Randoms.defaultRandom.getJavaRandom().nextInt(2147418112) + 65536);
            }
            case 1: {
                // FirebaseAnalytics
                FirebaseAppHandle c = FirebaseAppHandle.getDefault();
                // The app handle is checked before its applicationContext is read to get the
                // analytics instance.
                c.ensureActive();
                FirebaseAnalytics instance = FirebaseAnalytics.getInstance(c.applicationContext);
                mt1.u(instance, "getInstance(...)");
                return instance;
            }
            case 2: {
                // EventData
                return new EventData();
            }
            case 3: {
                CaptionsSettingsEntity.Companion companion = CaptionsSettingsEntity.Companion;
                // Cases 3, 6, 11 and 22 all return this same list serializer over text elements.
                return new ElementListSerializer(TextSerializer.INSTANCE, 0);
            }
            case 4: {
                CaptionsSettingsEntity.Companion companion = CaptionsSettingsEntity.Companion;
                return new ElementListSerializer(LanguageNamesEntity.$serializer.INSTANCE, 0);
            }
            case 5: {
                CaptionsSettingsEntity.Companion companion = CaptionsSettingsEntity.Companion;
                return new ElementListSerializer(LanguageEndpointEntity.$serializer.INSTANCE, 0);
            }
            case 6: {
                CaptionsSettingsEntity.Companion companion = CaptionsSettingsEntity.Companion;
                return new ElementListSerializer(TextSerializer.INSTANCE, 0);
            }
            case 7: {
                ChatMessageData.Companion companion = ChatMessageData.Companion;
                return new ElementListSerializer(ChatMessage.$serializer.INSTANCE, 0);
            }
            case 8: {
                LocalKey key = LocalKeys.DEFAULT;
                // Reads the default key but returns null; the default branch does the same with
                // the platform key.
                return null;
            }
            case 9: {
                // Never returns normally: if fail returns instead of throwing, the next line
                // throws KotlinNothingValueException.
                Errors.fail("Unexpected call to default provider");
                throw new KotlinNothingValueException();
            }
            case 10: {
                EntityCheckTokenEventData.Companion companion = EntityCheckTokenEventData.Companion;
                // Cases 10 and 12 build identical enum serializers over all MFA constants, under
                // that fully qualified name.
                return ByteUtils.enumSerializer("com.lorvotix.seltarix.authorization.data.MFA", MFA.values());
            }
            case 11: {
                EntityLanguage.Companion companion = EntityLanguage.Companion;
                return new ElementListSerializer(TextSerializer.INSTANCE, 0);
            }
            case 12: {
                EntityMfaGetCodeResponse.Companion companion = EntityMfaGetCodeResponse.Companion;
                return ByteUtils.enumSerializer("com.lorvotix.seltarix.authorization.data.MFA", MFA.values());
            }
            case 13: {
                EntityPoll.Companion companion = EntityPoll.Companion;
                // Cases 13, 14 and 23 each build an enum serializer from the named enum's
                // values(), so adding a constant to that enum also changes what the serializer
                // accepts.
                return ByteUtils.enumSerializer("com.lorvotix.seltarix.voting.models.PollStatus", PollStatus.values());
            }
            case 14: {
                EntityPoll.Companion companion = EntityPoll.Companion;
                return ByteUtils.enumSerializer("com.lorvotix.seltarix.voting.models.PollType", PollType.values());
            }
            case 15: {
                EntityPoll.Companion companion = EntityPoll.Companion;
                return new ElementListSerializer(EntityPollChoice.$serializer.INSTANCE, 0);
            }
            case 16: {
                EntityPollResults.Companion companion = EntityPollResults.Companion;
                return new ElementListSerializer(EntityVoteStatItem.$serializer.INSTANCE, 0);
            }
            case 17: {
                EntityPollResults.Companion companion = EntityPollResults.Companion;
                return new ElementListSerializer(EntityPollResult.$serializer.INSTANCE, 0);
            }
            case 18: {
                EntityRtcSessionsList.Companion companion = EntityRtcSessionsList.Companion;
                return new ElementListSerializer(EntityRtcSession.$serializer.INSTANCE, 0);
            }
            case 19: {
                EntitySession.Companion companion = EntitySession.Companion;
                // Unlike the other list cases, the element serializer comes from the companion's
                // serializer() call rather than from a generated $serializer instance.
                return new ElementListSerializer(EntityTransport.Companion.serializer(), 0);
            }
            case 20: {
                EntitySessionsList.Companion companion = EntitySessionsList.Companion;
                return new ElementListSerializer(EntitySession.$serializer.INSTANCE, 0);
            }
            case 21: {
                // The subclass array and the serializer array are parallel: index 0 is Bintu, 1 is
                // Rtmp and 2 is WebRtc. Reordering one array without the other would pair a class
                // with the wrong serializer. The name "transport" and an empty annotation array
                // complete the descriptor.
                return new SealedHierarchySerializer("transport", g53.a(EntityTransport.class),
                        new KClass[]{g53.a(EntityTransport$Bintu.class), g53.a(EntityTransport$Rtmp.class), g53.a(EntityTransport$WebRtc.class)},
                        new KSerializer[]{EntityTransport$Bintu.$serializer.INSTANCE, EntityTransport$Rtmp.$serializer.INSTANCE, EntityTransport$WebRtc.$serializer.INSTANCE},
                        new Annotation[0]);
            }
            case 22: {
                EntityVote.Companion companion = EntityVote.Companion;
                return new ElementListSerializer(TextSerializer.INSTANCE, 0);
            }
            case 23: {
                EntityVote.Companion companion = EntityVote.Companion;
                return ByteUtils.enumSerializer("com.lorvotix.seltarix.voting.models.PollVoteStatus", PollVoteStatus.values());
            }
            case 24: {
                EntityVoteStatItem.Companion companion = EntityVoteStatItem.Companion;
                return new ElementListSerializer(EntityPollChoice.$serializer.INSTANCE, 0);
            }
            case 25: {
                EventSurveyInfo.Companion companion = EventSurveyInfo.Companion;
                return new ElementListSerializer(SurveyInfo.$serializer.INSTANCE, 0);
            }
            case 26: {
                // Method
                try {
                    // Looks up getThreadSession among SQLiteDatabase's declared methods and makes
                    // it accessible so it can be invoked even if it is not public. Any Throwable,
                    // such as NoSuchMethodException or a refused access change, turns into a null
                    // result.
                    Method declaredMethod = SQLiteDatabase.class.getDeclaredMethod("getThreadSession");
                    declaredMethod.setAccessible(true);
                    return declaredMethod;
                } catch (Throwable unused) {
                    return null;
                }
            }
            case 27: {
                // Method
                try {
                    // Builds on the method from case 26 through its lazy holder. It looks up
                    // beginTransaction with the parameters (int, SQLiteTransactionListener, int,
                    // CancellationSignal) on that method's return type. The result is null when
                    // the first method is missing or when anything throws.
                    Method method = (Method) ((LazyValue) SqliteMethods.threadSessionMethod).getValue();
                    if (method != null) {
                        Class<?> returnType = method.getReturnType();
                        if (returnType == null) {
                            return null;
                        }
                        return returnType.getDeclaredMethod("beginTransaction", Integer.TYPE, SQLiteTransactionListener.class, Integer.TYPE, CancellationSignal.class);
                    }
                    return null;
                } catch (Throwable unused2) {
                    return null;
                }
            }
            case 28: {
                // OkHttpClient
                return new OkHttpClient();
            }
            default: {
                LocalKey key = PlatformLocalKeys.DEFAULT;
                return null;
            }
        }
    }
}
