/*
 * Bundles many unrelated single-argument callbacks behind one Function1 type, and the int passed
 * at construction chooses which branch each invoke call runs. The branches fall into groups: JSON
 * builder setup, navigation pop-up options, SQL on the chatdata table through a supplied
 * DatabaseConnection, single-character tests, and small conversions or lookups. The only state a
 * branch touches beyond its argument is static, such as the listener list used by case 24. Each
 * branch casts its argument to its own expected type, so a caller must pair each classId with an
 * argument of the matching type.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.ContextWrapper;

import androidx.datastore.core.CorruptionException;
import androidx.datastore.core.SingleProcessCoordinator;

import com.lorvotix.seltarix.main.roles.captions.FragmentCaptionsSolo;
import com.lorvotix.seltarix.main.roles.speaker.FragmentSpeaker;
import com.lorvotix.seltarix.main.roles.speaker.SpeakerFactory;
import com.lorvotix.seltarix.main.ui.polls.WidgetPolls;
import com.lorvotix.seltarix.rtc.integration.SeltarixStreamSubscriber;
import com.lorvotix.seltarix.rtc.integration.models.IncomingSignal;
import com.newrelic.agent.android.instrumentation.LogInstrumentation;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import kotlin.Pair;

/**
 * Holds several small single-argument callbacks; {@link #classId} selects which one runs.
 */
public final class CallbackRouter implements Function1 {
    /**
     * Set once in the constructor; values 0 to 28 select a matching case, and any other value,
     * negative ones included, runs the default colon test.
     */
    public final int classId;

    public CallbackRouter(int i) {
        this.classId = i;
    }

    /**
     * A mismatched argument type throws ClassCastException. Most cases reject null through
     * checkNotNullParameter, while the character cases throw NullPointerException when a null
     * Character is unboxed.
     */
    @Override
    public final Object invoke(Object obj) {
        switch (this.classId) {
            case 0:
                Context context = (Context) obj;
                Intrinsics.checkNotNullParameter(context, "it");
                // Only a wrapper has a base context to return, and only one wrapping layer is
                // removed per call; a plain Context yields null.
                if (context instanceof ContextWrapper) {
                    return ((ContextWrapper) context).getBaseContext();
                }
                return null;
            case 1:
                // Returns true for any entry that is not a TrackFormat, including a null entry,
                // because instanceof is false for null.
                return Boolean.valueOf(!(((FormatEntry) obj) instanceof TrackFormat));
            case 2:
                JsonBuilder jsonBuilder = (JsonBuilder) obj;
                Intrinsics.checkNotNullParameter(jsonBuilder, "$this$Json");
                jsonBuilder.lenient = true;
                jsonBuilder.ignoreUnknownKeys = true;
                // Polymorphic values are resolved through the REST serializers module, with the
                // subtype name read from and written to a "type" field.
                SerialModule subtypeModule = com.lorvotix.seltarix.authorization.rest.RestSerializers.module;
                Intrinsics.checkNotNullParameter(subtypeModule, "<set-?>");
                jsonBuilder.serializersModule = subtypeModule;
                jsonBuilder.classDiscriminator = "type";
                return Unit.INSTANCE;
            case 3:
                // Cases 3 and 4 run the same code and return the subscriber's audioEnabled value
                // as is.
                SeltarixStreamSubscriber subscriber = (SeltarixStreamSubscriber) obj;
                Intrinsics.checkNotNullParameter(subscriber, "it");
                return subscriber.audioEnabled;
            case 4:
                SeltarixStreamSubscriber otherSubscriber = (SeltarixStreamSubscriber) obj;
                Intrinsics.checkNotNullParameter(otherSubscriber, "it");
                return otherSubscriber.audioEnabled;
            case 5:
                JsonBuilder jsonBuilder2 = (JsonBuilder) obj;
                Intrinsics.checkNotNullParameter(jsonBuilder2, "$this$Json");
                // Cases 5, 9 and 13 apply identical settings: unknown keys are skipped on decode,
                // and properties holding default values are still written on encode.
                jsonBuilder2.ignoreUnknownKeys = true;
                jsonBuilder2.encodeDefaults = true;
                return Unit.INSTANCE;
            case 6:
                DatabaseConnection _connection = (DatabaseConnection) obj;
                Intrinsics.checkNotNullParameter(_connection, "_connection");
                // The statement has no WHERE clause, so binding 1 to its single parameter marks
                // every chat row as viewed.
                SQLiteStatement _stmt = _connection.prepare("UPDATE chatdata SET viewed=?");
                try {
                    _stmt.bindLong(1, 1L);
                    _stmt.step();
                    return Unit.INSTANCE;
                } finally {
                    // Runs whether step succeeds or throws, so the prepared statement is released
                    // on both paths.
                    _stmt.close();
                }
            case 7:
                DatabaseConnection _connection2 = (DatabaseConnection) obj;
                Intrinsics.checkNotNullParameter(_connection2, "_connection");
                SQLiteStatement _stmt2 = _connection2.prepare("SELECT * from chatdata ORDER BY uid ASC");
                try {
                    // Each column position is looked up by name once before the loop, so the row
                    // reads below do not depend on the table's column order.
                    int _columnIndexOfUid = NetworkUtils.getColumnIndex(_stmt2, "uid");
                    int _columnIndexOfTime = NetworkUtils.getColumnIndex(_stmt2, "time");
                    int _columnIndexOfLabel = NetworkUtils.getColumnIndex(_stmt2, "label");
                    int _columnIndexOfAuthor = NetworkUtils.getColumnIndex(_stmt2, "author");
                    int _columnIndexOfUserDetails = NetworkUtils.getColumnIndex(_stmt2, "userDetails");
                    int _columnIndexOfText = NetworkUtils.getColumnIndex(_stmt2, "text");
                    int _columnIndexOfChatType = NetworkUtils.getColumnIndex(_stmt2, "chatType");
                    int _columnIndexOfIsSystem = NetworkUtils.getColumnIndex(_stmt2, "isSystem");
                    int _columnIndexOfUserRole = NetworkUtils.getColumnIndex(_stmt2, "userRole");
                    int _columnIndexOfSessionId = NetworkUtils.getColumnIndex(_stmt2, "sessionId");
                    int _columnIndexOfRoom = NetworkUtils.getColumnIndex(_stmt2, "room");
                    int _columnIndexOfId = NetworkUtils.getColumnIndex(_stmt2, "id");
                    int _columnIndexOfHidden = NetworkUtils.getColumnIndex(_stmt2, "hidden");
                    int _columnIndexOfViewed = NetworkUtils.getColumnIndex(_stmt2, "viewed");
                    ArrayList _result = new ArrayList();
                    // Each call to step advances one row and returns false after the last, so an
                    // empty table yields an empty list, and rows arrive in ascending uid order.
                    while (_stmt2.step()) {
                        // The uid is read as a long and narrowed to int; each text column maps SQL
                        // NULL to Java null.
                        int tmpUid = (int) _stmt2.getLong(_columnIndexOfUid);
                        String tmpTime = _stmt2.isNull(_columnIndexOfTime) ? null : _stmt2.getText(_columnIndexOfTime);
                        String tmpLabel = _stmt2.isNull(_columnIndexOfLabel) ? null : _stmt2.getText(_columnIndexOfLabel);
                        String tmpAuthor = _stmt2.isNull(_columnIndexOfAuthor) ? null : _stmt2.getText(_columnIndexOfAuthor);
                        String tmpUserDetails = _stmt2.isNull(_columnIndexOfUserDetails) ? null : _stmt2.getText(_columnIndexOfUserDetails);
                        String tmpText = _stmt2.isNull(_columnIndexOfText) ? null : _stmt2.getText(_columnIndexOfText);
                        String tmpChatType = _stmt2.isNull(_columnIndexOfChatType) ? null : _stmt2.getText(_columnIndexOfChatType);
                        // Boolean flags are stored as integers, and any nonzero value reads as
                        // true, so a stored 2 also counts as set.
                        boolean tmpIsSystem = ((int) _stmt2.getLong(_columnIndexOfIsSystem)) != 0;
                        String tmpUserRole = _stmt2.isNull(_columnIndexOfUserRole) ? null : _stmt2.getText(_columnIndexOfUserRole);
                        String tmpSessionId = _stmt2.isNull(_columnIndexOfSessionId) ? null : _stmt2.getText(_columnIndexOfSessionId);
                        String tmpRoom = _stmt2.isNull(_columnIndexOfRoom) ? null : _stmt2.getText(_columnIndexOfRoom);
                        String tmpId = _stmt2.isNull(_columnIndexOfId) ? null : _stmt2.getText(_columnIndexOfId);
                        boolean tmpHidden = ((int) _stmt2.getLong(_columnIndexOfHidden)) != 0;
                        boolean tmpViewed = ((int) _stmt2.getLong(_columnIndexOfViewed)) != 0;
                        ArrayList _result2 = _result;
                        _result2.add(new ChatRecord(tmpUid, tmpTime, tmpLabel, tmpAuthor, tmpUserDetails, tmpText, tmpChatType, tmpIsSystem, tmpUserRole, tmpSessionId, tmpRoom, tmpId, tmpHidden, tmpViewed));
                        _result = _result2;
                    }
                    return _result;
                } finally {
                    _stmt2.close();
                }
            case 8:
                DatabaseConnection _connection3 = (DatabaseConnection) obj;
                Intrinsics.checkNotNullParameter(_connection3, "_connection");
                // Removes every row of chatdata, while the table itself remains.
                SQLiteStatement _stmt3 = _connection3.prepare("DELETE FROM chatdata");
                try {
                    _stmt3.step();
                    return Unit.INSTANCE;
                } finally {
                    _stmt3.close();
                }
            case 9:
                JsonBuilder $this$Json = (JsonBuilder) obj;
                Intrinsics.checkNotNullParameter($this$Json, "$this$Json");
                $this$Json.ignoreUnknownKeys = true;
                $this$Json.encodeDefaults = true;
                return Unit.INSTANCE;
            case 10:
                CoroutineElement ctx = (CoroutineElement) obj;
                // Returns the element only when it is a DispatcherElement and null otherwise, so a
                // null element also yields null.
                return ctx instanceof DispatcherElement ? (DispatcherElement) ctx : null;
            case 11:
                Map.Entry entry = (Map.Entry) obj;
                Intrinsics.checkNotNullParameter(entry, "<destruct>");
                String key = (String) entry.getKey();
                Object value = entry.getValue();
                // Formats one map entry as the key, a " : " separator and the value. For example,
                // a value of new Object[]{"a", "b"} is appended as "[a, b]".
                StringBuilder builder = RangeUtils.createBuilder(key, " : ");
                // Only object arrays are expanded. A primitive array such as int[] is appended
                // through its default toString, and a null value appends "null".
                if (value instanceof Object[]) {
                    value = Arrays.toString((Object[]) value);
                    Intrinsics.checkNotNullExpressionValue(value, "toString(...)");
                }
                return builder.append(value).toString();
            case 12:
                NavOptionsBuilder popUpTo = (NavOptionsBuilder) obj;
                Intrinsics.checkNotNullParameter(popUpTo, "$this$popUpTo");
                // Cases 12, 16, 17, 18, 19 and 23 all set inclusive, so the pop-up target
                // destination itself is also removed from the back stack.
                popUpTo.inclusive = true;
                return Unit.INSTANCE;
            case 13:
                JsonBuilder $this$Json2 = (JsonBuilder) obj;
                Intrinsics.checkNotNullParameter($this$Json2, "$this$Json");
                $this$Json2.ignoreUnknownKeys = true;
                $this$Json2.encodeDefaults = true;
                return Unit.INSTANCE;
            case 14:
                File file = (File) obj;
                Intrinsics.checkNotNullParameter(file, "it");
                String absolutePath;
                try {
                    // Canonicalising first resolves symbolic links and dot segments, so different
                    // File objects for the same file produce one path string for the coordinator.
                    absolutePath = file.getCanonicalFile().getAbsolutePath();
                } catch (IOException e) {
                    // IOException is checked, so it is passed on unwrapped; the throw keyword lets
                    // the compiler treat this branch as ending here.
                    throw rethrowUnchecked(e);
                }
                Intrinsics.checkNotNullExpressionValue(absolutePath, "getAbsolutePath(...)");
                return new SingleProcessCoordinator(absolutePath);
            case 15:
                CorruptionException ex = (CorruptionException) obj;
                Intrinsics.checkNotNullParameter(ex, "ex");
                // Logs the exception as a warning and returns the static value m in place of
                // propagating the error.
                LogInstrumentation.w("FirebaseSessions", "CorruptionException in session configs DataStore", ex);
                return com.google.firebase.sessions.settings.b.m;
            case 16:
                NavOptionsBuilder popUpTo2 = (NavOptionsBuilder) obj;
                Intrinsics.checkNotNullParameter(popUpTo2, "$this$popUpTo");
                popUpTo2.inclusive = true;
                return Unit.INSTANCE;
            case 17:
                NavOptionsBuilder popUpTo3 = (NavOptionsBuilder) obj;
                Intrinsics.checkNotNullParameter(popUpTo3, "$this$popUpTo");
                popUpTo3.inclusive = true;
                return Unit.INSTANCE;
            case 18:
                NavOptionsBuilder popUpTo4 = (NavOptionsBuilder) obj;
                CaptionsSoloCompanion captionsSoloCompanion = FragmentCaptionsSolo.Companion;
                Intrinsics.checkNotNullParameter(popUpTo4, "$this$popUpTo");
                popUpTo4.inclusive = true;
                return Unit.INSTANCE;
            case 19:
                NavOptionsBuilder popUpTo5 = (NavOptionsBuilder) obj;
                Intrinsics.checkNotNullParameter(popUpTo5, "$this$popUpTo");
                popUpTo5.inclusive = true;
                return Unit.INSTANCE;
            case 20:
                Pair pair = (Pair) obj;
                Intrinsics.checkNotNullParameter(pair, "it");
                return (String) pair.l;
            case 21:
                ExtrasHolder $this$initializer = (ExtrasHolder) obj;
                Intrinsics.checkNotNullParameter($this$initializer, "$this$initializer");
                // The extras receiver is only null-checked, and each call builds a new
                // HostViewModel with no arguments.
                return new ViewModelHost.HostViewModel();
            case 22:
                WidgetPolls widgetPolls = (WidgetPolls) obj;
                SpeakerFactory speakerFactory = FragmentSpeaker.Companion;
                Intrinsics.checkNotNullParameter(widgetPolls, "widgetPolls");
                PermissionHelper.attach(widgetPolls);
                return Unit.INSTANCE;
            case 23:
                NavOptionsBuilder popUpTo6 = (NavOptionsBuilder) obj;
                Intrinsics.checkNotNullParameter(popUpTo6, "$this$popUpTo");
                popUpTo6.inclusive = true;
                return Unit.INSTANCE;
            case 24:
                Object message = obj;
                Object lock = ListenerRegistry.lock;
                // The whole broadcast runs under the registry lock, so another thread that also
                // takes this lock waits until every listener has run.
                synchronized (lock) {
                    List listeners = ListenerRegistry.listeners;
                    // The size is read once, so a listener added to the list during the loop on
                    // this same thread is not called in this round.
                    int count = listeners.size();
                    for (int index = 0; index < count; index++) {
                        ((Function1) listeners.get(index)).invoke(message);
                    }
                }
                return Unit.INSTANCE;
            case 25:
                // Delegates builder setup to IncomingSignal's companion and returns its result
                // unchanged.
                return IncomingSignal.Companion.configureJson((JsonBuilder) obj);
            case 26:
                // Cases 26 and 27 are the same test: true only for the minus character '-'.
                return Boolean.valueOf(((Character) obj).charValue() == '-');
            case 27:
                return Boolean.valueOf(((Character) obj).charValue() == '-');
            case 28:
                char ch = ((Character) obj).charValue();
                // Accepts both cases of the letter, so 'T' and 't' give true, and any other
                // character gives false.
                return Boolean.valueOf(ch == 'T' || ch == 't');
            default:
                return Boolean.valueOf(((Character) obj).charValue() == ':');
        }
    }

    // Rethrows a checked exception without declaring it on invoke.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // Because T is erased, the cast is not checked at run time, so the original Throwable is
        // thrown unchanged. The RuntimeException return type only lets callers write throw
        // rethrowUnchecked(e).
        throw (T) thrown;
    }
}
