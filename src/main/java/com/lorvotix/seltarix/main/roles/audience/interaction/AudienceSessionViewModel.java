/*
 * Android view model for the audience session screen, built around a bound ServiceAudience. The
 * constructor picks the starting source language and moves it to the front of the
 * captions-language history. It tries an explicit stored selection first and otherwise the newest
 * history entry. prepareSession binds the service. attachService routes the service's
 * session-connected, caption and signal callbacks into navigation, connection, subtitle and
 * delegate handling, then starts MQTT. connectAsync hands over the shared connection monitor and
 * joins either the current language's stream session or the room's floor session; onBeforeStop
 * asks the service to stop and onCleared stops the monitor.
 */
package com.lorvotix.seltarix.main.roles.audience.interaction;

import app.core.AudienceHandler;
import app.core.CacheHolder;
import app.core.ConnectedToSessionEvent;
import app.core.ConnectionReadySignal;
import dagger.Lazy;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;
import app.core.ListUtils;
import app.core.EventData;
import kotlin.jvm.internal.Intrinsics;
import app.core.LanguageJsonKt;
import app.core.LoggerHolder;
import app.core.ServiceConnectionsKt;
import app.core.PreferenceStore;
import androidx.lifecycle.SavedStateHandle;
import com.com.lorvotix.seltarix.networking.MqttConnectionManager;
import javax.inject.Provider;
import app.core.StringsUtil;
import kotlin.Unit;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorvotix.seltarix.authorization.interaction.usecase.RoomUseCases;
import com.lorvotix.seltarix.authorization.interaction.usecase.SessionUseCases;
import com.lorvotix.seltarix.connection.monitor.OpenTokConnectionMonitor;
import com.lorvotix.seltarix.core.models.LanguageInfo;
import com.lorvotix.seltarix.datastore.models.Captions;
import com.lorvotix.seltarix.datastore.models.ModelSession;
import com.lorvotix.seltarix.main.roles.audience.service.AudienceConnectionManager;
import com.lorvotix.seltarix.main.roles.audience.service.ServiceAudience;
import com.lorvotix.seltarix.main.session.BaseVmListenableSession;
import com.lorvotix.seltarix.main.session.SessionConnectionManager;
import com.lorvotix.seltarix.subtitles.SpeechSubtitle;
import com.lorvotix.seltarix.subtitles.TextSubtitle;
import com.newrelic.agent.android.instrumentation.Instrumented;

import android.app.Application;
import android.content.Intent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import kotlin.collections.EmptyList;

@Instrumented
public final class AudienceSessionViewModel extends BaseVmListenableSession<ServiceAudience> {
    /** What SwitchingProvider reads before it builds the view model (Kotlin's companion object). */
    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }
    }

    public final PreferenceStore preferenceStore;
    /**
     * This is the delegate's own store object, so it reflects whatever AudienceHandler keeps
     * there.
     */
    public final EventData sessionState;
    public final EventData connectionState;
    public final AudienceHandler sessionDelegate;
    /**
     * There is one monitor per view model. connectAsync may hand it to the service and the
     * connection manager, and onCleared stops it, so they all hold the same object.
     */
    public final OpenTokConnectionMonitor connectionMonitor;
    /**
     * Taken once from connectionMonitor, so it reports the score of that same shared monitor.
     */
    public final kotlinx.coroutines.flow.StateFlow<Integer> monitorState;

    public AudienceSessionViewModel(Provider<MqttConnectionManager> mqttClientProvider, Lazy<?> subtitleProvider, CacheHolder headsetListener, PreferenceStore sessionDataStorage, SavedStateHandle handle, Application application, SessionUseCases sessionUseCases, RoomUseCases roomUseCases) {
        super(application, handle, sessionDataStorage, headsetListener, subtitleProvider, mqttClientProvider, roomUseCases, sessionUseCases);
        // Created first because sessionState on the next line reads the handler's store.
        this.sessionDelegate = new AudienceHandler(this);
        this.sessionState = sessionDelegate.store;
        // Java requires the super call first, so these checks run only after the base constructor
        // has received the arguments. A null still fails construction before any language is
        // chosen.
        Intrinsics.checkNotNullParameter(handle, "handle");
        Intrinsics.checkNotNullParameter(headsetListener, "headsetListener");
        Intrinsics.checkNotNullParameter(sessionDataStorage, "sessionDataStorage");
        Intrinsics.checkNotNullParameter(subtitleProvider, "subtitleProvider");
        Intrinsics.checkNotNullParameter(mqttClientProvider, "mqttClientProvider");
        ArrayList captionLanguages = this.getCaptionLanguages();
        Captions it = getRoom().getEvent().captionSettings;
        // Floor languages are the caption settings' language codes. Missing settings or a missing
        // list become an empty list, which means findLanguage never takes its SRC fallback.
        List list = it != null ? it.floorLanguages : null;
        if (list == null) {
            list = EmptyList.INSTANCE;
        }
        // The history is a JSON array of LanguageInfo, newest first as saveRecentLanguage writes
        // it. A null or empty string, or JSON that Gson reads as null, gives an empty list.
        String str = sessionDataStorage.getPreviousCaptionsLanguage();
        List languages;
        if (str != null && str.length() != 0) {
            Gson gson = new Gson();
            Type type = new TypeToken<List<LanguageInfo>>() {}.getType();
            try {
                languages = (List) gson.fromJson(str, type);
                if (languages == null) {
                    languages = new ArrayList<>();
                }
            } catch (Exception e) {
                // Unreadable stored history is treated as empty
                languages = new ArrayList<>();
            }
        } else {
            languages = new ArrayList<>();
        }
        // Only the newest history entry is used. An empty history leaves languageCode null, which
        // findLanguage turns into null.
        LanguageInfo it2 = (LanguageInfo) ListUtils.firstOrNull(languages);
        String languageCode = it2 != null ? it2.getLangCode() : null;
        // An explicit selection under PREFS_LANGUAGE_SELECTION wins over history; an empty stored
        // string counts as no selection.
        String string = sessionDataStorage.prefs.getPreferences().getString("PREFS_LANGUAGE_SELECTION", null);
        LanguageInfo selectedLanguage = findLanguage(list, captionLanguages, string != null && string.length() > 0 ? string : null);
        // Example: a stored selection "fr" that is neither a session nor a floor language gives
        // null. The newest history code, say "es", is tried next and returns the "ES" LanguageInfo
        // if one exists.
        if (selectedLanguage == null) {
            selectedLanguage = findLanguage(list, captionLanguages, languageCode);
        }
        // With no match from either source, the base class's source language and the stored
        // history are left as they were. This runs before preferenceStore, connectionState and
        // connectionMonitor are assigned below, so nothing here may read those fields.
        if (selectedLanguage != null) {
            setSourceLanguage(selectedLanguage);
            this.saveRecentLanguage(selectedLanguage);
        }
        this.connectionState = new EventData();
        this.preferenceStore = sessionDataStorage;
        this.connectionMonitor = new OpenTokConnectionMonitor();
        this.monitorState = connectionMonitor.getQualityScoreFlow();
    }

    /**
     * Returns the session language matching the code; if the code is only a floor language,
     * falls back to the "SRC" session language.
     */
    public static final LanguageInfo findLanguage(List floorLanguages, ArrayList allLanguages, String code) {
        // A null or empty code returns null without scanning either list.
        if (code != null && code.length() != 0) {
            boolean inFloor = false;
            if (!floorLanguages.isEmpty()) {
                for (Object floorLanguage : floorLanguages) {
                    // Floor entries are cast to String and compared ignoring case, so the list
                    // must hold String values.
                    if (StringsUtil.equals((String) floorLanguage, code, true)) {
                        inFloor = true;
                        break;
                    }
                }
            }

            LanguageInfo match = null;
            // A direct, case-insensitive match in allLanguages wins over the floor fallback, and
            // the first match in list order is used.
            for (Object item : allLanguages) {
                if (StringsUtil.equals(((LanguageInfo) item).getLangCode(), code, true)) {
                    match = (LanguageInfo) item;
                    break;
                }
            }

            if (match != null) {
                return match;
            } else if (inFloor) {
                for (Object item : allLanguages) {
                    if (StringsUtil.equals(((LanguageInfo) item).getLangCode(), "SRC", true)) {
                        return (LanguageInfo) item;
                    }
                }
                return null;
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    @Override
    public final void attachService(CoroutineScope scope, ServiceAudience audience) {
        // The scope is the receiver of a Kotlin extension, hence the "<this>" name; nothing else
        // here uses it.
        Intrinsics.checkNotNullParameter(scope, "<this>");
        // The delegate keeps the bound service (VmAudienceDelegate.onServiceBound) before MQTT is
        // connected on the service.
        sessionDelegate.service = audience;
        // A connected language session: the screen marks the connection ready and shows the language.
        audience.setOnSessionConnected(sessionId -> {
            // The ready signal goes out before the connected event, and that event carries
            // getCurrentLanguage() as it is when the callback fires, not when attaching.
            getNavigationEvents().emit(ConnectionReadySignal.INSTANCE);
            getConnectionEvents().emit(new ConnectedToSessionEvent(getCurrentLanguage()));
            return Unit.INSTANCE;
        });
        // A caption line of the captions language goes to the role's subtitles (the captions tab).
        audience.setOnCaption(caption -> {
            // Only a type exactly equal to "FINAL" (case-sensitive) becomes a TextSubtitle. Any
            // other type, null included, becomes a SpeechSubtitle with the same text, speaker and
            // language.
            getStateHolder().handle("FINAL".equals(caption.getCaptioningType())
                    ? new TextSubtitle(caption.getCaptioningText(), caption.getSpeaker(), caption.getCaptioningLang())
                    : new SpeechSubtitle(caption.getCaptioningText(), caption.getSpeaker(), caption.getCaptioningLang()));
            return Unit.INSTANCE;
        });
        audience.setOnSignal(signal -> {
            sessionDelegate.onIncomingSignalReceived(signal);
            return Unit.INSTANCE;
        });
        // Called after all three callbacks are set, so they are registered before MQTT connects.
        audience.connectMqtt();
    }

    /**
     * The callbacks and the delegate's service reference stay as attachService left them.
     */
    @Override
    public final void detachService(CoroutineScope scope, ServiceAudience audience) {
    }

    public final void saveRecentLanguage(LanguageInfo languageInfo) {
        Intrinsics.checkNotNullParameter(languageInfo, "languageInfo");
        PreferenceStore sessionStorage = getSessionDataStorage();
        // The stored history is parsed afresh on every save, so each save builds on the latest
        // stored value.
        List languages = LanguageJsonKt.parseLanguages(sessionStorage.getPreviousCaptionsLanguage());
        // remove(Object) uses LanguageInfo equality, so re-saving a language moves it to the front
        // instead of duplicating it.
        languages.remove(languageInfo);
        languages.add(0, languageInfo);
        // At most five entries are kept. Example: [A,B,C,D,E] plus F becomes [F,A,B,C,D,E] and E
        // is dropped, while saving C gives [C,A,B,D,E] with nothing dropped. Only one entry is
        // removed, so the cap holds when the stored list had at most five.
        if (languages.size() > 5) {
            languages.remove(languages.size() - 1);
        }

        sessionStorage.setPreviousCaptions(LanguageJsonKt.toJson(languages));
    }

    @Override
    public final Object connectAsync(ServiceAudience audience, Continuation completion) {
        // The monitor is attached when no feature toggle is stored, as the video view model
        // attaches its own (the first form's NetworkUtils.hasValue exists nowhere). Otherwise the
        // service and session keep their current monitor.
        boolean hasPrefs = this.preferenceStore.getAllPreferences().isEmpty();
        if (hasPrefs) {
            OpenTokConnectionMonitor monitor = this.connectionMonitor;
            Intrinsics.checkNotNullParameter(monitor, "monitor");
            audience.setConnectionMonitor(monitor);
            SessionConnectionManager session = audience.getSession();
            AudienceConnectionManager manager;
            // Only an AudienceConnectionManager session gets the monitor directly; for other
            // session types only the service's monitor is set.
            if (session instanceof AudienceConnectionManager) {
                manager = (AudienceConnectionManager) session;
            } else {
                manager = null;
            }
            if (manager != null) {
                manager.connectionMonitor = monitor;
            }
        }

        // The returned id must be non-null because its length is read below. An empty id means the
        // current language has no stream session of its own.
        String sessionId = this.getSessionIdForLanguage(this.getCurrentLanguage());
        LanguageInfo curLanguage = this.getCurrentLanguage();
        boolean isAILanguage = false;
        if (curLanguage != null) {
            isAILanguage = curLanguage.isAILanguage();
        }

        SessionConnectionManager session = audience.getSession();
        AudienceConnectionManager manager;
        if (session instanceof AudienceConnectionManager) {
            manager = (AudienceConnectionManager) session;
        } else {
            manager = null;
        }
        // The flag is rewritten on every connect, so moving from an AI language to another one
        // clears it; with no current language it is false.
        if (manager != null) {
            manager.payloadFlags.aiEnabled = isAILanguage;
        }

        Unit unit = Unit.INSTANCE;
        // The fallback is the first session in room order with isFloor set. If there is none, or
        // its streamSessionId is null, nothing is connected and Unit is still returned.
        if (sessionId.length() == 0) {
            ModelSession floorSession = null;
            for (ModelSession candidate : getRoom().getSessions()) {
                if (candidate.isFloor) {
                    floorSession = candidate;
                    break;
                }
            }

            if (floorSession != null) {
                String floorSessionId = floorSession.streamSessionId;
                if (floorSessionId != null) {
                    LoggerHolder.logger.info("connectService: sessionId empty, falling back to floor session " + floorSessionId);
                    audience.connect(floorSessionId);
                }
            }

            return unit;
        }
        audience.connect(sessionId);
        return unit;
    }

    @Override
    public final Object prepareSession(Application application, Continuation completion) {
        // A suspending bind completed through the continuation, with an Intent that targets
        // ServiceAudience.
        return ServiceConnectionsKt.bindServiceConnection(application, new Intent(application, ServiceAudience.class), completion);
    }

    @Override
    public final void onBeforeStop() {
        // No-op when no service is attached. The service's stop request stops its session.
        ServiceAudience service = getService();
        if (service != null) {
            service.onStopRequested();
        }
    }

    @Override
    public final void onCleared() {
        // The base class clears first and the monitor stops afterwards. It is the object handed to
        // the service and manager in connectAsync, so this stops the monitor they hold as well.
        super.onCleared();
        this.connectionMonitor.stopAllMonitoring();
    }

    /** The bound audience service (the screen's service settings go to it); null while unbound. */
    public final ServiceAudience getClient() {
        return getService();
    }

    // The audio audience screen's floor-request dialogs: screen state; nothing in the build sets it.
    public boolean pendingPrompt;
    public String pendingLanguage;
    public boolean dialogShown;
}
