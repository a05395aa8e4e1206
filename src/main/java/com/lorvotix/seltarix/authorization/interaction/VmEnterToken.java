/*
 * ViewModel for the token entry screen that turns a typed token into either an error or a login.
 * submitToken holds a token back while a non-idle headset state is set, and the headset callbacks
 * replay it. processToken parses the token, stores it with its base URL and session, and
 * routeByRole then posts an error, asks for a name, or starts a login. startLogin cancels any
 * running login job before launching a new coroutine. routeEnteredRoom and showLoginError turn a
 * room or a login error into events on uiEvents. A persisted flag ensures the headset callback is
 * registered only once per saved state.
 */
package com.lorvotix.seltarix.authorization.interaction;

import shared.AnalyticsEvent;
import shared.AnalyticsTracker;
import shared.BaseViewModel;
import shared.ConnectionMode;
import shared.CancelEvent;
import shared.CoroutineBuilders;
import shared.EnterToEventUseCase;
import shared.EventDisabledError;
import shared.HeadsetCallback;
import shared.HeadsetCallbacks;
import shared.HeadsetListener;
import shared.HeadsetState;
import shared.HeadsetStateIdle;
import shared.InterpreterScreen;
import kotlin.jvm.internal.Intrinsics;
import shared.InvalidTokenError;
import shared.InvalidTokenException;
import shared.Job;
import shared.Jobs;
import shared.Reflection;
import shared.LoadingEvent;
import shared.LoginBlock;
import shared.LoginError;
import shared.LoginErrorType;
import shared.LoginExceptionHandler;
import shared.Mfa2faRequiredError;
import shared.MobileAccessBlocked;
import shared.NameRequiredEvent;
import shared.NoWhenBranchMatchedException;
import shared.ObserveHeadsetBlock;
import shared.ParticipantAudioOnlyScreen;
import shared.ParticipantSession;
import shared.ParticipantVideoScreen;
import shared.PersistedFlagDelegate;
import shared.PropertyReference1Impl;
import shared.ResourceUtils;
import shared.RestApiConfigStorage;
import shared.RoomMapper;
import shared.RoomPersister;
import shared.SavedStateDelegates;
import shared.SavedStateHandle;
import shared.ScreenEvent;
import shared.SessionEvent;
import shared.ShowErrorEvent;
import shared.SingleLiveEvent;
import shared.SpeakerScreen;
import shared.Strings;
import shared.TokenData;
import shared.TokenGenerator;
import shared.TokenParser;
import shared.TokenStorage;
import shared.UnknownLoginError;
import shared.UserRole;
import shared.ViewModelScopes;
import shared.WhitespaceTokenException;

import android.app.Application;

import com.lorvotix.seltarix.core.model.ModelRoom;

import kotlin.reflect.KProperty;

import kotlinx.coroutines.CoroutineExceptionHandler;
import kotlinx.coroutines.CoroutineScope;

import org.jetbrains.annotations.NotNull;

public final class VmEnterToken extends BaseViewModel implements HeadsetCallbacks {

    public final HeadsetListener headsetListener;
    public final TokenStorage storage;
    public final RestApiConfigStorage restApiConfigStorage;
    public final EnterToEventUseCase enterToEvent;
    /**
     * One-shot events for the screen: errors, loading, cancel, the name prompt, and the screen to
     * open.
     */
    public final SingleLiveEvent<ScreenEvent> uiEvents;
    /**
     * Null until the first post; submitToken treats both null and idle as ready to process.
     */
    public final SingleLiveEvent<HeadsetState> headsetState;
    public final TokenParser tokenParser;
    /**
     * Backed by the SavedStateHandle with a default of true, and read and written through
     * properties[0].
     */
    public final PersistedFlagDelegate headsetWarningFlag;
    public final HeadsetCallback headsetCallback;
    /**
     * The current login coroutine; it is cancelled before a new login starts, on cancelLogin, and
     * on onCleared.
     */
    public Job loginJob;
    /**
     * A token held back while the headset is not idle; onHeadsetReady or onHeadsetConnected
     * replays it.
     */
    public String pendingToken;
    /**
     * Result of the last successful parse; confirmName reads its token and role.
     */
    public TokenData parsedToken;
    @NotNull
    public static final KProperty<Object>[] properties;

    static {
        // Builds the property reference for showHeadsetWarning that is passed to the flag delegate
        // on every get and set.
        KProperty[] propertyArray = new KProperty[1];
        PropertyReference1Impl reference = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(VmEnterToken.class), "showHeadsetWarning", "getShowHeadsetWarning()Z");
        Reflection.property1(reference);
        propertyArray[0] = reference;
        properties = propertyArray;
    }

    public VmEnterToken(
            @NotNull Application app,
            @NotNull SavedStateHandle handle,
            @NotNull HeadsetListener headsetListener,
            @NotNull TokenStorage storage,
            @NotNull RestApiConfigStorage restApiConfigStorage,
            @NotNull EnterToEventUseCase enterToEvent
    ) {
        super(app);
        Intrinsics.checkNotNullParameter(app, "app");
        Intrinsics.checkNotNullParameter(handle, "handle");
        Intrinsics.checkNotNullParameter(headsetListener, "headsetListener");
        Intrinsics.checkNotNullParameter(storage, "storage");
        Intrinsics.checkNotNullParameter(restApiConfigStorage, "restApiConfigStorage");
        Intrinsics.checkNotNullParameter(enterToEvent, "enterToEvent");

        this.headsetListener = headsetListener;
        this.storage = storage;
        this.restApiConfigStorage = restApiConfigStorage;
        this.enterToEvent = enterToEvent;
        this.uiEvents = new SingleLiveEvent<>();
        this.headsetState = new SingleLiveEvent<>();
        this.tokenParser = new TokenParser();
        // Defaults to true, so on first creation the warning check below registers the headset
        // callback.
        this.headsetWarningFlag = SavedStateDelegates.persistedFlag(handle, Boolean.TRUE);
        this.headsetCallback = new HeadsetCallback(this);
        // The flag and the callback must exist before this call, because checkHeadsetWarning reads
        // the one and registers the other.
        checkHeadsetWarning();
        startObserving();
    }

    /**
     * Static forwarders to the instance members below; each takes the view model as its first
     * argument.
     */
    public static final void callShowLoginError(VmEnterToken viewModel, LoginError error) {
        viewModel.showLoginError(error);
    }

    public static final void callInitStorage(VmEnterToken viewModel) {
        viewModel.initStorage();
    }

    public static final TokenData getParsedToken(VmEnterToken viewModel) {
        return viewModel.parsedToken;
    }

    public static final EnterToEventUseCase getEnterToEvent(VmEnterToken viewModel) {
        return viewModel.enterToEvent;
    }

    public static final HeadsetListener getHeadsetListener(VmEnterToken viewModel) {
        return viewModel.headsetListener;
    }

    public static final TokenStorage getStorage(VmEnterToken viewModel) {
        return viewModel.storage;
    }

    public static final String callGetUnknownErrorText(VmEnterToken viewModel) {
        return viewModel.getUnknownErrorText();
    }

    public static final void callRouteEnteredRoom(VmEnterToken viewModel, ModelRoom room, String token) {
        viewModel.routeEnteredRoom(room, token);
    }

    @NotNull
    public final SingleLiveEvent<ScreenEvent> getUiEvents() {
        return uiEvents;
    }

    @Override
    @NotNull
    public SingleLiveEvent<HeadsetState> getHeadsetState() {
        return headsetState;
    }

    public final boolean getShowHeadsetWarning() {
        // The delegate returns a boxed Boolean, which is unwrapped here.
        return ((Boolean) headsetWarningFlag.getValue(this, properties[0])).booleanValue();
    }

    public final void setShowHeadsetWarning(boolean value) {
        headsetWarningFlag.setValue(this, properties[0], value);
    }

    public final void processToken(@NotNull final String token) {
        Intrinsics.checkNotNullParameter(token, "token");
        // Tracked before parsing, so every attempt counts, invalid tokens included.
        AnalyticsTracker.INSTANCE.track(AnalyticsEvent.LOGIN_BTN_CLICK);
        try {
            parsedToken = tokenParser.parse(token);
        } catch (Exception e) {
            if (e instanceof WhitespaceTokenException) {
                SingleLiveEvent<ScreenEvent> singleLiveEvent = uiEvents;
                String string = getApplication().getString(Strings.error_token_cant_contain_whitespaces);
                Intrinsics.checkNotNullExpressionValue(string, "getApplication<Application>().getString(R.string.error_token_cant_contain_whitespaces)");
                singleLiveEvent.post(new ShowErrorEvent(string));
            } else if (e instanceof InvalidTokenException) {
                SingleLiveEvent<ScreenEvent> singleLiveEvent2 = uiEvents;
                String string2 = getApplication().getString(Strings.error_invalid_token);
                Intrinsics.checkNotNullExpressionValue(string2, "getApplication<Application>().getString(R.string.error_invalid_token)");
                singleLiveEvent2.post(new ShowErrorEvent(string2));
            } else {
                throw e;
            }
            pendingToken = null;
            return;
        }
        // Stored only after a successful parse, in order: the raw token, then the base URL and
        // session, then routing, so these are in place before routing can start a login.
        storage.saveToken(token);
        TokenData tmp1 = parsedToken;
        Intrinsics.checkNotNull(tmp1);
        saveTokenData(tmp1);
        TokenData tmp2 = parsedToken;
        Intrinsics.checkNotNull(tmp2);
        routeByRole(tmp2);
        // Cleared on success and after a shown parse error, so the next headset callback does not
        // process it again.
        pendingToken = null;
    }

    public final void routeByRole(TokenData model) {
        UserRole role = model.getRole();
        // Example: a SPEAKER token whose session is a ParticipantSession gets the large-streams
        // error; with any other session it gets the name prompt, and the login waits for
        // confirmName.
        switch (role) {
            case MODERATOR:
                showModeratorUnavailable();
                return;
            case SPEAKER:
            case INTERPRETER:
                if (model.getSession() instanceof ParticipantSession) {
                    showLargeStreamsError();
                    break;
                }
                showNameRequired();
                return;
            case PARTICIPANT_AUDIO_ONLY:
                // Mask 4 drops the user name, so audio-only participants log in at once with a
                // null name and no prompt.
                startLoginWithDefaults(this, model.getToken(), model.getRole(), null, 4, null);
                return;
            case PARTICIPANT_HAS_VIDEO:
                // Video participants are blocked on a ParticipantSession just like speakers and
                // interpreters, but otherwise log in at once without a name.
                if (model.getSession() instanceof ParticipantSession) {
                    showLargeStreamsError();
                    break;
                }
                startLoginWithDefaults(this, model.getToken(), model.getRole(), null, 4, null);
                return;
            default:
                // Unreachable for the five roles handled above; a new UserRole constant would end
                // up here.
                throw new NoWhenBranchMatchedException();
        }
    }

    public final void confirmName(@NotNull String name) {
        Intrinsics.checkNotNullParameter(name, "name");
        // The name is saved first and then read back from storage for the login, so the stored
        // value is the one passed on.
        storage.saveName(name);
        TokenData tmp = parsedToken;
        String token = tmp == null ? null : tmp.getToken();
        // Returns silently, without starting a login, when no token has been parsed yet or the
        // parsed role is missing.
        if (token == null) return;
        TokenData tmp2 = parsedToken;
        UserRole role = tmp2 == null ? null : tmp2.getRole();
        if (role == null) return;
        startLogin(token, role, storage.getName());
    }

    public final void cancelLogin() {
        Job localJob = loginJob;
        if (localJob != null) {
            // Coroutine cancellation is cooperative; the CancelEvent is posted whether or not a
            // job was running.
            Jobs.cancel(localJob, null, 1, null);
        }
        uiEvents.post(CancelEvent.INSTANCE);
    }

    @Override
    public void onHeadsetReady() {
        // Posts idle, then replays any token that submitToken held back while the headset was
        // busy.
        getHeadsetState().post(HeadsetStateIdle.INSTANCE);
        String localPending = pendingToken;
        if (localPending != null) {
            processToken(localPending);
        }
    }

    @Override
    public void onHeadsetConnected() {
        // Same handling as onHeadsetReady: post idle, then replay any held token.
        getHeadsetState().post(HeadsetStateIdle.INSTANCE);
        String localPending = pendingToken;
        if (localPending != null) {
            processToken(localPending);
        }
    }

    @Override
    public void onCleared() {
        // A login still running is cancelled when the view model is cleared, before the headset
        // callback is unregistered.
        Job localJob = loginJob;
        if (localJob != null) {
            Jobs.cancel(localJob, null, 1, null);
        }
        headsetListener.unregister(headsetCallback);
        super.onCleared();
    }

    public final void saveTokenData(TokenData model) {
        // Persists the base URL and session carried by the parsed token.
        restApiConfigStorage.saveBaseUrl(model.getBaseUrl());
        restApiConfigStorage.saveSession(model.getSession());
    }

    public final void startLogin(String token, UserRole role, String userName) {
        // Only one login runs at a time: the previous job is cancelled before a new one is
        // launched.
        Job localJob = loginJob;
        if (localJob != null) {
            Jobs.cancel(localJob, null, 1, null);
        }
        getUiEvents().post(LoadingEvent.INSTANCE);
        // Failures inside the login coroutine go to LoginExceptionHandler, which is given this
        // view model.
        CoroutineExceptionHandler exHandler = new LoginExceptionHandler(CoroutineExceptionHandler.Key, this);
        CoroutineScope scope = ViewModelScopes.scopeOf(this);
        // The job is kept in loginJob so that cancelLogin, onCleared, and the next startLogin can
        // stop it.
        loginJob = CoroutineBuilders.launch(scope, exHandler, null, new LoginBlock(this, token, role, userName, null), 2, null);
    }

    // Bit 4 of the mask means the user name was omitted and defaults to null.
    public static void startLoginWithDefaults(VmEnterToken instance, String token, UserRole role, String userName, int mask, Object o) {
        if ((mask & 4) != 0) {
            userName = null;
        }
        instance.startLogin(token, role, userName);
    }

    // Defers the token while the headset state is set and not idle.
    public final void submitToken(@NotNull String token) {
        Intrinsics.checkNotNullParameter(token, "token");
        // Example: a null or idle headset state processes the token now; any other state stores it
        // in pendingToken until a headset callback posts idle.
        if (getHeadsetState().getValue() != null && !Intrinsics.areEqual(getHeadsetState().getValue(), HeadsetStateIdle.INSTANCE)) {
            pendingToken = token;
        } else {
            processToken(token);
        }
    }

    public final void emitRoomState(ModelRoom room) {
        AnalyticsTracker tracker = AnalyticsTracker.INSTANCE;
        // The role name is set on the tracker before the moderator error or the success event is
        // reported.
        tracker.setUserRole(room.getUserRole().name());
        if (room.getUserRole() == UserRole.MODERATOR) {
            tracker.reportLoginError(LoginErrorType.LOGIN_ERROR_MODERATOR);
        } else {
            tracker.track(AnalyticsEvent.LOGIN_SUCCESS);
        }
        Application app = getApplication();
        Intrinsics.checkNotNullExpressionValue(app, "getApplication()");
        RoomPersister.save(app, room);
        // The persisted room is the unmapped one; the screen events receive the RoomMapper result.
        ModelRoom remapped = new RoomMapper(room).map();
        SingleLiveEvent<ScreenEvent> singleLiveEvent = uiEvents;
        UserRole role = room.getUserRole();
        ScreenEvent event;
        switch (role) {
            // Moderators get an error message instead of a screen, matching the moderator branch
            // in routeByRole.
            case MODERATOR:
                event = new ShowErrorEvent(ResourceUtils.getString(this, Strings.error_moderator_interface_not_available));
                break;
            case INTERPRETER:
                event = new InterpreterScreen(remapped);
                break;
            case SPEAKER:
                event = new SpeakerScreen(remapped);
                break;
            case PARTICIPANT_HAS_VIDEO:
                event = new ParticipantVideoScreen(remapped);
                break;
            case PARTICIPANT_AUDIO_ONLY:
                event = new ParticipantAudioOnlyScreen(remapped);
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        singleLiveEvent.post(event);
    }

    public final void emitSessionEvent(ModelRoom room, String token) {
        // Used when the event's access mode is not NONE; carries the token along with the room.
        uiEvents.post(new SessionEvent(room, token));
    }

    public final void startObserving() {
        CoroutineScope scope = ViewModelScopes.scopeOf(this);
        // Starts the headset observer in the view model scope; the job is not stored, so only
        // cancelling the scope stops it.
        CoroutineBuilders.launch(scope, null, null, new ObserveHeadsetBlock(this, null), 3, null);
    }

    public final void showEventNotAvailable() { uiEvents.post(new ShowErrorEvent(ResourceUtils.getString(this, Strings.event_not_available_for_audience))); }

    public final void showMobileAccessBlocked() { uiEvents.post(new ShowErrorEvent(ResourceUtils.getString(this, Strings.error_mobile_access_blocked))); }

    /**
     * Sends the currently stored name along with the name prompt.
     */
    public final void showNameRequired() { uiEvents.post(new NameRequiredEvent(storage.getName())); }

    public final void showModeratorUnavailable() { uiEvents.post(new ShowErrorEvent(ResourceUtils.getString(this, Strings.error_moderator_interface_not_available))); }

    public final void showLargeStreamsError() { uiEvents.post(new ShowErrorEvent(ResourceUtils.getString(this, Strings.error_large_streams_accessible_by_audience_only))); }

    public final String getUnknownErrorText() { return ResourceUtils.getString(this, Strings.error_unknown); }

    public final void reportLoginErrorToAnalytics(LoginError error) {
        LoginErrorType type;
        // Maps each known error singleton to its analytics type; UnknownLoginError and any
        // unlisted error both report LOGIN_ERROR_UNKNOWN.
        if (Intrinsics.areEqual(error, MobileAccessBlocked.INSTANCE)) {
            type = LoginErrorType.LOGIN_ERROR_MOBILE_ACCESS_BLOCKED;
        } else if (Intrinsics.areEqual(error, InvalidTokenError.INSTANCE)) {
            type = LoginErrorType.LOGIN_ERROR_INVALID_TOKEN;
        } else if (Intrinsics.areEqual(error, EventDisabledError.INSTANCE)) {
            type = LoginErrorType.LOGIN_ERROR_EVENT_DISABLED;
        } else if (Intrinsics.areEqual(error, Mfa2faRequiredError.INSTANCE)) {
            type = LoginErrorType.LOGIN_ERROR_2FA_REQUIRED;
        } else if (Intrinsics.areEqual(error, UnknownLoginError.INSTANCE)) {
            type = LoginErrorType.LOGIN_ERROR_UNKNOWN;
        } else {
            type = LoginErrorType.LOGIN_ERROR_UNKNOWN;
        }
        AnalyticsTracker.INSTANCE.reportLoginError(type);
    }

    public final void checkHeadsetWarning() {
        // Runs at most once per saved state: the flag is cleared before registering, so a view
        // model restored with the same handle skips registration.
        if (!getShowHeadsetWarning()) return;
        setShowHeadsetWarning(false);
        headsetListener.register(headsetCallback);
    }

    public final void routeEnteredRoom(ModelRoom room, String token) {
        // Checks run in order: an inactive event blocks every role, then a non-public event blocks
        // audience roles only, then the access mode picks a session event or a room screen.
        // Example: an active, non-public event with a speaker and access mode NONE goes to
        // emitRoomState.
        if (!room.getEvent().isActive()) {
            showMobileAccessBlocked();
            return;
        }
        if (!room.getEvent().isPublic()) {
            if (room.getUserRole().isAudience()) {
                showEventNotAvailable();
                return;
            }
        }
        if (room.getEvent().getAccessMode() != ConnectionMode.NONE) {
            emitSessionEvent(room, token);
        } else {
            emitRoomState(room);
        }
    }

    public final void showLoginError(LoginError error) {
        int errorResId;
        String message;
        // Known errors pick a string resource, while unknown ones use the generic error text;
        // analytics reporting follows the posted message, and only when tracking is enabled.
        if (Intrinsics.areEqual(error, MobileAccessBlocked.INSTANCE)) {
            errorResId = Strings.error_mobile_access_blocked;
            message = ResourceUtils.getString(this, errorResId);
        } else if (Intrinsics.areEqual(error, InvalidTokenError.INSTANCE)) {
            errorResId = Strings.error_invalid_token;
            message = ResourceUtils.getString(this, errorResId);
        } else if (Intrinsics.areEqual(error, EventDisabledError.INSTANCE)) {
            errorResId = Strings.event_is_disabled;
            message = ResourceUtils.getString(this, errorResId);
        } else if (Intrinsics.areEqual(error, Mfa2faRequiredError.INSTANCE)) {
            errorResId = Strings.error_mfa_required;
            message = ResourceUtils.getString(this, errorResId);
        } else if (Intrinsics.areEqual(error, UnknownLoginError.INSTANCE)) {
            message = getUnknownErrorText();
        } else {
            message = getUnknownErrorText();
        }
        uiEvents.post(new ShowErrorEvent(message));
        if (AnalyticsTracker.INSTANCE.isEnabled()) {
            reportLoginErrorToAnalytics(error);
        }
    }

    public final void initStorage() {
        // A device id is generated only when no token has been saved; otherwise the stored device
        // id is left untouched.
        if (storage.getSavedToken() == null) {
            storage.saveDeviceId(new TokenGenerator().generate());
        }
    }
}
