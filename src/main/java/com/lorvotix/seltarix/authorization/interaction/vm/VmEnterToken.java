/*
 * View model for the token login screen. submitToken trims and decodes the entered token, stores
 * it, points restApiConfig at the token's host, then passes the decoded key to checkTokenInternal,
 * which either starts a login coroutine or posts a message based on the user role. Every login
 * coroutine is kept in the single loginJob field; the previous job is cancelled before each launch
 * and again in onCleared. Outcomes reach the UI as events on resultLiveData: UiMessage for text,
 * LoadingState while work runs, and NameState for the stored name.
 */
package com.lorvotix.seltarix.authorization.interaction.vm;

import app.core.Analytics;
import app.core.Checks;
import app.core.AuthViewModel;
import app.core.CoroutineLauncher;
import app.core.DecodedKey;
import app.core.ErrorReason;
import app.core.ErrorReasons;
import app.core.EventTokenData;
import app.core.LoadingState;
import app.core.LocalStorage;
import app.core.MetaStateHolder;
import app.core.NameState;
import app.core.PreferenceStore;
import app.core.ProviderLookup;
import app.core.TrieBuffer;
import app.core.UiMessage;
import app.core.ViewModelExceptionHandler;
import app.core.ViewModelScopes;

import android.app.Application;
import android.content.SharedPreferences;

import androidx.lifecycle.SavedStateHandle;

import com.seltarix.seltarix.R;
import com.lorvotix.seltarix.analytics.TrackEvents;
import com.lorvotix.seltarix.authorization.InvalidTokenException;
import com.lorvotix.seltarix.authorization.TokenHasWhitespacesException;
import com.lorvotix.seltarix.authorization.data.ModelMfaScreenParams;
import com.lorvotix.seltarix.authorization.interaction.usecase.AuthUseCases;
import com.lorvotix.seltarix.authorization.interaction.usecase.RoleResolver;
import com.lorvotix.seltarix.authorization.interaction.usecase.RoomUseCases;
import com.lorvotix.seltarix.authorization.interaction.usecase.SessionUseCases;
import com.lorvotix.seltarix.core.utils.CoreExtKt;
import com.lorvotix.seltarix.datastore.models.UserRole;
import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.Lazy;

import kotlin.NoWhenBranchMatchedException;
import kotlin.text.StringsKt;
import kotlinx.coroutines.Job;

@Instrumented
public final class VmEnterToken extends AuthViewModel {
    /**
     * Set to the trimmed token by submitToken, or to the raw token by
     * loginToEventActiveDirectoryNoMfa.
     */
    public String token;
    public String name;
    public ModelMfaScreenParams mfaInfo;
    /**
     * Holds at most one running login coroutine; it is null until the first launch.
     */
    public Job loginJob;
    /**
     * The single event stream through which this view model sends messages, loading states and
     * name states to the UI.
     */
    public final EventTokenData resultLiveData;
    public final MetaStateHolder tokenDecoder;
    public String lastToken;
    public final LocalStorage storage;
    /**
     * Its host field is overwritten with the host of each successfully decoded token.
     */
    public final ProviderLookup restApiConfig;
    public boolean isLoading;
    public boolean mfaRequired;
    public final AuthUseCases getTokenUseCase;
    public final AuthUseCases checkMfaUseCase;
    public final AuthUseCases validateTokenUseCase;
    public final SessionUseCases loginUseCase;
    public final AuthUseCases clearSessionUseCase;
    public final AuthUseCases saveTokenUseCase;
    public final AuthUseCases logoutUseCase;
    public final RoomUseCases checkUserRoleUseCase;
    public String samlId;
    /**
     * When false, submitToken clears the stored deep-link language.
     */
    public boolean rememberToken;
    /**
     * When false, submitToken may clear the stored password (see the condition in submitToken).
     */
    public boolean rememberPassword;
    public final TrieBuffer mfaSteps;
    public boolean mfaAttempted;
    /**
     * Keeps its previous value when decoding fails; onLoginNoMfaInfoReceived throws if it is still
     * null.
     */
    public DecodedKey decodedToken;
    public boolean otpSent;
    public boolean codeRequested;
    @Override
    public final void reportNoInternet() {
        super.reportNoInternet();
        UiMessage message = new UiMessage(null, CoreExtKt.getAppString(this, R.string.error_no_internet));
        resultLiveData.sendEvent(message);
    }

    @Override
    public final void reportUnknownError() {
        super.reportUnknownError();
        UiMessage message = new UiMessage(null, CoreExtKt.getAppString(this, R.string.error_unknown));
        resultLiveData.sendEvent(message);
    }

    /**
     * Of the parameters, only handle, activeDirectoryApiService, storage and restApiConfigStorage
     * are null-checked.
     */
    public VmEnterToken(
            Application application,
            SavedStateHandle handle,
            Lazy activeDirectoryApiService,
            LocalStorage storage,
            ProviderLookup restApiConfigStorage,
            AuthUseCases getTokenUseCase,
            RoomUseCases checkUserRoleUseCase,
            SessionUseCases loginUseCase,
            AuthUseCases saveTokenUseCase,
            AuthUseCases clearSessionUseCase,
            AuthUseCases logoutUseCase,
            AuthUseCases validateTokenUseCase,
            AuthUseCases checkMfaUseCase

    ) {
        super(application);
        Checks.checkNotNullParameter(handle, "handle");
        Checks.checkNotNullParameter(activeDirectoryApiService, "activeDirectoryApiService");
        Checks.checkNotNullParameter(storage, "storage");
        Checks.checkNotNullParameter(restApiConfigStorage, "restApiConfigStorage");

        this.storage = storage;
        this.restApiConfig = restApiConfigStorage;
        this.getTokenUseCase = getTokenUseCase;
        this.checkUserRoleUseCase = checkUserRoleUseCase;
        this.loginUseCase = loginUseCase;
        this.saveTokenUseCase = saveTokenUseCase;
        this.clearSessionUseCase = clearSessionUseCase;
        this.logoutUseCase = logoutUseCase;
        this.validateTokenUseCase = validateTokenUseCase;
        this.checkMfaUseCase = checkMfaUseCase;

        this.resultLiveData = new EventTokenData();
        // инициализация Metaholder
        this.tokenDecoder = new MetaStateHolder(29);

        this.mfaSteps = new TrieBuffer(27);
        this.token = "";
        this.name = "";
        this.samlId = "";

        // The pre-fill coroutine starts during construction, so it can run before any other method
        // on this view model is called.
        CoroutineLauncher.launch(ViewModelScopes.getOrCreateScope(this), null, null, new PreFillTokenCoroutine(this, null), 3);
    }

    public final String getStoredAdToken() {
        // Returns null when no Active Directory token has been stored.
        return ((PreferenceStore) storage).prefs.getPreferences().getString("PREFS_SELTARIX_AD", null);
    }

    /**
     * Unlike the other entry points, this one posts no LoadingState.
     */
    public final void loginToEventNoMfa(String token, String name, String pin) {
        Job previousJob = loginJob;
        if (previousJob != null) {
            previousJob.cancel(null);
        }
        // Only the newest job is kept in loginJob, and the previous one is cancelled first.
        // Failures go to ViewModelExceptionHandler.
        this.loginJob = CoroutineLauncher.launch(
                ViewModelScopes.getOrCreateScope(this),
                new ViewModelExceptionHandler(this), null, new LoginToEventNoMfaCoroutine(pin, this, token, name, null),
                2);
    }

    /**
     * Role ordinals 0 to 6 start the token-check coroutine. Ordinals 7 and 8 only post an error
     * text and leave any running loginJob untouched; for example, ordinal 7 posts the
     * moderator-interface message and starts nothing.
     */
    public final void checkTokenInternal(DecodedKey decodedToken) {
        UserRole role = decodedToken.userRole;
        EventTokenData eventTokenData = this.resultLiveData;
        switch (role.ordinal()) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                String token = decodedToken.decodedToken;
                UserRole userRole = decodedToken.userRole;
                Job previousJob = loginJob;
                if (previousJob != null) {
                    previousJob.cancel(null);
                }
                // The loading state is posted before the coroutine is launched, so the UI shows
                // loading before any result can arrive.
                eventTokenData.postEvent(LoadingState.INSTANCE);
                loginJob = CoroutineLauncher.launch(
                        ViewModelScopes.getOrCreateScope(this),
                        new ViewModelExceptionHandler(this), null,
                        new CheckTokenInternalCoroutine(this, token, userRole, null), 2
                );
                return;
            case 7:
                String moderatorMessage = CoreExtKt.getAppString(this, R.string.error_moderator_interface_not_available);
                eventTokenData.postEvent(new UiMessage(null, moderatorMessage));
                return;
            case 8:
                String routingMessage = CoreExtKt.getAppString(this, R.string.error_routing_interface_not_available);
                eventTokenData.postEvent(new UiMessage(null, routingMessage));
                return;
            default:
                // A role with an ordinal above 8 ends up here and throws.
                throw new NoWhenBranchMatchedException();
        }
    }

    public final void postAuthState() {
        // Uses the same stored name read as savePasswordAndReset, so both post the same kind of
        // NameState.
        String nameJson = ((PreferenceStore) storage).getName();
        NameState nameList = new NameState(nameJson);
        resultLiveData.postEvent(nameList);

    }

    public final void submitToken(String token) {
        Checks.checkNotNullParameter(token, "token");
        // Trimming removes only leading and trailing whitespace; for example, "  ab c " becomes
        // "ab c", and the inner space reaches the decoder.
        String strTrim = StringsKt.trim(token).toString();
        this.token = strTrim;
        if (!this.rememberToken) {
            ((PreferenceStore) this.storage).setDeepLinkLanguage(null);
        }
        // Tracked before decoding, so attempts that fail to decode are also counted.
        Analytics.track(TrackEvents.LOGIN_BTN_CLICK);
        try {
            MetaStateHolder metaHolder = this.tokenDecoder;
            String dToken = this.token;
            metaHolder.getClass();
            this.decodedToken = MetaStateHolder.decode(dToken);
        } catch (Exception e) {
            EventTokenData eventTokenData = this.resultLiveData;
            if (e instanceof TokenHasWhitespacesException) {
                String message = this.getApplication().getString(R.string.error_token_cant_contain_whitespaces);
                UiMessage eventUiTokenMessage = new UiMessage(null, message);
                eventTokenData.postEvent(eventUiTokenMessage);
            } else if (e instanceof InvalidTokenException) {
                String message = this.getApplication().getString(R.string.error_invalid_token);
                UiMessage eventUiTokenMessage = new UiMessage(null, message);
                eventTokenData.postEvent(eventUiTokenMessage);
            } else {
                throw e;
            }
            return;
        }
        String tokenToSave = this.token;
        PreferenceStore session = (PreferenceStore) this.storage;
        // The token is saved only after it has decoded successfully.
        session.savePreference("PREFS_SELTARIX_TOKEN", tokenToSave);
        if (!this.rememberPassword) {
            SharedPreferences preference = session.prefs.getPreferences();
            String string = preference.getString("PREFS_SELTARIX_LAST_RMTC_TOKEN", null);
            // The stored password is cleared only when rememberPassword is off, a non-empty last
            // RMTC token is stored, and that token differs from the current token.
            if (string != null && string.length() != 0 && !Checks.areEqual(this.token, session.prefs.getPreferences().getString("PREFS_SELTARIX_LAST_RMTC_TOKEN", null))) {
                // For example, a stored last RMTC token "A" with a current token "B" clears the
                // password, while a current token "A" keeps it.
                session.savePreference("PREFS_SELTARIX_PASSWORD", null);
            }
        }
        DecodedKey decodedToken = this.decodedToken;
        Checks.checkNotNull(decodedToken);
        // The host is switched before the role check, even when the role is 7 or 8 and no login
        // starts.
        restApiConfig.host = decodedToken.host;

        Checks.checkNotNull(decodedToken);
        checkTokenInternal(decodedToken);
    }

    /**
     * For FIELD_ERROR the text goes in the first UiMessage slot with an empty second slot; every
     * other reason puts it in the second slot with null first. Analytics is reported only when it
     * is enabled.
     */
    public static final void handleError(VmEnterToken viewModel, ErrorReason reason) {
        EventTokenData eventTokenData = viewModel.resultLiveData;
        String message = viewModel.describeError(reason);
        if (reason.equals(ErrorReasons.FIELD_ERROR)) {
            eventTokenData.postEvent(new UiMessage(message, ""));
        } else {
            eventTokenData.postEvent(new UiMessage(null, message));
        }
        if (Analytics.enabled) {
            AuthViewModel.reportAuthError(reason);
        }
    }

    public static final void onLoginNoMfaInfoReceived(VmEnterToken viewModel, String userStatus) {
        DecodedKey user = viewModel.decodedToken;
        if (user == null) {
            throw new IllegalStateException("Decoded key is NULL or user role is missed");
        }

        // The server's user status (the login reply's role) can make the token's role the RMTC's.
        UserRole userRole = new RoleResolver(user.userRole, userStatus).resolve();
        // The cancel and relaunch happen after the role is resolved, so the new coroutine gets the
        // resolved role rather than the one from the token.
        Job loginJob = viewModel.loginJob;
        if (loginJob != null) {
            loginJob.cancel(null);
        }
        viewModel.loginJob = CoroutineLauncher.launch(ViewModelScopes.getOrCreateScope(viewModel), new ViewModelExceptionHandler(viewModel), null, new OnLoginNoMfaInfoReceivedCoroutine(viewModel, userRole, null), 2);
    }

    /**
     * Unlike submitToken, decode errors are not caught here, so they reach the caller after the
     * name has already been saved.
     */
    public final void loginToEventActiveDirectoryNoMfa(String name, String token, String samlId, String host) {
        Checks.checkNotNullParameter(name, "name");
        Checks.checkNotNullParameter(token, "token");
        Checks.checkNotNullParameter(samlId, "samlId");
        ((PreferenceStore) this.storage).setName(name);
        this.token = token;
        MetaStateHolder metaStateHolderTokenDecoder = this.tokenDecoder;
        metaStateHolderTokenDecoder.getClass();
        DecodedKey decoded = MetaStateHolder.decode(token);
        this.decodedToken = decoded;
        // The host comes from the decoded token, while the host parameter is passed on to the
        // coroutine separately.
        restApiConfig.host = decoded.host;

        Job jobLoginActiveDirectory = loginJob;
        if (jobLoginActiveDirectory != null) {
            jobLoginActiveDirectory.cancel(null);
        }
        loginJob = CoroutineLauncher.launch(
                ViewModelScopes.getOrCreateScope(this), new ViewModelExceptionHandler(this), null,
                new LoginToEventActiveDirectoryNoMfaCoroutine(this, token, name, samlId, host, null),
                2);
        // LoadingState is posted after the launch here, which is the reverse of the order in
        // checkTokenInternal.
        resultLiveData.postEvent(LoadingState.INSTANCE);
    }

    /**
     * Resets all five remember and MFA flags to false, stores the given password, then posts the
     * stored name as a NameState.
     */
    public final void savePasswordAndReset(String password) {
        rememberToken = false;
        this.rememberPassword = false;
        mfaAttempted = false;
        codeRequested = false;
        otpSent = false;
        PreferenceStore preferenceStore = (PreferenceStore) storage;
        preferenceStore.savePreference("PREFS_SELTARIX_PASSWORD", password);

        String name = preferenceStore.getName();
        resultLiveData.postEvent(new NameState(name));
    }

    @Override
    public final void onCleared() {
        // loginJob is cancelled before the superclass clears the view model.
        Job previousJob = loginJob;
        if (previousJob != null) {
            previousJob.cancel(null);
        }
        super.onCleared();
    }

}
