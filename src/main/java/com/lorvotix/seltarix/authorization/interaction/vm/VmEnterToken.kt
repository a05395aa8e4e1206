/*
 * Runs a token-based login: it parses the entered token, stores the server URLs it carries, checks
 * it with UseCaseCheckToken, and then uses the role and flags in the returned AuthorizationData to
 * choose an error, an MFA screen, a session hand-off, a name, PIN or password prompt, or a direct
 * no-MFA login. A successful login loads the room for the token's role, sets it up and picks the
 * final LoginState from the role resolved from that room. Every outcome is handed as a LoginState
 * to loginStateLiveData, which callers reach through getLoginState. The token check, both login
 * paths, the room fetch and the usage update all replace the single checkTokenJob, cancelling the
 * job before them. The token and tokenData set by submitTokenInternal or loginWithToken must exist
 * before a login succeeds, and the deep-link, auto-login, PIN and admission flags steer the
 * password branch of handleLoginResult.
 */
package com.lorvotix.seltarix.authorization.interaction.vm

import android.app.Application
import android.arch.lifecycle.c
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.com.lorvotix.seltarix.networking.ActiveDirectoryApiService
import com.lorvotix.seltarix.analytics.AnalyticsTracker
import com.lorvotix.seltarix.analytics.EventAuthError
import com.lorvotix.seltarix.analytics.TrackEvents
import com.lorvotix.seltarix.authorization.InvalidTokenException
import com.lorvotix.seltarix.authorization.R
import com.lorvotix.seltarix.authorization.SessionAuth
import com.lorvotix.seltarix.authorization.SessionFactory
import com.lorvotix.seltarix.authorization.TokenHasWhitespacesException
import com.lorvotix.seltarix.authorization.data.AuthorizationData
import com.lorvotix.seltarix.authorization.data.AuthorizationError
import com.lorvotix.seltarix.authorization.data.MFA
import com.lorvotix.seltarix.authorization.data.ModelMfaScreenParams
import com.lorvotix.seltarix.authorization.extensions.defaultToken
import com.lorvotix.seltarix.authorization.interaction.RoleResolver
import com.lorvotix.seltarix.authorization.interaction.usecase.UseCaseCheckToggles
import com.lorvotix.seltarix.authorization.interaction.usecase.UseCaseCheckToken
import com.lorvotix.seltarix.authorization.interaction.usecase.UseCaseGetRoom
import com.lorvotix.seltarix.authorization.interaction.usecase.UseCaseLanguageList
import com.lorvotix.seltarix.authorization.interaction.usecase.UseCaseLoginActiveDirectoryNoMfa
import com.lorvotix.seltarix.authorization.interaction.usecase.UseCaseLoginNoMfa
import com.lorvotix.seltarix.authorization.interaction.usecase.UseCaseLoginWithPasswordOrPinNoMfa
import com.lorvotix.seltarix.authorization.interaction.usecase.UseCaseRoomDataUsage
import com.lorvotix.seltarix.authorization.rest.EntityLoginInfo
import com.lorvotix.seltarix.authorization.rest.EventUsageData
import com.lorvotix.seltarix.core.CoreUtils
import com.lorvotix.seltarix.core.interfaces.RestApiConfigStorage
import com.lorvotix.seltarix.core.interfaces.SessionDataStorage
import com.lorvotix.seltarix.core.roomlist.RoomListModel
import com.lorvotix.seltarix.core.roomlist.RoomListProcessor
import com.lorvotix.seltarix.core.utils.getAppString
import com.lorvotix.seltarix.core.utils.isNotNullOrEmpty
import com.lorvotix.seltarix.datastore.models.ModelRoom
import com.lorvotix.seltarix.datastore.models.UserRole
import com.newrelic.agent.android.instrumentation.Instrumented
import dagger.Lazy
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import timber.log.Timber
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Most constructor arguments are use cases that each run inside checkTokenJob for one login step,
 * while storage keeps the name, password, PIN, tokens and saved room list between steps and
 * screens.
 */
@Instrumented
class VmEnterToken(
        app: Application,
        handle: SavedStateHandle,
        private val activeDirectoryApiService: Lazy<ActiveDirectoryApiService>,
        private val storage: SessionDataStorage,
        private val restApiConfigStorage: RestApiConfigStorage,
        private val checkToggles: UseCaseCheckToggles,
        private val getRoom: UseCaseGetRoom,
        private val getRoomUsageData: UseCaseRoomDataUsage,
        private val checkToken: UseCaseCheckToken,
        private val loginNoMfa: UseCaseLoginNoMfa,
        private val loginActiveDirectoryNoMfa: UseCaseLoginActiveDirectoryNoMfa,
        private val loginPinOrPasswordNoMfa: UseCaseLoginWithPasswordOrPinNoMfa,
        private val getLanguageList: UseCaseLanguageList
) : BaseViewModel(app) {


    /**
     * Every state change in this class goes through this one instance, and getLoginState returns
     * this same object.
     */
    private val loginStateLiveData = c<LoginState>()
    /**
     * parse throws TokenHasWhitespacesException or InvalidTokenException for bad input, which
     * submitTokenInternal turns into error states; isCaptionsToken decides the blocked-captioner
     * case in handleLoginResult.
     */
    private val tokenParser = SessionFactory()
    private val roleResolver = RoleResolver()
    /**
     * Trimmed token from the last submitTokenInternal or loginWithToken; used for the name-less
     * login, the saved-room lookups, the RMTC token and the captions-suffix retry.
     */
    private var token: String = ""
    /**
     * Parsed form of token; it stays null until a parse succeeds, and onLoginNoMfaInfoReceived
     * throws IllegalStateException if it is still null or has no role.
     */
    private var tokenData: SessionAuth? = null
    /**
     * One slot for all network work, so each new step cancels whatever job is still stored here.
     */
    private var checkTokenJob: Job? = null
    /**
     * Last AuthorizationData given to handleLoginResult, kept even when that result ends in a
     * blocked error; submitName reads it to choose its login variant.
     */
    private var loginInfo: AuthorizationData? = null
    private var tokenAccepted = false
    /**
     * Set by submitPin; together with fromDeepLink it makes handleLoginResult reuse the stored
     * PIN, and resetLoginFlags clears it.
     */
    private var pinEntered = false
    private var pinValue: String? = null
    /**
     * When true, handleLoginResult asks for the PIN with the stored password; resetLoginFlags and
     * cancelLogin clear it.
     */
    private var awaitingAdmission = false
    private var entryFlag: Boolean = false
    private var pendingDeepLink: String? = null
    private var sourceFromDeepLink: String = ""
    private var adFromDeepLink: String = ""
    private var pendingKey: String = ""
    /**
     * One-shot flag: the next result for a non-participant role logs in directly and clears it;
     * resetState also clears it.
     */
    private var roomSelectionPending = false
    /**
     * Set only by loginWithFreshToken; it keeps stored deep-link data in submitTokenInternal and
     * changes the stored-password branch of handleLoginResult.
     */
    private var fromDeepLink = false
    /**
     * When true, a stored password is kept on token change and reused directly instead of
     * prompting for a PIN.
     */
    private var autoLoginEnabled = false
    /**
     * Set with pinEntered by submitPin; decides whether a deep-link login with a stored password
     * skips the PIN prompt.
     */
    private var pinSubmitted = false

    init {
        preFillToken()
    }

    /**
     * Runs once from init; a TokenPrefilled state is produced only when the saved token is neither
     * null nor empty, otherwise nothing is emitted.
     */
    private fun preFillToken() {
        viewModelScope.launch {
            val prefilledToken = storage.getSavedToken()
            if (prefilledToken.isNotNullOrEmpty()) {
                loginStateLiveData.n(LoginState.TokenPrefilled(prefilledToken))
            }
        }
    }

    /**
     * Loading is handed out before the job starts so the screen shows progress at once; the result
     * is checked for data first and error second, so a result carrying both runs both handlers.
     */
    private fun checkTokenInternal(token: String, role: UserRole) {
        checkTokenJob?.cancel()
        loginStateLiveData.n(LoginState.Loading)

        checkTokenJob = viewModelScope.launch(errorHandler()) {
            checkToken.execute(token, role).apply {
                getData()?.let(::handleLoginInfo)
                getError()?.let(::handleAuthError)
            }
        }
    }

    /**
     * A TitleOnly error shows its text as the title with an empty message; every other error shows
     * it as the message with no title. Analytics is only called when the tracker reports itself
     * enabled.
     */
    private fun handleAuthError(authorizationError: AuthorizationError) {
        val message = getAuthErrorMessage(authorizationError)

        if (authorizationError == AuthorizationError.TitleOnly)
            loginStateLiveData.n(LoginState.Error(title = message, message = ""))
        else
            loginStateLiveData.n(LoginState.Error(title = null, message = message))

        if (AnalyticsTracker.isEnabled()) {
            trackAuthError(authorizationError)
        }
    }

    /**
     * The base handler runs first, then a titled-less no-internet error is handed to
     * loginStateLiveData through l instead of n.
     */
    override fun onNoInternet() {
        super.onNoInternet()

        loginStateLiveData.l(LoginState.Error(title = null, message = getAppString(R.string.error_no_internet)))
    }

    /**
     * Same order as onNoInternet, with the text from getRequestFailedMessage.
     */
    override fun onRequestFailed() {
        super.onRequestFailed()

        loginStateLiveData.l(LoginState.Error(title = null, message = getRequestFailedMessage()))
    }

    fun getLoginState(): c<LoginState> {
        return loginStateLiveData
    }

    fun setName(name: String) {
        storage.setName(name)
    }

    /**
     * The running job is cancelled before the base class clears the view model.
     */
    override fun onCleared() {
        checkTokenJob?.cancel()
        super.onCleared()
    }

    fun isTokenAccepted(): Boolean {
        return tokenAccepted
    }

    fun setTokenAccepted(value: Boolean) {
        tokenAccepted = value
    }

    /**
     * The same value is stored as both PIN and password, so a later handleLoginResult sees a
     * non-null stored password.
     */
    fun submitPin(pin: String) {
        pinEntered = true
        pinSubmitted = true
        storage.setPin(pin)
        storage.setPassword(pin)
    }

    fun getLoginInfo(): AuthorizationData? {
        return loginInfo
    }

    fun getPinValue(): String? {
        return pinValue
    }

    fun setPinValue(value: String?) {
        pinValue = value
    }

    fun isAwaitingAdmission(): Boolean {
        return awaitingAdmission
    }

    fun setAwaitingAdmission(value: Boolean) {
        awaitingAdmission = value
    }

    fun setRoomSelectionPending(value: Boolean) {
        roomSelectionPending = value
    }

    fun setAutoLoginEnabled(value: Boolean) {
        autoLoginEnabled = value
    }

    /**
     * An invalid model ends as an invalid-token error; a valid one is routed with the token and
     * role taken from the model itself, not from the token field.
     */
    private fun handleLoginInfo(model: AuthorizationData) {
        if (model.isValid()) {
            handleLoginResult(
                    token = model.getToken(),
                    model = model,
                    userRole = model.getUserRole()
            )
        } else {
            loginStateLiveData.n(LoginState.Error(title = null, message = getAppString(R.string.error_invalid_token)))
        }
    }

    /**
     * The checks run in order and the first match wins, so blocks come before MFA. For example, a
     * SPEAKER whose model is speaker-blocked and also has MFA set only sees the access-blocked
     * error. Every path records model in loginInfo first.
     */
    private fun handleLoginResult(
            token: String,
            model: AuthorizationData,
            userRole: UserRole
    ) {
        loginInfo = model

        if (model.isSpeakerBlocked() && userRole == UserRole.SPEAKER) {
            showEventAccessBlocked()
            return
        }

        if (model.isAudienceBlocked() && userRole.isParticipant()) {
            showEventUnavailableForAudience()
            return
        }

        // Captioners are blocked for the audience only when the token itself parses as a captions
        // token.
        if (model.isAudienceBlocked() && userRole.isCaptioner() &&
            tokenParser.isCaptionsToken(token)
        ) {
            showEventUnavailableForAudience()
            return
        }

        // Applies to every role that passed the role-specific blocks above.
        if (model.isMobileAccessBlocked()) {
            showAccessBlockedError()
            return
        }

        // Any MFA other than NONE hands control to the MFA screen with the authorization key, so
        // no login is started here.
        if (model.getMfa() != MFA.NONE) {
            showMfaScreen(
                    authorizationKey = model.getAuthorizationKey(),
                    token = token,
                    mfa = model.getMfa(),
                    userRole = userRole
            )
            return
        }

        // A non-null suid means the session already exists; only its ids and the token are handed
        // on.
        if (model.getSuid() != null) {
            postSessionInfo(
                    model.getSuid(),
                    model.getUserId(),
                    token
            )
            return
        }

        // Missing toggles count as false, so only an explicit true restricts the role branches
        // below.
        val captionsAllowed = model.getToggles()?.getMobileRestricted() ?: false

        // Restricted captioners are blocked; otherwise they log in under the fixed name
        // "Captioning" unless the model requires a name.
        if (userRole.isCaptioner()) {
            if (captionsAllowed == true) {
                showMobileAccessBlocked()
                return
            }

            loginOrAskName(model, "Captioning")
            return
        }

        // Participants log in with no name unless the model requires one.
        if (userRole.isParticipant()) {
            loginOrAskName(model, null)
            return
        }

        // The flag is cleared before the login starts, so a repeated result does not log in twice
        // through this branch.
        if (roomSelectionPending) {
            roomSelectionPending = false
            loginToEventNoMfa(
                    token = token,
                    name = storage.getName(),
                    pinOrPassword = null
            )
            return
        }

        // Roles the resolver allows, given the role settings and stored data, log in with the
        // stored name and no password.
        if (roleResolver.canLoginDirectly(userRole, model.getRoleSettings(), storage)) {
            loginToEventNoMfa(
                    token = token,
                    name = storage.getName(),
                    pinOrPassword = null
            )
            return
        }

        // Interpreters and speakers get a name prompt only when not restricted; restricted ones
        // fall through to the password handling below.
        if (userRole.isInterpreter() && captionsAllowed != true) {
            showNameInput()
            return
        }

        if (userRole.isSpeaker() && captionsAllowed != true) {
            showNameInput()
            return
        }

        // While waiting for admission, the PIN prompt is shown again pre-filled with the stored
        // password.
        if (awaitingAdmission) {
            loginStateLiveData.n(LoginState.Pin(storage.getPassword()))
            return
        }

        // Idle is handed out before any prompt below, so the previous state is replaced first.
        loginStateLiveData.n(LoginState.Idle)

        // With a stored password: a deep-link login that already got a PIN goes on to the name
        // step, a deep-link login without one asks for the PIN, auto-login goes on to the name
        // step, and anything else asks for the PIN. For example, fromDeepLink true and
        // pinSubmitted false gives Pin, while fromDeepLink false and autoLoginEnabled true calls
        // resetLoginFlags.
        if (storage.getPassword() != null) {
            when {
                fromDeepLink -> when {
                    pinSubmitted -> {
                        resetLoginFlags(storage.getPassword())
                    }
                    else -> {
                        loginStateLiveData.n(LoginState.Pin(storage.getPassword()))
                    }
                }
                autoLoginEnabled -> {
                    resetLoginFlags(storage.getPassword())
                }
                else -> {
                    loginStateLiveData.n(LoginState.Pin(storage.getPassword()))
                }
            }
            return
        }

        // A deep-link login with a PIN entered but no stored password makes the stored PIN the
        // password.
        if (fromDeepLink && pinEntered) {
            resetLoginFlags(storage.getPin())
            return
        }

        // The saved password is only offered again for the token it was saved with
        val shouldPrefillPassword = storage.isRememberDataEnabled() &&
                storage.getPasswordToken().isNotNullOrEmpty() &&
                this.token == storage.getPasswordToken()
        // For example, with remembering on and the password saved for token A while the current
        // token is B, null is passed and the password field starts empty.
        val passwordToPrefill = if (shouldPrefillPassword) {
            storage.getPassword()
        } else {
            null
        }

        loginStateLiveData.n(LoginState.Password(passwordToPrefill))
    }

    /**
     * Uses the token field, not the model's token, for the login.
     */
    private fun loginOrAskName(model: AuthorizationData, name: String?) {
        if (model.isNameRequired()) {
            showNameInput()
            return
        }

        loginToEventNoMfa(
                token = token,
                name = name
        )
    }

    private fun showModeratorUnavailable() {
        loginStateLiveData.n(LoginState.Error(title = null, message = getAppString(R.string.error_moderator_interface_not_available)))
    }

    private fun showRoutingUnavailable() {
        loginStateLiveData.n(LoginState.Error(title = null, message = getAppString(R.string.error_routing_interface_not_available)))
    }

    /**
     * Flags are reset before the error so a later attempt starts without an accepted token, PIN or
     * pending room selection.
     */
    private fun showAccessBlockedError() {
        resetState()
        loginStateLiveData.n(
                LoginState.Error(
                        title = getAppString(R.string.error_mobile_access_blocked_title),
                        message = getAppString(R.string.error_mobile_access_blocked)
                )
        )
    }

    private fun showEventAccessBlocked() {
        resetState()
        loginStateLiveData.n(
                LoginState.Error(
                        title = getAppString(R.string.error_mobile_access_blocked_title),
                        message = getAppString(R.string.error_mobile_access_blocked)
                )
        )
    }

    private fun showEventUnavailableForAudience() {
        resetState()
        loginStateLiveData.n(
                LoginState.Error(
                        title = getAppString(R.string.event_not_available_for_audience_title),
                        message = getAppString(R.string.event_not_available_for_audience)
                )
        )
    }

    /**
     * Only these three values are cleared; the deep-link, PIN and admission flags stay as they
     * were.
     */
    private fun resetState() {
        tokenAccepted = false
        pinValue = null
        roomSelectionPending = false
    }

    /**
     * This error uses the blocked title text as its message and has no title.
     */
    private fun showMobileAccessBlocked() {
        resetState()
        loginStateLiveData.n(
                LoginState.Error(
                        title = null,
                        message = getAppString(R.string.error_mobile_access_blocked_title)
                )
        )
    }

    /**
     * The prompt is pre-filled with the stored name.
     */
    private fun showNameInput() {
        loginStateLiveData.n(LoginState.NameInput(name = storage.getName()))
    }

    private fun showMfaScreen(
            authorizationKey: String?,
            token: String,
            mfa: MFA,
            userRole: UserRole
    ) {
        loginStateLiveData.n(
                LoginState.MfaScreen(
                        ModelMfaScreenParams(
                                authorizationKey = authorizationKey,
                                token = token,
                                mfa = mfa,
                                userRole = userRole
                        )
                )
        )
    }

    private fun postSessionInfo(
            suid: String?,
            userId: String?,
            token: String
    ) {
        loginStateLiveData.n(
                LoginState.Session(
                        suid = suid,
                        userId = userId,
                        token = token
                )
        )
    }

    /**
     * Clears every deep-link, auto-login, PIN and admission flag so the next handleLoginResult
     * does not repeat these branches, stores the given password, which may be null, and moves on
     * to the name prompt, from which submitName continues.
     */
    fun resetLoginFlags(password: String?) {
        fromDeepLink = false
        autoLoginEnabled = false
        pinSubmitted = false
        pinEntered = false
        awaitingAdmission = false
        storage.setPassword(password)
        loginStateLiveData.n(LoginState.NameInput(storage.getName()))
    }

    /**
     * Password and name are stored before the token is submitted, so handleLoginResult later finds
     * the password; fromDeepLink is left unchanged.
     */
    fun loginWithCredentials(token: String, password: String, name: String) {
        storage.setPassword(password)
        storage.setName(name)
        submitTokenInternal(token)
    }

    /**
     * Only the Active Directory login is started, in checkTokenJob; Loading is posted after it. The
     * parser result is assumed non-null once parse returns.
     */
    fun loginWithToken(name: String, token: String, samlId: String, userEmail: String?) {
        storage.setName(name)
        this.token = token
        tokenData = tokenParser.parse(token)
        saveTokenInfo(tokenData!!)
        loginToEventActiveDirectory(token, name, samlId, userEmail)
        loginStateLiveData.n(LoginState.Loading)
    }

    /**
     * Runs the Active Directory login, then fetches toggles whatever the login result was; a
     * toggle error is only passed to Timber.c and does not stop the login.
     */
    private fun loginToEventActiveDirectory(
            token: String,
            name: String,
            samlId: String,
            userEmail: String?
    ) {
        checkTokenJob?.cancel()

        checkTokenJob = viewModelScope.launch(errorHandler()) {
            val result = loginActiveDirectoryNoMfa.execute(
                    token,
                    name,
                    samlId,
                    userEmail
            )

            val togglesResult = checkToggles.execute()
            togglesResult.getError()?.let { toggleError ->
                Timber.c("Can't fetch toggles because of: $toggleError")
            }

            // With the lobby enabled, a login whose status is UI_SPEAKER_IN_LOBBY produces
            // Admitted with the lobby info and stops, so neither the room fetch nor the error
            // handler runs.
            if (CoreUtils.isLobbyEnabled(storage.getAppConfig())) {
                val isSpeakerInLobby = result.getData()?.let { data ->
                    data is EntityLoginInfo && data.getStatus() == "UI_SPEAKER_IN_LOBBY"
                } ?: false

                if (isSpeakerInLobby) {
                    result.getData()
                        ?.let { data ->
                            if (data is EntityLoginInfo) {
                                loginStateLiveData.n(LoginState.Admitted(data.getLobbyInfo()))
                            }
                        }
                    return@launch
                }
            }

            // Success goes on to the room fetch; an error from the login goes to handleAuthError.
            result.getData()?.let { onLoginNoMfaInfoReceived() }

            result.getError()?.let { error ->
                handleAuthError(error)
            }
        }
    }

    /**
     * A null or empty pinOrPassword selects the plain no-MFA login, and any other value selects
     * the PIN-or-password login. Toggles and the language list are fetched after either login.
     */
    private fun loginToEventNoMfa(token: String, name: String?, pinOrPassword: String? = null) {
        checkTokenJob?.cancel()

        checkTokenJob = viewModelScope.launch(errorHandler()) {

            val result =
                if (!pinOrPassword.isNotNullOrEmpty())
                    loginNoMfa.execute(
                            token.defaultToken(),
                            name
                    )
                else
                    loginPinOrPasswordNoMfa.execute(
                            token.defaultToken(),
                            name,
                            pinOrPassword
                    )

            val togglesResult = checkToggles.execute()

            togglesResult.getError()?.let { toggleError ->
                Timber.c("Can't fetch toggles because of: $toggleError")
            }

            getLanguageList.execute()

            if (CoreUtils.isLobbyEnabled(storage.getAppConfig())) {
                // The lobby check applies only to logins made without a PIN or password.
                if (pinOrPassword.isNullOrEmpty()) {
                    val isSpeakerInLobby = result.getData()?.let { data ->
                        data is EntityLoginInfo && data.getStatus() == "UI_SPEAKER_IN_LOBBY"
                    } ?: false

                    if (isSpeakerInLobby) {
                        result.getData()?.let { data ->
                            if (data is EntityLoginInfo) {
                                loginStateLiveData.n(LoginState.Admitted(data.getLobbyInfo()))
                            }
                        }
                        return@launch
                    }
                }
            }

            // The data must be EntityLoginInfo for this cast; its user id and lobby PIN are stored
            // before the room fetch starts.
            result.getData()?.let { data ->
                val info = data as EntityLoginInfo
                storage.setUserId(info.getUserId())
                storage.setPin(info.getLobbyInfo().getPin())
                onLoginNoMfaInfoReceived()
            }

            result.getError()?.let { error ->
                handleAuthError(error)
            }
        }
    }

    /**
     * Cancels the running step, drops the admission wait and returns the screen to Idle.
     */
    fun cancelLogin() {
        checkTokenJob?.cancel()
        awaitingAdmission = false
        loginStateLiveData.n(LoginState.Idle)
    }

    /**
     * The room is fetched for the role parsed from the token, not a role from the login response.
     */
    private fun onLoginNoMfaInfoReceived() {
        val role = tokenData?.getUserRole()
                ?: throw IllegalStateException("Decoded key is NULL or user role is missed")

        checkTokenJob?.cancel()

        checkTokenJob = viewModelScope.launch(errorHandler()) {
            getRoom.execute(role).apply {
                getData()?.let(::onRoomLoggedIn)
                getError()?.let(::handleAuthError)
            }
        }
    }

    /**
     * The role is resolved again from the room and app config, so it can differ from the token's
     * role. A MODERATOR counts as a login error in analytics, every other role as success, and
     * only participants have the room passed to the tracker. Room setup and the event token are
     * stored for every role before the role decides the state.
     */
    private fun onRoomLoggedIn(room: ModelRoom) {
        val userRole = resolveUserRole(room)

        with(AnalyticsTracker) {
            setUserRole(userRole.name)
            if (userRole != UserRole.MODERATOR) {
                trackEvent(TrackEvents.LOGIN_SUCCESS)
            } else {
                trackError(EventAuthError.LOGIN_ERROR_MODERATOR)
            }

            if (userRole.isParticipant()) {
                setRoom(room)
            }
        }

        RoomSetup(getApplication(), room).execute()
        storage.setEventToken(room.getEvent().getToken())

        when (userRole) {
            UserRole.MODERATOR -> {
                loginStateLiveData.n(LoginState.Error(title = null, message = getAppString(R.string.error_moderator_interface_not_available)))
            }

            UserRole.ROUTING -> {
                loginStateLiveData.n(LoginState.Error(title = null, message = getAppString(R.string.error_routing_interface_not_available)))
            }

            // Captions-only users get the room only when the event has captions and mobile
            // listening is on; otherwise the token is submitted again without the "-capt" suffix,
            // and Loading is handed out after that retry starts.
            UserRole.CAPTIONS_ONLY -> {
                if (room.getEvent().isCaptionsEnabled() && CoreUtils.isMobileListeningEnabled(storage.getAppConfig())) {
                    loginStateLiveData.n(LoginState.RoomSelected(room))
                } else {
                    retryWithoutCaptionsSuffix()
                    loginStateLiveData.n(LoginState.Loading)
                }
            }

            UserRole.INTERPRETER, UserRole.SPEAKER, UserRole.PARTICIPANT_HAS_VIDEO -> {
                loginStateLiveData.n(LoginState.Ready(room))
            }

            // RMTC stores the current token as the RMTC token, adds the room to the saved list
            // when remembering is on, and forces the room's role to RMTC.
            UserRole.RMTC -> {
                storage.setRmtcToken(token)
                addRoomToList(room, storage.getName())
                loginStateLiveData.n(LoginState.Ready(forceRmtcRole(room)))
            }

            UserRole.TRANSLATOR -> {
                room.setUserRole(UserRole.TRANSLATOR)
                loginStateLiveData.n(LoginState.Translator(room))
            }

            // Audio-only users get the Audio state only when the event has captions and mobile
            // listening is on; every other case gets Ready.
            UserRole.PARTICIPANT_AUDIO_ONLY -> {
                if (room.getEvent().isCaptionsEnabled()) {
                    if (CoreUtils.isMobileListeningEnabled(storage.getAppConfig())) {
                        loginStateLiveData.n(LoginState.Audio(room))
                    } else loginStateLiveData.n(LoginState.Ready(room))
                } else {
                    loginStateLiveData.n(LoginState.Ready(room))
                }
            }
        }
    }

    fun setEntryFlag(entryFlag: Boolean) {
        this.entryFlag = entryFlag
    }

    /**
     * fromDeepLink is set before submitting so submitTokenInternal keeps the stored deep-link
     * data.
     */
    fun loginWithFreshToken(token: String) {
        fromDeepLink = true
        submitTokenInternal(token)
    }

    fun getStoredAd() = storage.getAdFromDeepLink()

    // Submits the current token again without the captions suffix
    private fun retryWithoutCaptionsSuffix() {
        // For example, "abc-capt" is submitted as "abc"; a token without the suffix is submitted
        // unchanged.
        submitTokenInternal(token.removeSuffix("-capt"))
    }

    /**
     * Pure helper; it reads and changes no state.
     */
    fun withoutCaptSuffix(token: String): String {
        return token.removeSuffix("-capt")
    }

    private fun resolveUserRole(room: ModelRoom): UserRole {
        return roleResolver.resolveRole(room, storage.getAppConfig())
    }

    /**
     * With loginInfo present, not speaker-blocked, having a password and mobile-restricted, the
     * login uses the stored password; otherwise it uses the typed name and no password. If
     * tokenData is null, the elvis return leaves before any login and before Loading.
     */
    fun submitName(name: String) {
        storage.setName(name)

        if (loginInfo != null && !loginInfo!!.isSpeakerBlocked() && loginInfo!!.hasPassword() && loginInfo!!.getToggles()?.getMobileRestricted() == true) {
            loginToEventNoMfa(
                token = tokenData?.getToken() ?: return,
                name = storage.getName(),
                pinOrPassword = storage.getPassword()
            )
            loginStateLiveData.n(LoginState.Loading)
        } else {
            loginToEventNoMfa(
                token = tokenData?.getToken() ?: return,
                name = name,
                pinOrPassword = null
            )
            loginStateLiveData.n(LoginState.Loading)
        }
    }

    /**
     * Trims the token, parses it, stores the last token and server URLs, and routes by role; for
     * example, " abc " becomes "abc" before parsing. Only non-deep-link submissions clear stored
     * deep-link data.
     */
    fun submitTokenInternal(token: String) {
        this.token = token.trim()
        if (!fromDeepLink) {
            storage.setDeepLinkData(null)
        }

        AnalyticsTracker.trackEvent(TrackEvents.LOGIN_BTN_CLICK)

        // Whitespace and invalid-token failures become error states and end the call; any other
        // exception is rethrown.
        try {
            tokenData = tokenParser.parse(this.token)
        } catch (exception: Exception) {
            if (exception is TokenHasWhitespacesException) { // Token has whitespaces
                loginStateLiveData.n(LoginState.Error(title = null, message = getApplication<Application>().getString(
                        R.string.error_token_cant_contain_whitespaces)))
            } else if (exception is InvalidTokenException) { // Invalid token
                loginStateLiveData.n(LoginState.Error(title = null, message = getApplication<Application>().getString(
                        R.string.error_invalid_token)))
            } else {
                throw exception
            }

            return
        }

        // The last token is stored only after a successful parse.
        storage.setLastToken(this.token)
        // Unless auto-login is on, a stored password saved for another token is dropped; for
        // example, a password saved for token A is cleared when B is submitted, but kept when A is
        // submitted again.
        if (!autoLoginEnabled) {
            val savedToken = storage.getPasswordToken()
            if (savedToken.isNotNullOrEmpty() && this.token != savedToken) {
                storage.setPassword(null)
            }
        }
        // Base and socket URLs are stored before routing so the check request uses the servers
        // named in the token.
        saveTokenInfo(tokenData!!)

        routeByRole(tokenData!!)
        pendingDeepLink = null
    }

    fun getSourceFromDeepLink(): String {
        return sourceFromDeepLink
    }

    fun setSourceFromDeepLink(source: String) {
        sourceFromDeepLink = source
    }

    fun getAdFromDeepLink(): String {
        return adFromDeepLink
    }

    fun setAdFromDeepLink(ad: String) {
        adFromDeepLink = ad
    }

    fun setPendingKey(key: String) {
        pendingKey = key
    }

    fun saveDeepLinkSource(sourceFromDeepLink: String) {
        storage.setSourceFromDeepLink(sourceFromDeepLink)
    }

    fun saveAdFromDeepLink(adFromDeepLink: String) {
        storage.setAdFromDeepLink(adFromDeepLink)
    }

    fun clearAdFromDeepLink() {
        storage.setAdFromDeepLink("")
    }

    fun saveDeepLinkData(value: String?) {
        storage.setDeepLinkData(value)
    }

    fun savePackageName(packageName: String) {
        storage.setPackageName(packageName)
    }

    fun savePackageActivity(packageActivity: String) {
        storage.setPackageActivity(packageActivity)
    }

    /**
     * Copies the token's base and socket URLs into the REST config.
     */
    private fun saveTokenInfo(tokenData: SessionAuth) {
        restApiConfigStorage.setBaseUrl(tokenData.getBaseUrl())
        restApiConfigStorage.setSocketUrl(tokenData.getSocketUrl())
    }

    /**
     * Clears the last token by storing an empty string instead of null.
     */
    fun clearStoredToken() {
        storage.setLastToken("")
    }

    /**
     * Moderator and routing tokens are rejected locally without a network call; the other listed
     * roles go to the token check with the parsed token and role.
     */
    private fun routeByRole(tokenData: SessionAuth) {
        when (tokenData.getUserRole()) {
            UserRole.MODERATOR -> showModeratorUnavailable()

            UserRole.ROUTING -> showRoutingUnavailable()

            UserRole.CAPTIONS_ONLY,
            UserRole.INTERPRETER,
            UserRole.SPEAKER,
            UserRole.RMTC,
            UserRole.TRANSLATOR,
            UserRole.PARTICIPANT_HAS_VIDEO,
            UserRole.PARTICIPANT_AUDIO_ONLY,
                -> checkTokenInternal(token = tokenData.getToken(), role = tokenData.getUserRole())
        }
    }

    /**
     * A null or empty stored list returns false without parsing.
     */
    fun hasSavedRooms(): Boolean {
        if (!storage.getRoomListJson().isNullOrEmpty()) {
            return RoomListProcessor.fromJson(storage.getRoomListJson()!!).isNotEmpty()
        }
        return false
    }

    /**
     * True when any saved entry carries the current token.
     */
    fun isCurrentRoomSaved(): Boolean {
        return RoomListProcessor.fromJson(storage.getRoomListJson())
            .filter { it.getToken() == token }
            .isNotEmpty()
    }

    /**
     * Does nothing unless remembering is on; otherwise it adds an entry built from the room's
     * event name and token plus stored values, dated today, and starts the usage update for it.
     */
    private fun addRoomToList(room: ModelRoom, name: String?) {
        if (storage.isRememberDataEnabled()) {
            val newRoom = RoomListModel(
                eventName = getEventName(room),
                orgName = name,
                orgId = storage.getPassword(),
                eventId = storage.getSavedToken(),
                token = room.getEvent().getToken(),
                role  = "",
                lastUsingData = formatDate()
            )

            storage.setRoomListJson(RoomListProcessor.addRoom(storage.getRoomListJson(), newRoom))

            updateRoomData(newRoom)
        }
    }

    /**
     * Changes the given room in place and returns that same instance.
     */
    private fun forceRmtcRole(room: ModelRoom): ModelRoom {
        room.setUserRole(UserRole.RMTC)
        return room
    }

    /**
     * The display name is preferred; an empty or null one falls back to the event name.
     */
    private fun getEventName(room: ModelRoom): String {
        return (if (room.getEvent().getDisplayName().isNotNullOrEmpty())
            room.getEvent().getDisplayName()
        else
            room.getEvent().getName()).toString()
    }

    /**
     * Current date as day.month.year, using the default locale.
     */
    private fun formatDate(): String {
        return SimpleDateFormat(
            "dd.MM.yyyy",
            Locale.getDefault()
        ).format(Date())
    }
    /**
     * Same pattern as formatDate with the time of day added.
     */
    private fun formatDateTime(): String {
        return SimpleDateFormat(
            "dd.MM.yyyy, HH:mm:ss",
            Locale.getDefault()
        ).format(Date())
    }
    /**
     * Moves the entry for the current token to the top and writes the list back.
     */
    fun updateRoomListOrder() {
        val unSort =
            RoomListProcessor.fromJson(storage.getRoomListJson())
        val resorted = RoomListProcessor.moveToTop(token, unSort)
        storage.setRoomListJson(RoomListProcessor.toJson(resorted))
    }
    /**
     * The saved list is read before the job starts, so the update is applied to that snapshot.
     * Only EventUsageData results change anything: the entry gets the current time, used and limit
     * values, replaces its match in the list, and the last usage update time is stored; errors are
     * not handled.
     */
    fun updateRoomData(roomListModel: RoomListModel) {
        val roomList =
            RoomListProcessor.fromJson(storage.getRoomListJson())
        checkTokenJob?.cancel()
        checkTokenJob = viewModelScope.launch {
            getRoomUsageData.execute().apply {
                getData()?.let  {
                    when(it){
                        is EventUsageData -> {
                            roomListModel.setLastUsingData(formatDateTime())
                            roomListModel.setUsed(it.getUsed())
                            roomListModel.setLimit(it.getLimit())

                            storage.setRoomListJson(
                                RoomListProcessor.toJson(
                                    RoomListProcessor.updateRoom(
                                        roomList,
                                        roomListModel
                                    ))
                            )
                            storage.setLastUsageUpdate(formatDateTime())
                        }
                    }
                }
            }
        }
    }
}
