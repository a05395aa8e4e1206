/*
 * A view model for the captions screen that decides on construction whether a caption language can
 * be preselected. It reads the recent languages saved as JSON and matches the most recent code
 * against the languages now offered. On a match it emits a loading state and connects after
 * loading; otherwise it emits the list of offered languages. Once the captioning service is bound,
 * `attachService` starts MQTT and captioning and applies the chosen language. `disconnect` and
 * `onBeforeStop` stop that service. `addRecentLanguage` keeps the saved list in most-recent-first
 * order, capped at five entries.
 */
package com.lorvotix.seltarix.main.roles.captions.interaction;

import android.app.Application;
import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorvotix.seltarix.authorization.interaction.usecase.RoomUseCases;
import com.lorvotix.seltarix.authorization.interaction.usecase.SessionUseCases;
import com.lorvotix.seltarix.core.models.LanguageInfo;
import com.lorvotix.seltarix.core.themes.SeltarixThemeManager;
import com.lorvotix.seltarix.datastore.models.SponsorLinks;
import com.lorvotix.seltarix.main.roles.captions.service.ServiceCaptioning;
import com.lorvotix.seltarix.main.roles.main.VMMain;
import com.lorvotix.seltarix.main.session.BaseVmListenableSession;
import com.newrelic.agent.android.instrumentation.Instrumented;

import app.core.CacheHolder;
import dagger.Lazy;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;
import app.core.EventData;
import app.core.SavedLanguageMatch;
import app.core.LanguagesListEvent;
import app.core.ListUtils;
import app.core.LoadingState;
import app.core.Checks;
import app.core.PreferenceStore;
import androidx.lifecycle.SavedStateHandle;
import app.core.ServiceConnectionsKt;
import com.com.lorvotix.seltarix.networking.MqttConnectionManager;
import javax.inject.Provider;
import kotlin.Unit;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.NoWhenBranchMatchedException;

@Instrumented
public final class VmCaptions extends BaseVmListenableSession<ServiceCaptioning> {
	public SponsorLinks sponsorLinks;

	public boolean flag;

	/**
	 * Shared with `languageCollector`, which is built over the same instance.
	 */
	public final EventData languagesData;

	public final LanguageCollector languageCollector;

	public final PreferenceStore sessionDataStorage;

	/**
	 * Set only when a saved language matches an offered one, and pushed to the service on every
	 * `attachService`.
	 */
	public LanguageInfo selectedLanguage;

	public VMMain.ScreenOrientation screenOrientation;

	/** The captions screen's sponsor banner: shown, of the full-screen type, sponsor page opened. */
	public boolean isShowBanner;

	public boolean isBannerIsFullScreen;

	public boolean isSponsorNavigate;

	public VmCaptions(Provider<MqttConnectionManager> mqttClientProvider, Lazy<?> subtitleProvider, CacheHolder headsetListener, PreferenceStore sessionDataStorage, SavedStateHandle handle, Application application, SessionUseCases sessionUseCases, RoomUseCases roomUseCases) {
		super(application, handle, sessionDataStorage, headsetListener, subtitleProvider, mqttClientProvider, roomUseCases, sessionUseCases);
		String langCode;
		List fromJson;
		Checks.checkParameter(handle, "handle");
		Checks.checkParameter(headsetListener, "headsetListener");
		Checks.checkParameter(sessionDataStorage, "sessionDataStorage");
		Checks.checkParameter(subtitleProvider, "subtitleProvider");
		Checks.checkParameter(mqttClientProvider, "mqttClientProvider");
		EventData eventData = new EventData();
		this.languagesData = eventData;
		this.languageCollector = new LanguageCollector(this, eventData);
		this.sessionDataStorage = sessionDataStorage;
		// These are the offered languages: the candidates for matching and the list shown when
		// nothing matches.
		ArrayList recentLanguages = VmCaptionsCoroutinesKt.captionLanguages(this);
		String previousCaptionsLanguage = sessionDataStorage.getPreviousCaptionsLanguage();
		// A null or empty stored value, a JSON null or any parse exception all yield an empty
		// list, so bad stored data never stops construction.
		if (previousCaptionsLanguage == null || previousCaptionsLanguage.length() == 0) {
			fromJson = new ArrayList();
		} else {
			Gson gson = new Gson();
			Type type = new TypeToken<List<LanguageInfo>>() {}.getType();
			try {
				fromJson = (List) gson.fromJson(previousCaptionsLanguage, type);
				if (fromJson == null) {
					fromJson = new ArrayList();
				}
			} catch (Exception unused) {
				fromJson = new ArrayList();
			}
		}
		// Only the first saved entry counts, and `addRecentLanguage` always puts the newest
		// language there.
		LanguageInfo languageInfo2 = (LanguageInfo) ListUtils.firstOrNull(fromJson);
		if (languageInfo2 != null) {
			langCode = languageInfo2.getLangCode();
		} else {
			langCode = null;
		}
		// The fallback applies only when exactly one language is offered; for example, with
		// nothing saved and the offer [en], `langCode` becomes "en" and goes on to match.
		if ((langCode == null || langCode.length() == 0) && recentLanguages.size() == 1) {
			langCode = ((LanguageInfo) ListUtils.first(recentLanguages)).getLangCode();
		}
		SavedLanguageMatch selection = SavedLanguageMatch.NoMatch.INSTANCE;
		// The loop stops at the first offered language whose code equals `langCode`. With "fr"
		// saved and the offer [en, de], it runs out, `candidate` stays null and the selection
		// remains `NoMatch`.
		if (langCode != null && langCode.length() != 0) {
			Iterator it = recentLanguages.iterator();
			Object candidate;
			do {
				if (it.hasNext()) {
					candidate = it.next();
				} else {
					candidate = null;
					break;
				}
			} while (!Checks.areEqual(((LanguageInfo) candidate).getLangCode(), langCode));
			LanguageInfo preSelectedLanguage = (LanguageInfo) candidate;
			if (preSelectedLanguage != null) {
				selection = new SavedLanguageMatch.LanguageMatched(preSelectedLanguage);
			}
		}
		// A preselection shows loading while the delayed connect continues. Otherwise the recent
		// languages are posted for the user to pick from.
		if (selection instanceof SavedLanguageMatch.LanguageMatched) {
			this.selectedLanguage = ((SavedLanguageMatch.LanguageMatched) selection).getLanguage();
			get_languageEvents().emit(LoadingState.INSTANCE);
			VmCaptionsCoroutinesKt.connectAfterLoading(this);
		} else {
			if (!(selection instanceof SavedLanguageMatch.NoMatch)) {
				throw new NoWhenBranchMatchedException();
			}
			get_languageEvents().emit(new LanguagesListEvent(recentLanguages));
		}
		this.screenOrientation = VMMain.ScreenOrientation.DefaultPortrait;
	}

	@Override
	public final void attachService(CoroutineScope coroutineScope, ServiceCaptioning serviceCaptioning) {
		Checks.checkParameter(coroutineScope, "<this>");
		VmCaptionsCoroutinesKt.collectServiceSignals(coroutineScope, this, serviceCaptioning);
		serviceCaptioning.connectMqtt();
		if (!serviceCaptioning.getCaptioningStarted()) {
			serviceCaptioning.startCaptioning();
		}
		LanguageInfo languageInfo = this.selectedLanguage;
		if (languageInfo != null) {
			serviceCaptioning.changeLanguage(languageInfo);
		}
	}

	/** The bound captioning service, null until bound. */
	public final ServiceCaptioning getCaptioningService() {
		return getService();
	}

	/** Dark navigation-bar icons suit the light theme. */
	public final boolean shouldUseDarkNavIcons() {
		return SeltarixThemeManager.getTheme() == SeltarixThemeManager.AppTheme.Light;
	}

	@Override
	public final void detachService(CoroutineScope coroutineScope, ServiceCaptioning serviceCaptioning) {
	}

	/**
	 * Here parse errors are not caught and reach the caller, unlike in the constructor.
	 */
	public final void addRecentLanguage(LanguageInfo languageInfo) {
		Checks.checkParameter(languageInfo, "languageInfo");
		PreferenceStore preferenceStore = getSessionDataStorage();
		Gson gson = new Gson();
		List languages = null;
		String stored = preferenceStore.getPreviousCaptionsLanguage();
		if (stored != null && stored.length() != 0) {
			languages = (List) gson.fromJson(stored, new TypeToken<List<LanguageInfo>>() {}.getType());
		}
		if (languages == null) {
			languages = new ArrayList();
		}
		// Removing an entry that `equals` the new one stops it appearing twice. For example,
		// adding c to [a, b, c] gives [c, a, b].
		languages.remove(languageInfo);
		languages.add(0, languageInfo);
		// Only one entry is dropped, which is enough because each call grows the list by one at
		// most. For example, adding f to [a, b, c, d, e] gives [f, a, b, c, d].
		if (languages.size() > 5) {
			languages.remove(languages.size() - 1);
		}
		preferenceStore.setPreviousCaptions(gson.toJson(languages));
	}

	@Override
	public final Object connectAsync(ServiceCaptioning serviceCaptioning, Continuation continuation) {
		if (getRoom().getEvent().captionsEnabled) {
			serviceCaptioning.connect();
		}
		return Unit.INSTANCE;
	}

	@Override
	public final Object prepareSession(Application application, Continuation continuation) {
		ServiceCaptioning.Companion.getClass();
		// Binds `ServiceCaptioning` through an explicit `Intent`; the result comes from
		// `bindServiceConnection` by way of the continuation.
		return ServiceConnectionsKt.bindServiceConnection(application, new Intent(application, ServiceCaptioning.class), continuation);
	}

	@Override
	public final void disconnect() {
		ServiceCaptioning currentService = getService();
		if (currentService != null) {
			currentService.stop();
		}
		super.disconnect();
	}

	@Override
	public final void onBeforeStop() {
		ServiceCaptioning currentService = getService();
		if (currentService != null) {
			currentService.stop();
		}
	}
}
