/*
 * Holds UI state in one MutableStateFlow of NavigatorHandle and keeps two short lists of recently
 * chosen language codes in SharedPreferences. The constructor seeds the flow with a fixed initial
 * handle, then merges in two pending languages read from the SavedStateHandle. Each setter derives
 * a new handle from the current one with NavigatorHandle.copy and publishes it in a compareAndSet
 * retry loop, so an update made concurrently by another thread is not overwritten. The
 * recent-language lists are parsed from preferences on every read rather than held in this object.
 */
package app.core;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.lorvotix.seltarix.core.models.LanguageInfo;
import com.lorvotix.seltarix.main.roles.translator.SelectionStep;
import com.lorvotix.seltarix.main.roles.translator.SpeakTarget;
import com.lorvotix.seltarix.main.roles.translator.TranslatorLayoutMode;
import com.lorvotix.seltarix.main.roles.translator.audio.ConsecutiveState;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.List;

import androidx.lifecycle.SavedStateHandle;

import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.collections.CollectionsKt;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import org.jetbrains.annotations.NotNull;

@Instrumented
public final class TranslatorViewModel extends ViewModelBase {

    @NotNull
    public static final CompanionFactory Companion = new CompanionFactory();

    /** The class's (empty) Kotlin companion. */
    public static final class CompanionFactory {
    }

    /**
     * _state and state are assigned the same flow object, so updates through either one are seen
     * through both.
     */
    public final MutableStateFlow<NavigatorHandle> _state;
    public final kotlin.Lazy<SharedPreferences> preferencesLazy;

    public final ArrayList<String> recentLanguages1;

    public final ArrayList<String> recentLanguages2;

    public final SavedStateHandle savedStateHandle;

    public final MutableStateFlow<NavigatorHandle> state;

    public TranslatorViewModel(@NotNull Application application, @NotNull SavedStateHandle savedStateHandle) {
        super(application);
        Checks.checkNotNullParameter(application, "application");
        Checks.checkNotNullParameter(savedStateHandle, "savedStateHandle");
        this.savedStateHandle = savedStateHandle;
        // The preferences file is opened on first use of preferencesLazy, not in the constructor;
        // LazyThreadSafetyMode.NONE adds no locking, so two threads reaching it first at once may
        // each run the initializer.
        this.preferencesLazy = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> application.getSharedPreferences("prefs", Context.MODE_PRIVATE));
        MutableStateFlow<NavigatorHandle> stateFlow = StateFlowKt.MutableStateFlow(new NavigatorHandle(null, null, true, true, SpeakTarget.None, false, TranslatorLayoutMode.InvertedTop, SelectionStep.Confirmation, null, null, "", false, false, false, SpeakTarget.None, 0L, 0L, ConsecutiveState.IDLE, 0L, false, true, false, false, true, true, false, false));
        this._state = stateFlow;
        this.state = stateFlow;
        this.recentLanguages1 = new ArrayList<>();
        this.recentLanguages2 = new ArrayList<>();
        // SavedStateHandle.get returns null for a missing key, so with nothing saved both pending
        // languages are null when passed to copy.
        LanguageInfo languageInfo = (LanguageInfo) savedStateHandle.get("pending_language_1");
        LanguageInfo languageInfo2 = (LanguageInfo) savedStateHandle.get("pending_language_2");
        NavigatorHandle value;
        // The loop body is empty: getValue, copy and compareAndSet repeat until the flow still
        // holds the value the copy was built from, the same pattern each setter below uses.
        while (!this.state.compareAndSet(value = this.state.getValue(), NavigatorHandle.copy(value, null, null, false, false, null, null, null, languageInfo, languageInfo2, null, false, null, 0L, 0L, null, 0L, false, false, false, false, false, false, false, false, 268432639))) {
        }
    }

    /**
     * Rebuilds the state through copy, putting SpeakTarget.None where setSpeakTargetWithTime puts
     * its target and passing the same final int as that method.
     */
    public final void resetState() {
        MutableStateFlow<NavigatorHandle> stateFlow;
        NavigatorHandle value;
        do {
            stateFlow = this._state;
        } while (!stateFlow.compareAndSet(value = stateFlow.getValue(), NavigatorHandle.copy(value, null, null, false, false, null, null, null, null, null, null, false, SpeakTarget.None, 0L, 0L, null, 0L, false, false, false, false, false, false, false, false, 268206079)));
    }

    /**
     * Publishes ready through the same loop; a StateFlow does not emit when the new value equals
     * the current one, so setting an unchanged flag wakes no collector.
     */
    public final void setSessionReady(boolean ready) {
        MutableStateFlow<NavigatorHandle> stateFlow;
        NavigatorHandle value;
        do {
            stateFlow = this._state;
        } while (!stateFlow.compareAndSet(value = stateFlow.getValue(), NavigatorHandle.copy(value, null, null, false, false, null, null, null, null, null, null, false, null, 0L, 0L, null, 0L, false, false, false, false, false, false, ready, false, 201326591)));
    }

    /**
     * Same loop as setSessionReady; waiting goes in the argument slot after the one ready uses.
     */
    public final void setWaitingForStream(boolean waiting) {
        MutableStateFlow<NavigatorHandle> stateFlow;
        NavigatorHandle value;
        do {
            stateFlow = this._state;
        } while (!stateFlow.compareAndSet(value = stateFlow.getValue(), NavigatorHandle.copy(value, null, null, false, false, null, null, null, null, null, null, false, null, 0L, 0L, null, 0L, false, false, false, false, false, false, false, waiting, 134217727)));
    }

    /**
     * languageInfo is not null-checked here, unlike the argument of setSpeakTarget.
     */
    public final void setSourceLanguage(LanguageInfo languageInfo) {
        MutableStateFlow<NavigatorHandle> stateFlow;
        NavigatorHandle value;
        do {
            stateFlow = this._state;
        } while (!stateFlow.compareAndSet(value = stateFlow.getValue(), NavigatorHandle.copy(value, languageInfo, null, false, false, null, null, null, null, null, null, false, null, 0L, 0L, null, 0L, false, false, false, false, false, false, false, false, 268435454)));
    }

    /**
     * A null target fails the check before any state change.
     */
    public final void setSpeakTarget(SpeakTarget speakTarget) {
        MutableStateFlow<NavigatorHandle> stateFlow;
        NavigatorHandle value;
        Checks.checkNotNullParameter(speakTarget, "target");
        do {
            stateFlow = this._state;
        } while (!stateFlow.compareAndSet(value = stateFlow.getValue(), NavigatorHandle.copy(value, null, null, false, false, speakTarget, null, null, null, null, null, false, null, 0L, 0L, null, 0L, false, false, false, false, false, false, false, false, 268435439)));
    }

    /**
     * Stores t together with System.currentTimeMillis() taken at the moment of the call, so the
     * state records both the given time and when it was set; unlike setSpeakTarget, it does not
     * check target for null.
     */
    public final void setSpeakTargetWithTime(SpeakTarget target, long t) {
        MutableStateFlow<NavigatorHandle> stateFlow;
        NavigatorHandle value;
        do {
            stateFlow = this._state;
        } while (!stateFlow.compareAndSet(value = stateFlow.getValue(), NavigatorHandle.copy(value, null, null, false, false, null, null, null, null, null, null, false, target, t, System.currentTimeMillis(), null, 0L, false, false, false, false, false, false, false, false, 268206079)));
    }

    public final void setTargetLanguage(LanguageInfo languageInfo) {
        MutableStateFlow<NavigatorHandle> stateFlow;
        NavigatorHandle value;
        do {
            stateFlow = this._state;
        } while (!stateFlow.compareAndSet(value = stateFlow.getValue(), NavigatorHandle.copy(value, null, languageInfo, false, false, null, null, null, null, null, null, false, null, 0L, 0L, null, 0L, false, false, false, false, false, false, false, false, 268435453)));
    }

    /** The selection screen's search text (LanguageSelectionScreen). */
    public final void setSearchQuery(String query) {
        MutableStateFlow<NavigatorHandle> stateFlow;
        NavigatorHandle value;
        do {
            stateFlow = this._state;
        } while (!stateFlow.compareAndSet(value = stateFlow.getValue(), NavigatorHandle.copy(value, null, null, false, false, null, null, null, null, null, query, false, null, 0L, 0L, null, 0L, false, false, false, false, false, false, false, false, 268434431)));
    }

    public final void clearSearch() {
        setSearchQuery("");
    }

    /** The speak hint FragmentTranslator.performSpeak shows, and whether the relay hint was shown. */
    public boolean speakHintVisible;
    public boolean relayHintShown;

    /**
     * A plain field write outside the state flow, so collectors of state are not notified.
     */
    public final void setSpeakHintVisible(boolean visible) {
        this.speakHintVisible = visible;
    }

    /**
     * Parses translator_recent_languages_1 on each call. A missing or blank value gives an empty
     * list; otherwise the text is split on commas and blank pieces are dropped, e.g. fr,,de gives
     * [fr, de].
     */
    public final List<String> getRecentLanguages1() {
        String string = this.preferencesLazy.getValue().getString("translator_recent_languages_1", null);
        if (string == null) {
            return CollectionsKt.emptyList();
        }
        if (StringsUtil.isBlank(string)) {
            return CollectionsKt.emptyList();
        }
        Iterable<String> iterable = StringsUtil.split(string, new String[]{","});
        ArrayList<String> list = new ArrayList<>();
        for (String item : iterable) {
            if (!StringsUtil.isBlank(item)) {
                list.add(item);
            }
        }
        return list;
    }

    /**
     * Same parsing as getRecentLanguages1, on its own key translator_recent_languages_2.
     */
    public final List<String> getRecentLanguages2() {
        String string = this.preferencesLazy.getValue().getString("translator_recent_languages_2", null);
        if (string == null) {
            return CollectionsKt.emptyList();
        }
        if (StringsUtil.isBlank(string)) {
            return CollectionsKt.emptyList();
        }
        Iterable<String> iterable = StringsUtil.split(string, new String[]{","});
        ArrayList<String> list = new ArrayList<>();
        for (String item : iterable) {
            if (!StringsUtil.isBlank(item)) {
                list.add(item);
            }
        }
        return list;
    }

    /**
     * Moves languageCode to the front and keeps at most two codes: storing de over fr,es gives
     * de,fr, and storing de over fr,de also gives de,fr.
     */
    public final void pushRecentLanguage1(String languageCode) {
        Checks.checkNotNullParameter(languageCode, "languageCode");
        List<String> recent = CollectionsKt.toMutableList((java.util.Collection<String>) getRecentLanguages1());
        // Removing an existing copy first keeps the code from being stored twice.
        recent.remove(languageCode);
        recent.add(0, languageCode);
        List<String> firstTwo = CollectionsKt.take(recent, 2);
        SharedPreferences sharedPreferences = this.preferencesLazy.getValue();
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // A limit of -1 means no limit in joinToString, so the ... truncation text is never used
        // here.
        editor.putString("translator_recent_languages_1", CollectionsKt.joinToString(firstTwo, ",", "", "", -1, "...", null));
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a following getRecentLanguages1 already sees the new list.
        editor.apply();
    }

    /**
     * Same update as pushRecentLanguage1, on the second key.
     */
    public final void pushRecentLanguage2(String languageCode) {
        Checks.checkNotNullParameter(languageCode, "languageCode");
        List<String> recent = CollectionsKt.toMutableList((java.util.Collection<String>) getRecentLanguages2());
        recent.remove(languageCode);
        recent.add(0, languageCode);
        List<String> firstTwo = CollectionsKt.take(recent, 2);
        SharedPreferences sharedPreferences = this.preferencesLazy.getValue();
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("translator_recent_languages_2", CollectionsKt.joinToString(firstTwo, ",", "", "", -1, "...", null));
        editor.apply();
    }
}
