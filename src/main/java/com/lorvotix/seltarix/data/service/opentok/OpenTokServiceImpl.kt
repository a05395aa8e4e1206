/*
 * Runs as an Android service that keeps one main OpenTok session, sourceOpenTokSession, for every
 * user and adds one secondary session chosen by the room role: speaker, interpreter or audience.
 * connect() picks a role path that joins the main session first and then, in its completion
 * callback, joins or switches the secondary session. Session changes disconnect the current
 * secondary session and connect to the target from inside its doOnDisconnected callback.
 * Auto-volume uses the secondary session's audio level to mute the main session's incoming audio
 * while someone speaks, and delayHandler switches it back after a delay. Each visible change
 * rebuilds a full ServiceState and pushes it to a BehaviorSubject, while audio levels go to two
 * separate subjects.
 */
package com.lorvotix.seltarix.data.service.opentok

import android.app.Service
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.media.AudioManager
import android.os.Handler
import android.os.Looper
import android.telephony.TelephonyManager
import android.util.Log
import android.view.TextureView
import android.view.View
import androidx.preference.PreferenceManager
import com.lorvotix.seltarix.R
import com.lorvotix.seltarix.application.Seltarix
import com.lorvotix.seltarix.common.android.extension.announceConnectedToSession
import com.lorvotix.seltarix.common.android.extension.getAudioManager
import com.lorvotix.seltarix.data.AppState
import com.lorvotix.seltarix.data.ChannelConnection
import com.lorvotix.seltarix.data.DataLayer
import com.lorvotix.seltarix.data.PreferenceBean
import com.lorvotix.seltarix.data.TransitionState
import com.lorvotix.seltarix.data.service.DefaultSessionStreamListChangeAnalyzer
import com.lorvotix.seltarix.data.service.IncomingVideoSubscriptionStorage
import com.lorvotix.seltarix.data.service.MemoryIncomingVideoSubscriptionStorage
import com.lorvotix.seltarix.data.service.PhoneCallStateListener
import com.lorvotix.seltarix.data.service.SessionStreamListChangeAnalyzer
import com.lorvotix.seltarix.data.service.audio.BackgroundMusicManager
import com.lorvotix.seltarix.data.service.audio.MultiSessionBackgroundMusicManager
import com.lorvotix.seltarix.data.service.audio.SingleSessionBackgroundMusicManager
import com.lorvotix.seltarix.data.service.audio.normalizeAudioLevel
import com.lorvotix.seltarix.data.service.audio.VolumeSettingsObserver
import com.lorvotix.seltarix.data.service.session.AudienceOpenTokSession
import com.lorvotix.seltarix.data.service.session.BaseInOpenTokSession
import com.lorvotix.seltarix.data.service.session.BaseInOutOpenTokSession
import com.lorvotix.seltarix.data.service.session.BaseOpenTokSession
import com.lorvotix.seltarix.data.service.session.InterpreterOpenTokSession
import com.lorvotix.seltarix.data.service.session.SourceOpenTokSession
import com.lorvotix.seltarix.data.service.session.SpeakerOpenTokSession
import com.lorvotix.seltarix.data.service.stattracker.StatTracker
import com.lorvotix.seltarix.data.view.SeltarixSession
import com.lorvotix.seltarix.data.view.UserRole
import com.lorvotix.seltarix.data.view.isAudience
import com.lorvotix.seltarix.model.core.OpenTokApiKeyProvider
import com.lorvotix.seltarix.model.core.Settings
import com.lorvotix.seltarix.model.core.format.WithoutOpenTokMentionString
import com.lorvotix.seltarix.model.core.`object`.AudioOutputTarget
import com.lorvotix.seltarix.model.core.`object`.descriptor.SessionDescriptor
import com.lorvotix.seltarix.model.core.utils.AppStateInterpreter
import com.lorvotix.seltarix.model.service.BindListenableService
import com.lorvotix.seltarix.model.service.ServiceState
import com.opentok.android.AudioDeviceManager
import com.opentok.android.BaseAudioDevice
import com.opentok.android.SeltarixAudioDevice
import com.opentok.android.OpentokError
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.Subject
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

private const val SILENCE_LEVEL: Float = 0.01F
private const val SILENCE_DELAY_MILLIS_DISABLED: Long = 1000L
/**
 * Five times the disabled delay, so 5 * 1000 = 5000 ms.
 */
private const val SILENCE_DELAY_MILLIS_MUTED: Long = 5 * SILENCE_DELAY_MILLIS_DISABLED
private const val SILENCE_DELAY_MILLIS_ON_CONNECTED: Long = SILENCE_DELAY_MILLIS_DISABLED

/**
 * Same text as the tags that onCreate and the reconnect methods pass to
 * addOnStreamDroppedListener.
 */
private const val SPEAKER_KEY = "Speaker"
private const val INTERPRETER_KEY = "Interpreter"
private const val AUDIENCE_KEY = "Audience"

/**
 * Acts as the source session's global SessionCallback, so that session's connect, disconnect,
 * reconnect, error and audio-level events come back to the overrides near the end of this class.
 */
class OpenTokServiceImpl : BindListenableService<OpenTokService>(), OpenTokService,
    SourceOpenTokSession.SessionCallback {

    @Inject
    lateinit var openTokApiKeyProvider: OpenTokApiKeyProvider

    @Inject
    lateinit var settings: Settings

    @Inject
    lateinit var preferenceBean: PreferenceBean

    @Inject
    lateinit var dataLayer: DataLayer

    @Inject
    lateinit var appStateInterpreter: AppStateInterpreter

    /**
     * Built in onCreate, so calling any service method before onCreate throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var sourceOpenTokSession: SourceOpenTokSession
    /**
     * Created in onCreate only for the interpreter role, and otherwise stays null, which is why
     * every use goes through a safe call.
     */
    private var interpreterOpenTokSession: BaseInOutOpenTokSession? = null
    /**
     * Created in onCreate only for the speaker role, and also used as the fallback secondary
     * session in the auto-volume methods.
     */
    private var speakerOpenTokSession: BaseInOpenTokSession? = null

    /**
     * Created in onCreate only when isAudience(userRole) holds, and preferred over
     * speakerOpenTokSession when the auto-volume methods pick a secondary session.
     */
    private var audienceOpenTokSession: BaseInOpenTokSession? = null
    /**
     * Remembers that auto-volume was on when a phone call began, so onPhoneCallStateIdle can
     * restore it; false when there is nothing to restore.
     */
    private var tmpAutovolume = false
    /**
     * Non-null exactly while the receiver is registered; registerPhoneStateCallback uses this to
     * avoid a second registration.
     */
    private var phoneCallStateListener: PhoneCallStateListener? = null
    /**
     * Set true at the end of connect and false on disconnect or destroy; setAudioOutputTarget,
     * playBgMusic and stopBgMusic do nothing while it is false.
     */
    private var isConnected = false
    private var volumeLevelObserver: VolumeSettingsObserver? = null
    /**
     * Main-looper handler that holds at most the one delayed switch back to main-session audio,
     * because every post and cancel first clears all of its callbacks.
     */
    private val delayHandler = Handler(Looper.getMainLooper())

    /**
     * Replaced on each connect and shut down and nulled on disconnect; while it is null,
     * trackSessionStarted and trackSessionFinished do nothing.
     */
    private var statTracker: StatTracker? = null

    /**
     * A BehaviorSubject, so a new subscriber at once gets the latest snapshot pushed by
     * notifyServiceStateChanged.
     */
    private val stateSubject: Subject<ServiceState> = BehaviorSubject.create()

    private var currentState: OpenTokService.State = OpenTokService.State.DISCONNECTED

    override val state: OpenTokService.State
        get() = currentState

    /**
     * Last reported error; it goes into every state snapshot until markLastErrorViewed clears it.
     */
    private var error: Throwable? = null

    /**
     * Current transition, written only through setTransitionState except in disconnect, which
     * resets it without emitting.
     */
    private var transitionState = TransitionState.NONE

    /**
     * Starts from USE_AUTOVOLUME, then onCreate recomputes it from preferences, the role and
     * whether the room has a floor session.
     */
    private var isAutoVolumeEnabled = USE_AUTOVOLUME

    /**
     * Created in onCreate and handed to the source session, so both read the same incoming-video
     * subscription flag; the !! in the snapshot builders relies on onCreate having run.
     */
    private var incomingVideoSubscriptionStorage: IncomingVideoSubscriptionStorage? = null
    /**
     * Fed by onSubscriberAudioLevelUpdated, which gets levels from the interpreter session and
     * from the secondary-level path of the speaker and audience sessions.
     */
    private val subscriberAudioLevelSubject: BehaviorSubject<Float> = BehaviorSubject.create()
    /**
     * Fed by onPublisherAudioLevelUpdated, including the value that the interpreter session passes
     * when a stream drops.
     */
    private val publisherAudioLevelSubject: BehaviorSubject<Float> = BehaviorSubject.create()

    /**
     * Fires when the incoming-video subscription status changes, so the UI gets a new snapshot.
     */
    private val onIncomingVideoStatusChangeListener: (Boolean) -> Unit = {
        notifyServiceStateChanged()
    }

    /**
     * Holds the analyzer built by the latest setSessionParamsChangeListeners call, so
     * removeSessionParamsChangeListeners can stop it.
     */
    private var mainSessionStreamListChangeAnalyzer: SessionStreamListChangeAnalyzer? = null


    /**
     * Installed on the source session by setSessionParamsChangeListeners and removed again with
     * null; both outgoing-video events only trigger a new snapshot.
     */
    private val onVideoChangeCallback = object : SourceOpenTokSession.OnVideoChangeCallback {

        override fun onVideoEnabled(view: View) {
            notifyServiceStateChanged()
        }

        override fun onVideoDisabled() {
            notifyServiceStateChanged()
        }

    }

    /**
     * Emits a new snapshot only when the value really changes, so setting the same value twice
     * sends nothing.
     */
    override var isVideoFullscreen = false
        set(value) {
            if (field != value) {
                field = value
                notifyServiceStateChanged()
            }
        }

    /**
     * Read from the stored room on every access, so each role check reflects the current
     * preferences rather than a cached value.
     */
    private val userRole: UserRole
        get() = preferenceBean.getRoom().getUserRole()

    /**
     * Maps the boolean loudspeaker setting onto one of the two output targets that
     * setAudioOutputTarget handles.
     */
    private val settingsOutputMode: AudioOutputTarget
        get() = if (settings.shouldUseLoudspeaker()) AudioOutputTarget.LOUDSPEAKER else AudioOutputTarget.EARPIECE

    /**
     * START_NOT_STICKY tells Android not to recreate the service after the process is killed.
     */
    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        return Service.START_NOT_STICKY
    }

    /**
     * Returns a view only while outgoing video is publishing, so callers get null while the camera
     * is off.
     */
    override fun getOutgoingVideoView(): View? {
        return when {
            sourceOpenTokSession.isVideoPublishing() -> sourceOpenTokSession.getOutgoingVideoView()
            else -> null
        }
    }

    /**
     * The zoom getters below only forward to the source session's outgoing video.
     */
    override fun getZoomFactor(): Float {
        return sourceOpenTokSession.outgoingVideoZoomFactor()
    }

    override fun getMaxZoomFactor(): Float {
        return sourceOpenTokSession.outgoingVideoMaxZoomFactor()
    }

    override fun getMaxZoomLevel(): Int {
        return sourceOpenTokSession.outgoingVideoMaxZoomLevel()
    }

    override fun isOutgoingVideoZoomSupported(): Boolean {
        return sourceOpenTokSession.outgoingVideoZoomSupported()
    }

    private fun updateAudioOutputBasedOnSettings() {
        // Passes through setAudioOutputTarget, which only acts while isConnected is true.
        setAudioOutputTarget(settingsOutputMode)
    }

    override fun onCreate() {
        // Injection must come first, because the session constructors below read the API key
        // provider and preferenceBean.
        Seltarix.get(this).component.inject(this)
        incomingVideoSubscriptionStorage = MemoryIncomingVideoSubscriptionStorage()
        // The source session is always created; only for speakers does it get an audio-level
        // callback that attaches a publisher with neither audio nor video the first time a level
        // arrives, so setMicOn later finds isPublisherAttached true and can enable the audio
        // track.
        sourceOpenTokSession = SourceOpenTokSession(
            context = this,
            apiKey = openTokApiKeyProvider.getApiKey(),
            publisherName = preferenceBean.getName(),
            incomingVideoSubscriptionStorage = incomingVideoSubscriptionStorage!!,
            onAudioLevelUpdated = if (shouldUseSpeakerSession()) {
                { _ ->

                    if (!sourceOpenTokSession.isPublisherAttached()) {
                        sourceOpenTokSession.attachPublisherWithOutAudioOrVideo(null)
                    }

                }
            } else null
        )
        // Routes the source session's lifecycle and error events to this service's SessionCallback
        // overrides.
        sourceOpenTokSession.setGlobalSessionCallback(this)
        if (shouldUseSpeakerSession()) {
            // Level changes use a 5000 ms silence delay, so after the speaker's secondary audio
            // goes quiet the main audio returns five seconds later, unless new sound cancels that.
            speakerOpenTokSession = SpeakerOpenTokSession(
                context = this, apiKey = openTokApiKeyProvider.getApiKey(),
                onAudioLevelChanged = {
                    onSecondaryAudioLevelChanged(it, 5000)
                }).apply {
                // A dropped stream goes down the same path with 1000 ms; in handleAutovolume a
                // delay of exactly 1000 forces the switch back even when the flag shows the
                // secondary session is not being listened to.
                addOnStreamDroppedListener("Speaker") {
                    onSecondaryAudioLevelChanged(
                        it,
                        1000
                    )
                }
            }
        }
        // The interpreter session feeds both level subjects directly and takes no part in
        // auto-volume.
        if (shouldUseInterpreterSession()) {
            interpreterOpenTokSession = InterpreterOpenTokSession(
                context = this,
                apiKey = openTokApiKeyProvider.getApiKey(),
                onSubscriberAudioLevelUpdated = ::onSubscriberAudioLevelUpdated,
                onPublisherAudioLevelUpdated = ::onPublisherAudioLevelUpdated
            ).apply {
                // When a stream drops, the listener's value goes to the publisher-level subject.
                addOnStreamDroppedListener("Interpreter", ::onPublisherAudioLevelUpdated)
            }
        }

        // Set up like the speaker session: 5000 ms after silence, 1000 ms after a dropped stream.
        if (shouldUseAudienceAdditionalSession()) {
            audienceOpenTokSession = AudienceOpenTokSession(
                context = this,
                apiKey = openTokApiKeyProvider.getApiKey(),
                onAudioLevelChanged = {
                    onSecondaryAudioLevelChanged(it, 5000)
                },
            ).apply {
                addOnStreamDroppedListener("Audience") {
                    onSecondaryAudioLevelChanged(it, 1000)
                }
            }
        }
        //set listener for knowing, has video output from other participants
        incomingVideoSubscriptionStorage?.addSubscriptionStatusChangeListener(
            onIncomingVideoStatusChangeListener
        )

        currentState = OpenTokService.State.DISCONNECTED

        // Puts the platform audio into voice-call mode for the whole life of the service.
        getAudioManager().mode = AudioManager.MODE_IN_COMMUNICATION
        var sharedPreferences = PreferenceManager.getDefaultSharedPreferences(applicationContext)
        // Audience users need both the room's permission and the stored preference for
        // auto-volume, and only they get a background music manager.
        if (isAudience(userRole)) {
            isAutoVolumeEnabled = preferenceBean.isAudienceAutovolumeAllowed() &&
                sharedPreferences.getBoolean(
                    "use_autovolume", false
                )
            // With a floor session the manager is built around the source session, and without one
            // it works from assets and preferences alone; both re-emit state on change.
            bgMusicManager = if (preferenceBean.getRoom().hasFloorSession()) {
                MultiSessionBackgroundMusicManager(
                    sourceOpenTokSession,
                    assets,
                    sharedPreferences
                ) {
                    notifyServiceStateChanged()
                }
            } else {
                SingleSessionBackgroundMusicManager(
                    assets,
                    sharedPreferences
                ) {
                    notifyServiceStateChanged()
                }
            }.apply {
                // The auto-volume flag is passed to the manager before init.
                setAutoVolumeEnabled(isAutoVolumeEnabled)
                init()
            }
        } else {
            // Other roles take the stored preference alone, and the line below narrows it further.
            isAutoVolumeEnabled =
                sharedPreferences.getBoolean("use_autovolume", false)
        }

        // Auto-volume needs a floor session in every role; for example, a speaker with the
        // preference on in a room without a floor ends up with it off.
        isAutoVolumeEnabled = isAutoVolumeEnabled && preferenceBean.getRoom().hasFloorSession()
        // The listener is kept in a field because SharedPreferences holds change listeners only
        // weakly; it is unregistered in onDestroy.
        sharedPreferences.registerOnSharedPreferenceChangeListener(sharedPrefListener)
        updateAudioOutputBasedOnSettings()
    }

    /**
     * Secondary-session levels feed the subscriber-level subject first and then the auto-volume
     * logic.
     */
    private fun onSecondaryAudioLevelChanged(level: Float, delay: Long) {
        onSubscriberAudioLevelUpdated(level)
        handleAutovolume(level, delay)
    }

    /**
     * Does nothing while auto-volume is off. A level of 0.2 mutes main audio once and cancels any
     * pending switch-back. A level of 0 with delay 5000 schedules the switch-back only if the
     * secondary session was being listened to. A level of 0 with delay 1000, from a dropped
     * stream, always schedules it.
     */
    private fun handleAutovolume(level: Float, delay: Long) {
        if (!isAutoVolumeEnabled) return

        if (level > 0.01f) {
            // Guards against repeating the mute on every loud sample; the flag is cleared only by
            // the silence branch.
            if (alreadyListeningSecondary) return
            // The normalized value is only used in the log line below.
            val normalizeAudioLevel = normalizeAudioLevel(level)
            alreadyListeningSecondary = true
            Log.i(
                "M_LEVEL",
                "Loud speak, level=$normalizeAudioLevel, now mute Main channel"
            )
            sourceOpenTokSession.setSubscribeToIncomingAudio(false)
            notifyAvChanged("AV Secondary")
            // Cancels a pending switch-back, so speech that resumes during the 5 s wait keeps main
            // audio muted.
            delayHandler.removeCallbacksAndMessages(null)
        } else {
            if (alreadyListeningSecondary || delay == 1000L) {
                alreadyListeningSecondary = false
                Log.i(
                    "M_LEVEL",
                    "Enjoy the silence, wait ${
                        TimeUnit.MILLISECONDS.toSeconds(
                            delay
                        )
                    } sec and switch to Main channel"
                )
                subscribeToMainSessionAudio(delay)
            }
        }
    }

    /**
     * True while main audio is muted in favour of the secondary session; both stream-received
     * listeners also set it.
     */
    private var alreadyListeningSecondary = false
    /**
     * Only the latest request survives: silence schedules a switch in 5000 ms, and a stream drop 2
     * s later replaces it with 1000 ms, so main audio returns 3 s after the silence began.
     */
    private fun subscribeToMainSessionAudio(delay: Long) {
        delayHandler.removeCallbacksAndMessages(null)
        notifyAvChanged("AV wait ${TimeUnit.MILLISECONDS.toSeconds(delay)} sec to switch to Source")

        // Runs on the main looper after the delay, turning main-session incoming audio back on.
        delayHandler.postDelayed({
            Log.i("M_LEVEL", "Switched to Main channel")
            sourceOpenTokSession.setSubscribeToIncomingAudio(true)
            notifyAvChanged("AV Source")
        }, delay)
    }

    /**
     * Tears down every session and the phone and volume observers; the tracker gets forceShutdown
     * here, whereas disconnect uses shutdown.
     */
    override fun onDestroy() {
        // Passing null means no completion callback is run for the source session.
        sourceOpenTokSession.disconnect(null)

        speakerOpenTokSession?.disconnect()
        interpreterOpenTokSession?.disconnect()
        audienceOpenTokSession?.disconnect()
        statTracker?.forceShutdown()

        isConnected = false
        unregisterPhoneStateCallback()
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(applicationContext)
        // Must use the same listener instance that onCreate registered, or the unregister call
        // would have no effect.
        sharedPreferences.unregisterOnSharedPreferenceChangeListener(sharedPrefListener)
        // Unregisters and drops the observer that connect created, so a later connect starts with
        // none.
        volumeLevelObserver?.unregister()
        volumeLevelObserver = null
    }

    /**
     * Reacts to three preference keys while the service lives and ignores all others.
     */
    private val sharedPrefListener =
        SharedPreferences.OnSharedPreferenceChangeListener { prefs, key ->
            when (key) {
                "use_autovolume" -> {
                    // The current flag is the default if the key has no value; enabling also needs
                    // a floor session, just as in onCreate.
                    if (prefs.getBoolean(key, isAutoVolumeEnabled) && preferenceBean.getRoom()
                            .hasFloorSession()
                    ) {
                        enableAutoVolume()
                    } else {
                        disableAutoVolume()
                    }
                }
                "enable_bg_music" -> {
                    // Music toggles only have an effect while connected, since playBgMusic and
                    // stopBgMusic check isConnected.
                    if (prefs.getBoolean(key, false)) playBgMusic() else stopBgMusic()
                }
                "use_loudspeaker" -> {
                    // Re-applies the route from settings, which again only takes effect while
                    // connected.
                    updateAudioOutputBasedOnSettings()
                }
            }
        }

    override fun connect() {
        // The SDK audio device is process-wide, so it is installed only once and kept across later
        // connects.
        if (AudioDeviceManager.getAudioDevice() == null) {
            AudioDeviceManager.setAudioDevice(SeltarixAudioDevice(this))
        }
        // A new tracker for each connect; disconnect shuts it down and clears it.
        statTracker = StatTracker(
            preferenceBean,
            true
        )
        // Left in CONNECTING until a role path's completion callback, or a change that finishes,
        // sets NONE.
        setTransitionState(TransitionState.CONNECTING)

        // Video and stream-list listeners are attached before the connect call, and disconnect
        // removes them.
        setSessionParamsChangeListeners(sourceOpenTokSession)

        // Only the first matching role path runs.
        when {
            shouldUseSpeakerSession() -> connectForSpeaker()
            shouldUseInterpreterSession() -> connectForInterpreter()
            shouldUseAudienceAdditionalSession() -> connectForAudience()
        }
        // Phone-call handling is active only between connect and disconnect or destroy.
        registerPhoneStateCallback()
        isConnected = true
        volumeLevelObserver?.unregister()
        // Replaces any previous observer; the empty callback means volume changes are only
        // observed here.
        volumeLevelObserver = VolumeSettingsObserver(this)
        volumeLevelObserver?.register { _, _ -> }
    }

    /**
     * The speaker's source session joins the floor just to listen, then changeSession moves the
     * speaker session to the current main session; if that main session is the floor itself,
     * changeSession only clears the transition state.
     */
    private fun connectForSpeaker() {
        val floorSession = preferenceBean.getRoom().getFloorSession()
        connectSession(
            session = sourceOpenTokSession,
            ifySession = floorSession,
            shouldPublishAudio = false,
            shouldPublishVideo = false,
            subscribeToAudio = true,
            onCompletionCallback = {
                changeSession(floorSession, preferenceBean.getCurrentMainSession())
            }
        )
    }

    /**
     * Joins the current main session on the source session, then the interpreter session joins the
     * aux session if one is stored; the transition is cleared either way.
     */
    private fun connectForInterpreter() {
        val currentSession = preferenceBean.getCurrentMainSession()
        connectSession(
            session = sourceOpenTokSession,
            ifySession = currentSession,
            shouldPublishAudio = false,
            shouldPublishVideo = false,
            subscribeToAudio = true,
            onCompletionCallback = {
                preferenceBean.getCurrentAuxSession()?.let { auxSession ->
                    interpreterOpenTokSession?.connect(
                        auxSession.id,
                        auxSession.tokBoxInfo.sessionId,
                        auxSession.tokBoxInfo.sessionToken
                    )
                }
                setTransitionState(TransitionState.NONE)
            }
        )
    }

    /**
     * With a floor, the source session joins it without audio subscription and tracks statistics
     * only for roles other than PARTICIPANT_AUDIO_ONLY, then the audience session joins the
     * current main session; without a floor it goes straight to the audience session.
     */
    private fun connectForAudience() {
        if (preferenceBean.getRoom().hasFloorSession()) {
            val userRole = preferenceBean.getRoom().getUserRole()
            val isAudienceVideoOn = userRole != UserRole.PARTICIPANT_AUDIO_ONLY
            val floorSession = preferenceBean.getRoom().getFloorSession()
            val audioPublishing = false
            val videoPublishing = false
            val subscribeToAudio = false
            connectSession(
                session = sourceOpenTokSession,
                ifySession = floorSession,
                shouldPublishAudio = audioPublishing,
                shouldPublishVideo = videoPublishing,
                subscribeToAudio = subscribeToAudio,
                trackStatistic = isAudienceVideoOn
            ) {
                val secondarySession = preferenceBean.getCurrentMainSession()
                reconnectAudienceSession(secondarySession)
            }
        } else {
            val secondarySession = preferenceBean.getCurrentMainSession()
            reconnectAudienceSession(secondarySession)
        }
    }

    /**
     * Registers a broadcast receiver for phone-state changes and maps idle, ringing and off-hook
     * to the handlers below.
     */
    private fun registerPhoneStateCallback() {
        if (phoneCallStateListener != null) {
            return
        }
        phoneCallStateListener = PhoneCallStateListener().apply {
            doOnIdle = ::onPhoneCallStateIdle
            doOnRinging = ::onPhoneCallStateRinging
            doOnOffHook = ::onPhoneCallStateOffHook
        }
        registerReceiver(
            phoneCallStateListener,
            IntentFilter(
                TelephonyManager.ACTION_PHONE_STATE_CHANGED
            )
        )
    }

    private fun unregisterPhoneStateCallback() {
        phoneCallStateListener?.let {
            // Swallows the exception Android throws when the receiver is not registered, so
            // calling this twice does no harm.
            runCatching {
                unregisterReceiver(it)
            }
        }
        phoneCallStateListener = null
    }

    /**
     * The call has ended: main audio returns and auto-volume gets its saved state back; if it was
     * off before the call, tmpAutovolume is false and it stays off.
     */
    private fun onPhoneCallStateIdle() {
        sourceOpenTokSession.setSubscribeToIncomingAudio(true)
        isAutoVolumeEnabled = tmpAutovolume
        tmpAutovolume = false
    }

    /**
     * Ringing followed by off-hook saves the state only once: after ringing the flag is already
     * false, so off-hook leaves tmpAutovolume true.
     */
    private fun onPhoneCallStateRinging() {
        if (isAutoVolumeEnabled) {
            tmpAutovolume = true
            isAutoVolumeEnabled = false
        }
        sourceOpenTokSession.setSubscribeToIncomingAudio(false)
    }

    private fun onPhoneCallStateOffHook() {
        if (isAutoVolumeEnabled) {
            tmpAutovolume = true
            isAutoVolumeEnabled = false
        }
        sourceOpenTokSession.setSubscribeToIncomingAudio(false)
    }

    /**
     * Order of teardown: secondary sessions with their listeners and statistics, then the source
     * session, its listeners, pending switch-back, phone receiver, tracker, music and Bluetooth
     * SCO.
     */
    override fun disconnect(notifyOnCompletion: Boolean) {
        // Set directly, so no snapshot is emitted here; disconnectSession emits one later if
        // notifyOnCompletion is true.
        transitionState = TransitionState.NONE

        speakerOpenTokSession?.apply {
            disconnect()
            clearListeners()
            trackSessionFinished(sessionId)
        }
        interpreterOpenTokSession?.apply {
            disconnect()
            clearListeners()
            trackSessionFinished(sessionId)
        }
        // The audience session is disconnected and its listeners cleared, but no statistics are
        // finished for it here.
        audienceOpenTokSession?.disconnect()
        audienceOpenTokSession?.clearListeners()
        isConnected = false
        // disconnectSession also finishes statistics for the source session id.
        disconnectSession(sourceOpenTokSession, notifyOnCompletion)
        removeSessionParamsChangeListeners(sourceOpenTokSession)
        delayHandler.removeCallbacksAndMessages(null)
        unregisterPhoneStateCallback()
        statTracker?.shutdown()
        statTracker = null
        bgMusicManager?.destroy()
        // SCO is stopped only if it is on, as it is after an earpiece route was applied.
        if (getAudioManager().isBluetoothScoOn) {
            getAudioManager().isBluetoothScoOn = false
            getAudioManager().stopBluetoothSco()
        }
    }

    /**
     * Moving to the same session only clears the transition state; otherwise the role decides
     * which secondary session is switched.
     */
    override fun changeSession(fromSession: SeltarixSession, toSession: SeltarixSession) {
        if (fromSession == toSession) {
            setTransitionState(TransitionState.NONE)
            return
        }
        when {
            shouldUseSpeakerSession() -> reconnectSpeakerSession(toSession)
            shouldUseAudienceAdditionalSession() -> changeAudienceSession(toSession)
            shouldUseInterpreterSession() -> changeIncomingInterpreterSession(toSession)
        }
    }

    /**
     * Moving to the floor disconnects the speaker session and restores main audio. Moving
     * elsewhere mutes main audio at once, attaches listeners, and chains disconnect, then connect
     * to the target from doOnDisconnected, then subscribe and start statistics from doOnConnected.
     */
    private fun reconnectSpeakerSession(toSession: SeltarixSession) {
        speakerOpenTokSession?.let { avSession ->
            setTransitionState(TransitionState.CONNECTING)

            if (toSession.isFloor) {
                // Stops secondary audio before the disconnect so the two channels do not overlap
                // while the session closes.
                avSession.setSubscribeToIncomingAudio(false)
                //send stat to BE
                trackSessionFinished(avSession.sessionId)
                avSession.setDoOnDisconnected {
                    sourceOpenTokSession.setSubscribeToIncomingAudio(true)
                    notifyAvChanged("AV Source")
                    Log.i("M_LEVEL", "reconnectSpeakerSession, AV Source, toSession.isFloor")
                    this@OpenTokServiceImpl.announceConnectedToSession()
                    this@OpenTokServiceImpl.setTransitionState(TransitionState.NONE)
                }
                avSession.disconnect()
            } else {
                sourceOpenTokSession.setSubscribeToIncomingAudio(false)
                notifyAvChanged("AV Secondary")
                avSession.addOnStreamReceivedListener(speakerOnStreamReceivedListener)
                // The first matching case wins: auto-volume off and mic on gives main audio;
                // auto-volume off and not subscribed gives secondary; auto-volume on gives main;
                // any other case gives secondary.
                avSession.addOnStreamDroppedListener("Speaker") {
                    when {
                        !isAutoVolumeEnabled && hasOutgoingAudio() -> {
                            sourceOpenTokSession.setSubscribeToIncomingAudio(true)
                            Log.i(
                                "M_LEVEL",
                                "reconnectSpeakerSession, AV Source, !isAutoVolumeEnabled && hasOutgoingAudio()"
                            )
                            notifyAvChanged("AV Source")
                        }
                        !isAutoVolumeEnabled && !avSession.isSubscribedToStream -> {
                            sourceOpenTokSession.setSubscribeToIncomingAudio(false)
                            Log.i(
                                "M_LEVEL",
                                "reconnectSpeakerSession, AV Secondary, !isAutoVolumeEnabled && !avSession.isSubscribedToStream"
                            )
                            notifyAvChanged("AV Secondary")
                        }
                        isAutoVolumeEnabled -> {
                            sourceOpenTokSession.setSubscribeToIncomingAudio(true)
                            Log.i(
                                "M_LEVEL",
                                "reconnectSpeakerSession, AV Source, isAutoVolumeEnabled"
                            )
                            notifyAvChanged("AV Source, isAutoVolumeEnabled")
                        }
                        !isAutoVolumeEnabled -> {
                            sourceOpenTokSession.setSubscribeToIncomingAudio(false)
                            Log.i(
                                "M_LEVEL",
                                "reconnectSpeakerSession, AV Secondary, !isAutoVolumeEnabled"
                            )
                            notifyAvChanged("AV Secondary")
                        }
                    }
                }
                // Runs after the reconnect below succeeds; with auto-volume on it also schedules a
                // switch back to main audio in 1 s, which the next loud secondary level will
                // cancel.
                avSession.setDoOnConnected {
                    it.setSubscribeToIncomingAudio(true)
                    notifyAvChanged("AV Secondary")
                    Log.i(
                        "M_LEVEL",
                        "reconnectSpeakerSession, AV Secondary, avSession.doOnConnected"
                    )
                    forceAutovolumeAfterSessionChanged()
                    trackSessionStarted(it.sessionId)
                    this@OpenTokServiceImpl.announceConnectedToSession()
                    this@OpenTokServiceImpl.setTransitionState(TransitionState.NONE)
                }
                // Connecting from the disconnect callback makes sure the old connection is closed
                // before the target session is joined.
                avSession.setDoOnDisconnected {
                    trackSessionFinished(it.sessionId)
                    it.connect(
                        toSession.id,
                        toSession.tokBoxInfo.sessionId,
                        toSession.tokBoxInfo.sessionToken
                    )
                }
                avSession.disconnect()
            }
        }
    }

    /**
     * Only with auto-volume on: schedules main audio to return after 1000 ms, so a new secondary
     * channel must be heard as loud to keep the main channel muted.
     */
    private fun forceAutovolumeAfterSessionChanged() {
        if (isAutoVolumeEnabled) {
            subscribeToMainSessionAudio(1000)
        }
    }

    /**
     * Throws IllegalStateException for any role except interpreter, and does nothing when the
     * interpreter session is not connected.
     */
    override fun changeAuxSession(fromSession: SeltarixSession, toSession: SeltarixSession) {

        if (!shouldUseInterpreterSession()) {
            throw IllegalStateException("Not available for not interpreter")
        }

        if (interpreterOpenTokSession?.isConnected() == true) {
            reconnectInterpreterSession(toSession)
        }
    }

    /**
     * Disconnects and reconnects the interpreter session to the target, keeping the mic state from
     * before the switch.
     */
    private fun reconnectInterpreterSession(toSession: SeltarixSession) {
        interpreterOpenTokSession?.apply {
            setTransitionState(TransitionState.RECONNECTING)

            trackSessionFinished(sessionId)

            // Captured before the disconnect, so the mic state from before the switch can be
            // restored after the new connection.
            val audioPublishing = isAudioPublishing()
            setDoOnDisconnected {
                trackSessionFinished(it.sessionId)
                it.connect(
                    toSession.id,
                    toSession.tokBoxInfo.sessionId,
                    toSession.tokBoxInfo.sessionToken
                )
            }
            // Statistics restart only if the mic was on; the transition clears either way.
            setDoOnConnected {
                if (audioPublishing) {
                    setAudioPublishing(true)
                    trackSessionStarted(it.sessionId)
                }
                this@OpenTokServiceImpl.setTransitionState(TransitionState.NONE)
            }
            disconnect()
        }
    }

    private fun changeAudienceSession(toSession: SeltarixSession) {
        reconnectAudienceSession(toSession)
    }

    /**
     * The floor target disconnects the audience session and lets the source session take audio as
     * streams arrive. Any other target mutes main audio, attaches listeners and chains disconnect,
     * connect and subscribe, also giving the music manager the new secondary session.
     */
    private fun reconnectAudienceSession(toSession: SeltarixSession) {
        audienceOpenTokSession?.let { avSession ->
            setTransitionState(TransitionState.CONNECTING)
            when {
                toSession.isFloor -> {
                    // From now on the source session subscribes to audio by itself when streams
                    // arrive, which the non-floor branch turns off.
                    sourceOpenTokSession.setSubscribeToAudioWhenStreamReceived(true)

                    avSession.setSubscribeToIncomingAudio(false)
                    //send stat to BE
                    trackSessionFinished(avSession.sessionId)
                    // Re-applies the output route one second later, while the audio session
                    // changes.
                    doDelayedAudioOutputUpdate()
                    avSession.setDoOnDisconnected {
                        sourceOpenTokSession.setSubscribeToIncomingAudio(true)
                        notifyAvChanged("AV Source")
                        Log.i("M_LEVEL", "reconnectAudienceSession, AV Source, toSession.isFloor")
                        bgMusicManager?.setSecondarySession(null)
                        this@OpenTokServiceImpl.setTransitionState(TransitionState.NONE)
                        this@OpenTokServiceImpl.announceConnectedToSession()
                    }
                    avSession.disconnect()
                }
                else -> {
                    sourceOpenTokSession.setSubscribeToAudioWhenStreamReceived(false)
                    sourceOpenTokSession.setSubscribeToIncomingAudio(false)
                    avSession.addOnStreamReceivedListener(audienceOnStreamReceivedListener)
                    // Chooses the channel when the audience stream drops, then clears the
                    // transition; the first matching case wins and only auto-volume on returns to
                    // main audio.
                    avSession.addOnStreamDroppedListener("Audience") {
                        when {
                            !isAutoVolumeEnabled && !avSession.isSubscribedToStream -> {
                                sourceOpenTokSession.setSubscribeToIncomingAudio(false)
                                notifyAvChanged("AV Secondary")
                                Log.i(
                                    "M_LEVEL",
                                    "reconnectAudienceSession, AV Secondary, !isAutoVolumeEnabled && !avSession.isSubscribedToStream"
                                )
                            }
                            !isAutoVolumeEnabled -> {
                                sourceOpenTokSession.setSubscribeToIncomingAudio(false)
                                notifyAvChanged("AV Secondary")
                                Log.i(
                                    "M_LEVEL",
                                    "reconnectAudienceSession, AV Secondary, !isAutoVolumeEnabled"
                                )
                            }
                            isAutoVolumeEnabled -> {
                                sourceOpenTokSession.setSubscribeToIncomingAudio(true)
                                notifyAvChanged("AV Source")
                                Log.i(
                                    "M_LEVEL",
                                    "reconnectAudienceSession, AV Source, isAutoVolumeEnabled"
                                )
                            }
                        }
                        this@OpenTokServiceImpl.setTransitionState(TransitionState.NONE)
                    }
                    avSession.setDoOnConnected {
                        it.setSubscribeToIncomingAudio(true)
                        notifyAvChanged("AV Secondary")
                        Log.i(
                            "M_LEVEL",
                            "reconnectAudienceSession, AV Secondary, doOnConnected"
                        )
                        forceAutovolumeAfterSessionChanged()
                        trackSessionStarted(it.sessionId)
                        // The music manager follows the new secondary session; the floor branch
                        // resets it to null.
                        bgMusicManager?.setSecondarySession(avSession)
                        this@OpenTokServiceImpl.setTransitionState(TransitionState.NONE)
                        this@OpenTokServiceImpl.announceConnectedToSession()
                        this@OpenTokServiceImpl.doDelayedAudioOutputUpdate()
                    }
                    avSession.setDoOnDisconnected {
                        trackSessionFinished(it.sessionId)
                        it.connect(
                            toSession.id,
                            toSession.tokBoxInfo.sessionId,
                            toSession.tokBoxInfo.sessionToken
                        )
                    }
                    avSession.disconnect()
                }
            }
        }
    }

    // Re-applies the audio output from settings after a one second delay.
    internal fun doDelayedAudioOutputUpdate() {
        // MainScope runs on the main dispatcher, so the delayed update lands on the main thread.
        MainScope().launch {
            delay(1_000)
            updateAudioOutputBasedOnSettings()
        }
    }

    /**
     * The interpreter's incoming channel is the source session itself, so it is fully reconnected;
     * listeners are removed before the disconnect and added back in its completion, just before
     * connecting to the target.
     */
    private fun changeIncomingInterpreterSession(toSession: SeltarixSession) {
        setTransitionState(TransitionState.RECONNECTING)
        removeSessionParamsChangeListeners(sourceOpenTokSession)
        sourceOpenTokSession.disconnect {
            setSessionParamsChangeListeners(sourceOpenTokSession)
            connectSession(
                session = sourceOpenTokSession,
                ifySession = toSession,
                shouldPublishAudio = false,
                shouldPublishVideo = false,
                subscribeToAudio = true
            ) {
                setTransitionState(TransitionState.NONE)
            }
        }
    }

    override fun getIncomingVideoView(streamId: String): View? {
        return sourceOpenTokSession.incomingVideoView(streamId)
    }

    /**
     * Builds and starts a new stream-list analyzer each time; callers remove the previous one
     * first, as changeIncomingInterpreterSession does.
     */
    internal fun setSessionParamsChangeListeners(session: SourceOpenTokSession) {
        session.setOnVideoChangeCallback(onVideoChangeCallback)
        val analyzer = DefaultSessionStreamListChangeAnalyzer(session)
        analyzer.registerStreamListChangeCallback {
            notifyServiceStateChanged()
        }
        analyzer.start()
        mainSessionStreamListChangeAnalyzer = analyzer
    }

    private fun removeSessionParamsChangeListeners(session: SourceOpenTokSession) {
        session.setOnVideoChangeCallback(null)
        // The stopped analyzer stays in the field until the next set call replaces it.
        mainSessionStreamListChangeAnalyzer?.stop()
    }

    private fun connectSession(
        session: SourceOpenTokSession,
        ifySession: SeltarixSession,
        shouldPublishAudio: Boolean,
        shouldPublishVideo: Boolean,
        subscribeToAudio: Boolean,
        trackStatistic: Boolean = true,
        onCompletionCallback: () -> Unit
    ) {
        // Statistics use the Seltarix session id, not the OpenTok session id.
        if (trackStatistic) {
            trackSessionStarted(ifySession.id)
        }
        // The audience flag and the audio-subscription choice go into the connect call; publishing
        // is enabled only in the completion lambda, after the connection exists.
        session.connect(
            ifySession.id,
            ifySession.tokBoxInfo.sessionId,
            ifySession.tokBoxInfo.sessionToken,
            isAudience(userRole),
            subscribeToAudio
        ) {
            if (shouldPublishAudio) {
                session.setAudioPublishingEnabled(true)
            }
            if (shouldPublishVideo) {
                session.setVideoPublishingEnabled(true)
            }
            onCompletionCallback()
        }
    }

    private fun disconnectSession(session: SourceOpenTokSession, notifyOnCompletion: Boolean) {
        if (notifyOnCompletion) {
            // With notify, a new snapshot is emitted once the source session has finished
            // disconnecting.
            session.disconnect { notifyServiceStateChanged() }
        } else {
            session.disconnect(null)
        }
        // Reads the session id right after the disconnect call to finish statistics.
        trackSessionFinished(session.sessionId)
    }

    /**
     * Each publishing helper below changes one track on the given session and then emits a
     * snapshot.
     */
    private fun startVideoOutputPublishing(session: SourceOpenTokSession) {
        session.setVideoPublishingEnabled(true)
        notifyServiceStateChanged()
    }

    private fun stopVideoOutputPublishing(session: SourceOpenTokSession) {
        session.setVideoPublishingEnabled(false)
        notifyServiceStateChanged()
    }

    private fun startAudioOutputPublishing(session: SourceOpenTokSession) {
        session.setAudioPublishingEnabled(true)
        notifyServiceStateChanged()
    }

    private fun stopAudioOutputPublishing(session: SourceOpenTokSession) {
        session.setAudioPublishingEnabled(false)
        notifyServiceStateChanged()
    }

    /**
     * Shows a camera-switch transition until the session's cycle completes and clears it.
     */
    private fun cycleCamera(session: SourceOpenTokSession) {
        setTransitionState(TransitionState.SWITCHING_TO_BACK_CAMERA)
        session.cycleCamera {
            setTransitionState(TransitionState.NONE)
        }
    }

    /**
     * Clears the stored error and emits, so the UI stops showing it.
     */
    override fun markLastErrorViewed() {
        error = null
        notifyServiceStateChanged()
    }

    override fun toggleMicrophone() {

        // Throws IllegalStateException for roles other than speaker and interpreter.
        check(
            canPublishAudio()
        ) { "User role: ${userRole} can't publish audio" }

        // Turns the mic off if any audio is going out and on otherwise, and emits only when the
        // helper reports a change.
        val audioStateChanged = if (hasOutgoingAudio()) setMicOff() else setMicOn()

        if (audioStateChanged) notifyServiceStateChanged()
    }

    /**
     * Interpreters: stops publishing if needed, finishes statistics and returns true whenever the
     * session exists. Others: returns false unless the source publisher is attached and sending
     * audio.
     */
    private fun setMicOff(): Boolean {
        return if (shouldUseInterpreterSession()) {
            interpreterOpenTokSession?.apply {
                if (isPublisherAttached() && isAudioPublishing()) {
                    setAudioPublishing(false)
                }
                trackSessionFinished(sessionId)
            } ?: return false
            true
        } else {
            sourceOpenTokSession.run {
                if (isPublisherAttached() && isAudioPublishing()) {
                    disableAudioTrack()
                    // With auto-volume off, a muted speaker hears the speaker session while it is
                    // connected and the main channel otherwise.
                    if (!isAutoVolumeEnabled && speakerOpenTokSession != null) {
                        when {
                            speakerOpenTokSession!!.isConnected() -> {
                                setSubscribeToIncomingAudio(false)
                                notifyAvChanged("AV Secondary")
                                Log.i("M_LEVEL", "setMicOff, AV Secondary")
                            }
                            else -> {
                                setSubscribeToIncomingAudio(true)
                                notifyAvChanged("AV Source")
                                Log.i("M_LEVEL", "setMicOff, AV Source")
                            }
                        }
                    }
                    true
                } else {
                    false
                }
            }
        }
    }

    /**
     * Interpreters: starts publishing if needed and starts statistics. Others: changes nothing and
     * returns false without an attached publisher, or when audio is already publishing.
     */
    private fun setMicOn(): Boolean {
        return if (shouldUseInterpreterSession()) {
            interpreterOpenTokSession?.apply {
                if (isPublisherAttached() && !isAudioPublishing()) {
                    setAudioPublishing(true)
                }
                trackSessionStarted(sessionId)
            } ?: return false
            true
        } else {
            sourceOpenTokSession.run {
                if (!isPublisherAttached() || isAudioPublishing()) {
                    false
                } else {
                    enableAudioTrack()
                    // With auto-volume off, turning the mic on always routes listening back to
                    // main audio.
                    if (!isAutoVolumeEnabled) {
                        setSubscribeToIncomingAudio(true)
                        notifyAvChanged("AV Source")
                        Log.i(
                            "M_LEVEL", "setMicOn, AV Source"
                        )
                    }
                    true
                }
            }
        }
    }

    /**
     * Only speakers and interpreters may publish audio; only speakers may publish video or get the
     * speaker session.
     */
    private fun canPublishAudio() = userRole == UserRole.SPEAKER || userRole == UserRole.INTERPRETER

    private fun canPublishVideo() = userRole == UserRole.SPEAKER

    private fun shouldUseSpeakerSession() = userRole == UserRole.SPEAKER

    private fun shouldUseInterpreterSession() = userRole == UserRole.INTERPRETER

    private fun shouldUseAudienceAdditionalSession() = isAudience(userRole)


    override fun enableOutgoingVideo() {
        if (canPublishVideo()) {
            startVideoPublishing()
        }
    }

    override fun disableOutgoingVideo() {
        if (canPublishVideo()) {
            stopVideoPublishing()
        }
    }

    /**
     * Acts only for audience or speaker roles and only when auto-volume is off. The audience
     * session is preferred as the secondary session; main audio is muted only when that session is
     * connected, subscribed, and is neither id 0 nor the source session's id.
     */
    override fun enableAutoVolume() {
        val isEnabling = (shouldUseAudienceAdditionalSession() || shouldUseSpeakerSession())
                && !isAutoVolumeEnabled
        if (isEnabling) {
            isAutoVolumeEnabled = true
            bgMusicManager?.setAutoVolumeEnabled(true)
            val secondarySession = audienceOpenTokSession ?: speakerOpenTokSession

            if (secondarySession != null) {
                // Session id 0 is treated as no session, the same rule the statistics helpers use.
                if (secondarySession.sessionId != 0 && !isSourceSession(secondarySession.sessionId)) {
                    if (secondarySession.isConnected() && secondarySession.isSubscribedToStream) {
                        sourceOpenTokSession.setSubscribeToIncomingAudio(false)
                        notifyAvChanged("AV Secondary")
                        // Schedules main audio to return after 1 s, so it stays muted only if the
                        // secondary level is heard as loud.
                        forceAutovolumeAfterSessionChanged()

                        Log.i(
                            "M_LEVEL",
                            "enableAutoVolume, AV Secondary, avSession.isConnected && avSession.isSubscribedToStream"
                        )
                    } else {
                        sourceOpenTokSession.setSubscribeToIncomingAudio(true)
                        notifyAvChanged("AV Source")
                        Log.i(
                            "M_LEVEL",
                            "enableAutoVolume, AV Source"
                        )
                    }
                } else {
                    sourceOpenTokSession.setSubscribeToIncomingAudio(true)
                    notifyAvChanged("AV Source")
                    Log.i(
                        "M_LEVEL",
                        "enableAutoVolume, AV Source, avSession.sessionId == 0 || isSourceSession(avSession.sessionId)"
                    )
                }
            }
        }
    }

    /**
     * Does nothing when auto-volume is already off. Otherwise, with the mic on both channels play;
     * with a connected secondary session only that session plays; with no usable secondary session
     * only main audio plays.
     */
    override fun disableAutoVolume() {
        if (isAutoVolumeEnabled) {
            bgMusicManager?.setAutoVolumeEnabled(false)
            val secondarySession = audienceOpenTokSession ?: speakerOpenTokSession
            if (secondarySession != null) {
                isAutoVolumeEnabled = false
                // Drops any pending switch-back, so it cannot change the routing after manual
                // control resumes.
                delayHandler.removeCallbacksAndMessages(null)

                if (secondarySession.sessionId != 0 && !isSourceSession(secondarySession.sessionId) && secondarySession.isConnected()) {
                    when {
                        hasOutgoingAudio() -> {
                            sourceOpenTokSession.setSubscribeToIncomingAudio(true)
                            secondarySession.setSubscribeToIncomingAudio(true)
                            notifyAvChanged("AV Source AND Secondary")
                            Log.i(
                                "M_LEVEL",
                                "disableAutoVolume, AV Source AND Secondary, hasOutgoingAudio"
                            )
                        }
                        secondarySession.isConnected() -> {
                            sourceOpenTokSession.setSubscribeToIncomingAudio(false)
                            secondarySession.setSubscribeToIncomingAudio(true)
                            notifyAvChanged("AV Secondary")
                            Log.i(
                                "M_LEVEL",
                                "disableAutoVolume, AV Secondary avSession.isConnected"
                            )
                        }
                        else -> {
                            sourceOpenTokSession.setSubscribeToIncomingAudio(true)
                            secondarySession.setSubscribeToIncomingAudio(true)
                            notifyAvChanged("AV Source AND Secondary")
                            Log.i(
                                "M_LEVEL", "disableAutoVolume, AV Source AND Secondary"
                            )
                        }
                    }
                } else {
                    sourceOpenTokSession.setSubscribeToIncomingAudio(true)
                    secondarySession.setSubscribeToIncomingAudio(false)
                    notifyAvChanged("AV Source.")
                    Log.i(
                        "M_LEVEL",
                        "disableAutoVolume, AV Source, avSession.sessionId == 0 || isSourceSession(avSession.sessionId) || !avSession.isConnected"
                    )
                }
            }
        }
    }

    override fun subscribeToIncomingVideo() {
        // Both video calls only flip the shared storage flag, whose change listener then emits a
        // snapshot.
        incomingVideoSubscriptionStorage?.isSubscribed = true
    }

    override fun unsubscribeFromIncomingVideo() {
        incomingVideoSubscriptionStorage?.isSubscribed = false
    }

    override fun setFocusedIncomingStreamId(id: String) {
        // This marker id is ignored, so the focused stream stays as it was.
        if (id == "notUsedId") {
            return
        }
        sourceOpenTokSession.setFocusedIncomingStreamId(id)
        notifyServiceStateChanged()
    }

    /**
     * Acts only while connected. Earpiece sets the SDK to handset output and starts Bluetooth SCO;
     * loudspeaker switches to speakerphone and stops SCO. Every other target is ignored.
     */
    override fun setAudioOutputTarget(type: AudioOutputTarget) {
        if (isConnected) {
            when (type) {
                AudioOutputTarget.EARPIECE -> {
                    AudioDeviceManager.getAudioDevice()
                        ?.setOutputMode(BaseAudioDevice.OutputMode.Handset)
                    getAudioManager().isBluetoothScoOn = true
                    getAudioManager().startBluetoothSco()
                    getAudioManager().mode = AudioManager.MODE_IN_COMMUNICATION
                }
                AudioOutputTarget.LOUDSPEAKER -> {
                    AudioDeviceManager.getAudioDevice()
                        ?.setOutputMode(BaseAudioDevice.OutputMode.SpeakerPhone)
                    getAudioManager().isBluetoothScoOn = false
                    getAudioManager().stopBluetoothSco()
                    getAudioManager().mode = AudioManager.MODE_IN_COMMUNICATION
                }
                else -> {
                }
            }
        }
    }

    private fun startVideoPublishing() {
        startVideoOutputPublishing(sourceOpenTokSession)
    }

    private fun stopVideoPublishing() {
        stopVideoOutputPublishing(sourceOpenTokSession)
    }

    private fun enableAudioTrack() {
        startAudioOutputPublishing(sourceOpenTokSession)
    }

    private fun disableAudioTrack() {
        if (sourceOpenTokSession.isPublisherAttached()) {
            stopAudioOutputPublishing(sourceOpenTokSession)
        }
    }

    override fun cycleCamera() {
        cycleCamera(sourceOpenTokSession)
    }

    override fun setOutgoingVideoZoom(scaleFactor: Float) {
        sourceOpenTokSession.setOutgoingZoomScaleFactor(scaleFactor)
        notifyServiceStateChanged()
    }

    override fun playBgMusic() {
        // Music can be toggled only while connected, and only roles with a music manager are
        // affected.
        if (isConnected) {
            bgMusicManager?.setMusicEnabled(true)
        }
    }

    override fun stopBgMusic() {
        if (isConnected) {
            bgMusicManager?.setMusicEnabled(false)
        }
    }

    /**
     * Combines room data from preferences with live source-session state; the output target is
     * read from AudioManager's speakerphone flag, not from settings.
     */
    override fun getAppState(): AppState {
        val audioOutputTarget =
            if (getAudioManager().isSpeakerphoneOn) AudioOutputTarget.LOUDSPEAKER else AudioOutputTarget.EARPIECE

        val sessionsCount = preferenceBean.getRoom().getSessions().size
        val hasFloorSession = preferenceBean.getRoom().hasFloorSession()
        val currentMainSession = preferenceBean.getCurrentMainSession()
        val currentAuxSession = preferenceBean.getCurrentAuxSession()
        val videoDisplayMode = preferenceBean.getVideoDisplayMode()
        val sessionList = buildActiveSessionDescriptorList()
        val audioConnection = getChannelAudioConnection(sourceOpenTokSession)
        val videoConnection = getChannelVideoConnection(sourceOpenTokSession)
        val mainChannelAudioConnection = getChannelAudioConnection(sourceOpenTokSession)
        val mainChannelVideoConnection = getChannelVideoConnection(sourceOpenTokSession)
        val transitionState = transitionState
        val channelInputStreamsPresent = isFirstChannelInputStreamsPresent()
        val bgMusicPlaying = isBackgroundMusicPlaying()
        // Relies on onCreate having created the storage.
        val isSubscribedToIncomingVideo = incomingVideoSubscriptionStorage!!.subscribed()
        val hasIncomingVideo = sourceOpenTokSession.hasIncomingVideo()
        val isVideoFullscreen1 = isVideoFullscreen
        val hasOutgoingAudio = hasOutgoingAudio()
        val isConnected = isConnected
        val error = error

        return AppState(
            userRole,
            sessionsCount,
            hasFloorSession,
            currentMainSession,
            currentAuxSession,
            videoDisplayMode,
            sessionList,
            audioConnection,
            videoConnection,
            mainChannelAudioConnection,
            mainChannelVideoConnection,
            transitionState,
            audioOutputTarget,
            channelInputStreamsPresent,
            bgMusicPlaying,
            isSubscribedToIncomingVideo,
            hasIncomingVideo,
            isVideoFullscreen1,
            hasOutgoingAudio,
            isConnected,
            error
        )
    }

    /**
     * Built on each read; holds the same live fields as getAppState but none of the room data.
     */
    override val serviceState: ServiceState
        get() {
            val audioOutputTarget =
                if (getAudioManager().isSpeakerphoneOn) AudioOutputTarget.LOUDSPEAKER else AudioOutputTarget.EARPIECE

            val sessionList = buildActiveSessionDescriptorList()
            val audioConnection = getChannelAudioConnection(sourceOpenTokSession)
            val videoConnection = getChannelVideoConnection(sourceOpenTokSession)
            val mainChannelAudioConnection = getChannelAudioConnection(sourceOpenTokSession)
            val mainChannelVideoConnection = getChannelVideoConnection(sourceOpenTokSession)
            val transitionState = transitionState
            val channelInputStreamsPresent = isFirstChannelInputStreamsPresent()
            val bgMusicPlaying = isBackgroundMusicPlaying()
            val isSubscribedToIncomingVideo = incomingVideoSubscriptionStorage!!.subscribed()
            val hasIncomingVideo = sourceOpenTokSession.hasIncomingVideo()
            val isVideoFullscreen1 = isVideoFullscreen
            val hasOutgoingAudio = hasOutgoingAudio()
            val isConnected = isConnected
            val error = error

            return ServiceState(
                sessionList,
                audioConnection,
                videoConnection,
                mainChannelAudioConnection,
                mainChannelVideoConnection,
                transitionState,
                audioOutputTarget,
                channelInputStreamsPresent,
                bgMusicPlaying,
                isSubscribedToIncomingVideo,
                hasIncomingVideo,
                isVideoFullscreen1,
                hasOutgoingAudio,
                isConnected,
                error
            )
        }

    /**
     * Interpreters report the interpreter session's publishing; speakers report the source
     * publisher's audio only when a publisher is attached; every other role reports false.
     */
    private fun hasOutgoingAudio(): Boolean {
        if (shouldUseInterpreterSession()) {
            return interpreterOpenTokSession?.isAudioPublishing() ?: false
        } else if (shouldUseSpeakerSession()) {
            if (sourceOpenTokSession.isPublisherAttached()) {
                return sourceOpenTokSession.isAudioPublishing()
            }
        }
        return false
    }

    /**
     * Connected and publishing audio gives DUPLEX, connected only gives INPUT, and disconnected
     * gives NONE.
     */
    private fun getChannelAudioConnection(openTokSession: SourceOpenTokSession) = if (openTokSession.isConnected()) {
        if (openTokSession.isAudioPublishing()) ChannelConnection.DUPLEX else ChannelConnection.INPUT
    } else {
        ChannelConnection.NONE
    }

    /**
     * Video is OUTPUT only while the connected session publishes video, and NONE otherwise.
     */
    private fun getChannelVideoConnection(openTokSession: SourceOpenTokSession) = if (openTokSession.isConnected()) {
        if (openTokSession.isVideoPublishing()) ChannelConnection.OUTPUT else ChannelConnection.NONE
    } else {
        ChannelConnection.NONE
    }

    /**
     * Null while the source session is disconnected; otherwise a one-item list that describes the
     * current main session with its focused, incoming and outgoing streams.
     */
    private fun buildActiveSessionDescriptorList(): List<SessionDescriptor>? {
        if (!sourceOpenTokSession.isConnected()) {
            return null
        }
        val sessionList = ArrayList<SessionDescriptor>()
        if (sourceOpenTokSession.isConnected()) {
            sessionList.add(
                SessionDescriptor(
                    session = preferenceBean.getCurrentMainSession(),
                    focusedIncomingStreamId = sourceOpenTokSession.getFocusedIncomingStreamId(),
                    incomingStreamList = sourceOpenTokSession.incomingStreamDescriptorList(),
                    outgoingStreamList = sourceOpenTokSession.outgoingStreamDescriptorList()
                )
            )
        }
        return sessionList
    }

    private fun isFirstChannelInputStreamsPresent() = sourceOpenTokSession.isStreamsPresent

    /**
     * False when there is no music manager, which is the case for every role but audience.
     */
    private fun isBackgroundMusicPlaying() = bgMusicManager?.isPlaying() ?: false

    override fun getStateObservable(): Observable<ServiceState> = stateSubject

    override fun getSubscriberAudioLevelObservable(): BehaviorSubject<Float> {
        return subscriberAudioLevelSubject
    }

    override fun getPublisherAudioLevelObservable(): BehaviorSubject<Float> {
        return publisherAudioLevelSubject
    }

    /**
     * When the speaker session gets a stream, listening moves to it and the flag is set, so the
     * next loud level does not repeat the mute.
     */
    private val speakerOnStreamReceivedListener: (BaseOpenTokSession) -> Unit = {
        alreadyListeningSecondary = true
        it.setSubscribeToIncomingAudio(true)
        sourceOpenTokSession.setSubscribeToIncomingAudio(false)
        Log.i("M_LEVEL", "speakerOnStreamReceivedListener, AV Secondary")
        notifyAvChanged("AV Secondary")
    }

    /**
     * Does the same for the audience session's streams.
     */
    private val audienceOnStreamReceivedListener: (BaseOpenTokSession) -> Unit = {
        alreadyListeningSecondary = true
        it.setSubscribeToIncomingAudio(true)
        sourceOpenTokSession.setSubscribeToIncomingAudio(false)
        Log.i("M_LEVEL", "audienceOnStreamReceivedListener, AV Secondary")
        notifyAvChanged("AV Secondary")
    }

    override fun onConnected() {
        // Makes the service foreground with a notification while the source session is connected.
        startForegroundWithNotification(getString(R.string.tap_to_open))
        bgMusicManager?.onConnectionStart()
    }

    override fun onDisconnected() {
        // Leaves foreground only when the source session really reports no connection.
        if (!sourceOpenTokSession.isConnected()) {
            stopForeground(true)
            bgMusicManager?.onConnectionFinish()
        }
    }

    override fun onReconnecting() {
        setTransitionState(TransitionState.RECONNECTING)
    }

    override fun onReconnected() {
        setTransitionState(TransitionState.NONE)
    }

    /**
     * Session-scope errors tear everything down with a completion snapshot; the SDK message is
     * passed through WithoutOpenTokMentionString and stored as a new Exception.
     */
    override fun onError(errorScope: SourceOpenTokSession.ErrorScope, opentokError: OpentokError) {
        setTransitionState(TransitionState.NONE)
        if (errorScope == SourceOpenTokSession.ErrorScope.SESSION) {
            disconnect(true)
        }
        error =
            Exception(
                WithoutOpenTokMentionString(opentokError.message).value()
            )
        notifyServiceStateChanged()
    }

    /**
     * Does the same for plain exceptions, which are stored unchanged.
     */
    override fun onError(errorScope: SourceOpenTokSession.ErrorScope, exception: Exception) {
        setTransitionState(TransitionState.NONE)
        if (errorScope == SourceOpenTokSession.ErrorScope.SESSION) {
            disconnect(true)
        }
        error = exception
        notifyServiceStateChanged()
    }

    override fun onSubscriberAudioLevelUpdated(level: Float) {
        subscriberAudioLevelSubject.onNext(level)
    }

    override fun onPublisherAudioLevelUpdated(level: Float) {
        publisherAudioLevelSubject.onNext(level)
    }

    /**
     * Every transition change emits a snapshot at once.
     */
    internal fun setTransitionState(transitionState: TransitionState) {
        this.transitionState = transitionState
        notifyServiceStateChanged()
    }

    /**
     * Each call builds a complete ServiceState, so subscribers always get the whole state.
     */
    override fun notifyServiceStateChanged() {
        val state = serviceState
        stateSubject.onNext(state)
    }

    /**
     * Both renderer updates forward the given TextureView to the source session.
     */
    override fun updateOutgoingVideoRendererTextureView(textureView: TextureView) {
        sourceOpenTokSession.updateOutgoingVideoRendererTextureView(textureView)
    }

    override fun updateIncomingVideoRendererTextureView(
        streamId: String,
        textureView: TextureView
    ) {
        sourceOpenTokSession.updateIncomingVideoRendererTextureView(streamId, textureView)
    }

    /**
     * Set only in onCreate for audience users, so every other role sees null and the music calls
     * do nothing.
     */
    private var bgMusicManager: BackgroundMusicManager? = null

    /**
     * Id 0 is skipped, as is any call while no tracker exists.
     */
    internal fun trackSessionStarted(sessionId: Int) {
        if (sessionId != 0) {
            statTracker?.track(sessionId)
        }
    }

    internal fun trackSessionFinished(sessionId: Int) {
        if (sessionId != 0) {
            statTracker?.unTrack(sessionId)
        }
    }

    /**
     * Used by the auto-volume methods to rule out a secondary session whose id equals the source
     * session's id.
     */
    private fun isSourceSession(sessionId: Int): Boolean {
        return sessionId == sourceOpenTokSession.sessionId
    }

    private fun notifyAvChanged(s: String) {}

    companion object {
        /**
         * Starting value of isAutoVolumeEnabled before onCreate recomputes it.
         */
        const val USE_AUTOVOLUME = true
    }
}
