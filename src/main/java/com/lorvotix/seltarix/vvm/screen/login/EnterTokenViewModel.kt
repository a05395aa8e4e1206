/*
 * Drives the token-entry login screen: it loads the stored token when the view is created, keeps
 * it trimmed and saved while the user types, and on connect decodes it into a key and starts
 * EnterToEventUseCase. This view model is also the use case's output and error output, so each
 * override below turns one use-case outcome into a ViewState published through viewState. The use
 * case hands back its EnterToEventInput through the anonymous Input's listen, and onNameSubmit and
 * onViewDestroyed later reach the running flow through it. On creation, a DeepLink launch connects
 * automatically, while a launch without a wired headset shows the headset notification only while
 * the shared connectDialogShown flag is still false.
 */
package com.lorvotix.seltarix.vvm.screen.login

import android.content.Context
import android.os.Handler

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent

import com.lorvotix.seltarix.Analytics
import com.lorvotix.seltarix.R
import com.lorvotix.seltarix.TrackEvents
import com.lorvotix.seltarix.application.AppLaunchTrigger
import com.lorvotix.seltarix.application.AppLaunchTriggerManager
import com.lorvotix.seltarix.application.Seltarix
import com.lorvotix.seltarix.application.StringResources
import com.lorvotix.seltarix.data.PreferenceBean
import com.lorvotix.seltarix.data.misc.HeadsetManager
import com.lorvotix.seltarix.data.network.ResourceNotFoundException
import com.lorvotix.seltarix.model.core.logic.usecase.UseCase
import com.lorvotix.seltarix.model.core.logic.usecase.entertoevent.EnterToEventErrorOutput
import com.lorvotix.seltarix.model.core.logic.usecase.entertoevent.EnterToEventInput
import com.lorvotix.seltarix.model.core.logic.usecase.entertoevent.EnterToEventOutput
import com.lorvotix.seltarix.model.core.logic.usecase.entertoevent.EnterToEventUseCase
import com.lorvotix.seltarix.model.core.`object`.VideoDisplayMode
import com.lorvotix.seltarix.model.core.`object`.key.DecodableKey
import com.lorvotix.seltarix.model.core.`object`.key.DefaultDecodableKey
import com.lorvotix.seltarix.model.core.`object`.key.Key
import com.lorvotix.seltarix.model.core.`object`.key.exception.InvalidTokenException
import com.lorvotix.seltarix.model.core.`object`.key.exception.KeyContainsWhitespacesException
import com.lorvotix.seltarix.model.core.`object`.key.exception.KeyDecodeException
import com.lorvotix.seltarix.model.core.service.EventService
import com.lorvotix.seltarix.model.core.storage.MutableEventStorage
import com.lorvotix.seltarix.model.core.storage.MutableSessionStorage
import com.lorvotix.seltarix.model.core.storage.MutableUserStorage
import com.lorvotix.seltarix.model.core.storage.MutableVideoDisplayModeStorage
import com.lorvotix.seltarix.model.data.storage.MutableServiceConfigsStorage
import com.lorvotix.seltarix.model.data.transfer.provider.SeltarixProvider
import com.lorvotix.seltarix.ui.common.CompoundViewState
import com.lorvotix.seltarix.ui.common.ViewState
import com.lorvotix.seltarix.vvm.screen.login.state.ConnectionButtonEnabled
import com.lorvotix.seltarix.vvm.screen.login.state.HeadsetConnectionNotificationVisible
import com.lorvotix.seltarix.vvm.screen.login.state.NameInputVisible
import com.lorvotix.seltarix.vvm.screen.login.state.Notification
import com.lorvotix.seltarix.vvm.screen.login.state.ProgressGone
import com.lorvotix.seltarix.vvm.screen.login.state.ProgressVisible
import com.lorvotix.seltarix.vvm.screen.login.state.TokenPrefilled

import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.UUID

class EnterTokenViewModel(
    private val context: Context,
    private val eventService: EventService,
    private val seltarixProvider: SeltarixProvider,
    private val preferenceBean: PreferenceBean,
    private val serviceConfigsStorage: MutableServiceConfigsStorage,
    private val eventStorage: MutableEventStorage,
    private val sessionStorage: MutableSessionStorage,
    private val userStorage: MutableUserStorage,
    private val videoDisplayModeStorage: MutableVideoDisplayModeStorage,
    private val headsetManager: HeadsetManager,
    private val stringResources: StringResources,
    private val appLaunchTriggerManager: AppLaunchTriggerManager
) : LifecycleObserver, EnterToEventOutput, EnterToEventErrorOutput {

    companion object {
        /**
         * Lives in the companion, so it is shared by every EnterTokenViewModel: once one instance
         * sets it, later instances skip the headset notification until something resets it.
         */
        var connectDialogShown = false
    }

    /**
     * Assigned by the use case through listen when connect() builds its Input, and stays null
     * until the first connect attempt.
     */
    private var enterToEventInput: EnterToEventInput? = null
    /**
     * This is the trimmed token from the latest input or from userStorage. connect() returns early
     * when it is null.
     */
    private var token: String? = null

    private val _viewState = MutableLiveData<ViewState<EnterTokenView>>()
    /**
     * Read-only view of _viewState for observers; every state change in this class goes through
     * _viewState.value.
     */
    val viewState: LiveData<ViewState<EnterTokenView>> = _viewState

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onViewCreated() {
        // Loaded here so that connect() can use the stored token even if the user never edits the
        // field.
        token = userStorage.token()
        if (appLaunchTriggerManager.trigger() == AppLaunchTrigger.DeepLink) {
            appLaunchTriggerManager.clear()
            _viewState.value = CompoundViewState(
                listOf(
                    TokenPrefilled(userStorage.token()),
                    ConnectionButtonEnabled(tokenNotBlank(userStorage.token()))
                )
            )
            // Handler() binds to the current thread's looper, so connect() runs after this
            // ON_CREATE callback returns and after the prefilled state has been set.
            Handler().post {
                connect()
            }
        } else if (!connectDialogShown && !headsetManager.wiredHeadsetConnected()) {
            // Set before the state is published so that the notification is shown at most once;
            // dismissing it calls onHeadsetConnectionNotificationRead, which connects.
            connectDialogShown = true
            _viewState.value = CompoundViewState(
                listOf(
                    TokenPrefilled(userStorage.token()),
                    ConnectionButtonEnabled(tokenNotBlank(userStorage.token())),
                    HeadsetConnectionNotificationVisible(true, true)
                )
            )
        } else {
            _viewState.value = CompoundViewState(
                listOf(
                    TokenPrefilled(userStorage.token()),
                    ConnectionButtonEnabled(tokenNotBlank(userStorage.token()))
                )
            )
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onViewDestroyed() {
        enterToEventInput?.cancel()
    }

    fun onTokenChange(token: String) {
        // Trimmed before storing, so "  abc " is saved as "abc", and whitespace-only input becomes
        // "" and is saved as null in userStorage.
        this.token = token.trim()
        if (tokenNotBlank(this.token)) {
            userStorage.setToken(this.token)
        } else {
            userStorage.setToken(null)
        }
        _viewState.value = ConnectionButtonEnabled(tokenNotBlank(this.token))
    }

    fun onHeadsetConnectionNotificationRead() {
        connect()
    }

    fun onConnectClick() {
        Analytics.logEvent(TrackEvents.LOGIN_BTN_CLICK)
        connect()
    }

    fun onNameSubmit(name: String) {
        // Saved before being forwarded, so a later onSpeakerNameRequested prefills the field with
        // this name.
        userStorage.setName(name)
        enterToEventInput!!.submitName(name)
    }

    override fun onSpeakerNameRequested() {
        // The use case asks for a speaker name. The connection button is enabled so that the user
        // can submit it.
        _viewState.value = NameInputVisible(
            initialName = userStorage.name(),
            connectionButtonEnabled = ConnectionButtonEnabled(true)
        )
    }

    override fun onStartEnteringToEvent() {
        _viewState.value = ProgressVisible(R.string.connecting)
    }

    override fun onEventSuccessfullyReceived() {
        _viewState.value = ProgressGone()
    }

    /**
     * ResourceNotFoundException shows the event-disabled message, and any other error shows its
     * localized message. The button is re-enabled and the progress hidden so that the user can
     * retry.
     */
    override fun onException(e: Throwable) {
        _viewState.value = CompoundViewState(
            listOf(
                ConnectionButtonEnabled(true),
                ProgressGone(),
                when (e) {
                    is ResourceNotFoundException -> {
                        Notification(message = stringResources.string(R.string.event_is_disabled))
                    }
                    else -> Notification(message = e.localizedMessage)
                }
            )
        )
    }

    override fun onModeratorAccessDenied() {
        _viewState.value = CompoundViewState(
            listOf(
                ConnectionButtonEnabled(true),
                Notification(message = stringResources.string(R.string.moderator_interface_not_available))
            )
        )
    }

    override fun onLargeStreamsForNonAudienceDenied() {
        _viewState.value = CompoundViewState(
            listOf(
                ConnectionButtonEnabled(true),
                Notification(message = stringResources.string(R.string.large_streams_accessible_by_audience_only))
            )
        )
    }

    override fun onStreamIsBlocked() {
        _viewState.value = CompoundViewState(
            listOf(
                ConnectionButtonEnabled(true),
                ProgressGone(),
                Notification(message = stringResources.string(R.string.mobile_access_blocked))
            )
        )
    }

    override fun onStreamForAudienceIsBlocked() {
        _viewState.value = CompoundViewState(
            listOf(
                ConnectionButtonEnabled(true),
                ProgressGone(),
                Notification(message = stringResources.string(R.string.event_not_available_for_audience))
            )
        )
    }

    /**
     * Null, "" and "   " all give false, and "a" gives true.
     */
    private fun tokenNotBlank(token: String?) = token != null && token.isNotBlank()

    private fun connect() {
        // The button is disabled before any work starts so that taps cannot start a second attempt
        // while this one runs. The decode-failure path re-enables it, and the use case's error
        // callbacks re-enable it too.
        _viewState.value = ConnectionButtonEnabled(false)

        val decodableKey: DecodableKey = DefaultDecodableKey(token ?: return)
        try {
            decodableKey.decode()
        } catch (e: KeyDecodeException) {
            // Whitespace and invalid-token failures get their own messages, and any other
            // KeyDecodeException goes through onException, which also re-enables the button and
            // hides the progress.
            when (e) {
                is KeyContainsWhitespacesException ->
                    _viewState.value =
                        Notification(
                            message =
                            stringResources.string(R.string.token_cant_contain_whitespaces)
                        )
                is InvalidTokenException ->
                    _viewState.value = Notification(
                        message = stringResources.string(R.string.invalid_token)
                    )
                else -> onException(e)
            }
            // The button is re-enabled after the notification so that the user can correct the
            // token and try again; the return keeps a bad key out of the use case.
            _viewState.value = ConnectionButtonEnabled(true)
            return
        }
        val key: Key = decodableKey.key()

        // This Input only records the callback the use case registers, so that submitName and
        // cancel can reach the flow after execute().
        val input = object : UseCase.Input<EnterToEventInput>() {
            override fun listen(callback: EnterToEventInput) {
                enterToEventInput = callback
            }
        }
        // The token is written to preferences only once it has decoded into a key.
        preferenceBean.setLoginToken(token)
        preferenceBean.savePrefsToken()

        // The UUID is generated only on the first connect that finds none and is kept for every
        // later one.
        if (preferenceBean.getUuid() == null) {
            preferenceBean.setUuid(UUID.randomUUID().toString())
        }

        // Video display mode is set to OUTGOING before each connect attempt.
        preferenceBean.setVideoDisplayModeSilently(VideoDisplayMode.OUTGOING)

        // This object is passed as both output and errorOutput. uiScheduler is the Android main
        // thread, which the callbacks need because they set LiveData.value, and that is allowed
        // only on the main thread.
        val validationUseCase = EnterToEventUseCase(
            context = context,
            key = key,
            eventService = eventService,
            seltarixProvider = seltarixProvider,
            serviceConfigsStorage = serviceConfigsStorage,
            eventStorage = eventStorage,
            sessionStorage = sessionStorage,
            videoDisplayModeStorage = videoDisplayModeStorage,
            router = Seltarix.INSTANCE!!.router,
            input = input,
            output = this,
            errorOutput = this,
            uiScheduler = AndroidSchedulers.mainThread(),
            preferenceBean = preferenceBean
        )
        // Starts the flow. Results arrive later through the overrides above, not as a return
        // value.
        validationUseCase.execute()
    }
}
