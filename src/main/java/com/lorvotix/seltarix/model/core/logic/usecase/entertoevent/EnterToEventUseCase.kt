/*
 * Admits the user to an event described by the key's token, role and host family. execute
 * registers this object as the input handler and refuses some roles. Otherwise it either asks for
 * a speaker name, which comes back through submitName, or starts loadEvent at once. loadEvent
 * records host settings and fetches the event on the io scheduler along one of two paths chosen by
 * host family, delivering results on outputScheduler. On success processEvent stores the room and
 * picks the current main and aux sessions, then scopes are switched and the router moves on. Every
 * subscription goes into one CompositeDisposable that cancel disposes.
 */
package com.lorvotix.seltarix.model.core.logic.usecase.entertoevent

import android.content.Context
import android.util.Log

import com.lorvotix.seltarix.Analytics
import com.lorvotix.seltarix.TrackEvents
import com.lorvotix.seltarix.application.Seltarix
import com.lorvotix.seltarix.application.Scope
import com.lorvotix.seltarix.common.android.extension.announceEnterToEvent
import com.lorvotix.seltarix.common.android.extension.plusAssign
import com.lorvotix.seltarix.data.PreferenceBean
import com.lorvotix.seltarix.data.misc.StreamDirection
import com.lorvotix.seltarix.data.network.ResourceNotFoundException
import com.lorvotix.seltarix.data.view.SeltarixSession
import com.lorvotix.seltarix.data.view.MFA
import com.lorvotix.seltarix.data.view.Room
import com.lorvotix.seltarix.data.view.UserRole
import com.lorvotix.seltarix.data.view.isAudience
import com.lorvotix.seltarix.model.core.logic.usecase.UseCase
import com.lorvotix.seltarix.model.core.`object`.Event
import com.lorvotix.seltarix.model.core.`object`.SeltarixSessions
import com.lorvotix.seltarix.model.core.`object`.Session
import com.lorvotix.seltarix.model.core.`object`.VideoDisplayMode
import com.lorvotix.seltarix.model.core.`object`.host.ConvertableHost
import com.lorvotix.seltarix.model.core.`object`.host.HerokuHostFamily
import com.lorvotix.seltarix.model.core.`object`.host.SeltarixHostFamily
import com.lorvotix.seltarix.model.core.`object`.key.DefaultServerToken
import com.lorvotix.seltarix.model.core.`object`.key.Key
import com.lorvotix.seltarix.model.core.service.EventService
import com.lorvotix.seltarix.model.core.storage.MutableEventStorage
import com.lorvotix.seltarix.model.core.storage.MutableSessionStorage
import com.lorvotix.seltarix.model.core.storage.MutableVideoDisplayModeStorage
import com.lorvotix.seltarix.model.data.storage.MutableServiceConfigsStorage
import com.lorvotix.seltarix.model.data.transfer.provider.SeltarixProvider
import com.lorvotix.seltarix.vvm.screen.Screen

import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers

import ru.terrakok.cicerone.Router

/**
 * input is declared with in-variance, so an Input that accepts any supertype of EnterToEventInput
 * can take this object as its callback.
 */
class EnterToEventUseCase(
        private val context: Context,
        private val key: Key,
        private val eventService: EventService,
        private val seltarixProvider: SeltarixProvider,
        private val serviceConfigsStorage: MutableServiceConfigsStorage,
        private val eventStorage: MutableEventStorage,
        private val sessionStorage: MutableSessionStorage,
        private val videoDisplayModeStorage: MutableVideoDisplayModeStorage,
        private val router: Router,
        private val input: UseCase.Input<in EnterToEventInput>,
        private val output: EnterToEventOutput,
        private val errorOutput: EnterToEventErrorOutput,
        private val outputScheduler: Scheduler,
        private val preferenceBean: PreferenceBean
) : UseCase, EnterToEventInput {

    /**
     * This holds the subscriptions made by loadEvent. It is only assigned here, so after cancel
     * has disposed it, any subscription added later is disposed as soon as it is added.
     */
    private var compDisposable = CompositeDisposable()

    override fun execute() {
        // Registering before any output call lets the caller reach submitName or cancel as soon as
        // the speaker-name prompt appears.
        input.listen(this)

        // Moderators are always rejected. For SeltarixHostFamily, only the two participant roles
        // get past the next check.
        if (key.userRole == UserRole.MODERATOR) {
            errorOutput.onModeratorAccessDenied()
        } else if (key.userRole != UserRole.PARTICIPANT_AUDIO_ONLY
                && key.userRole != UserRole.PARTICIPANT_HAS_VIDEO
                && key.hostFamily is SeltarixHostFamily) {
            // Example: an INTERPRETER key on SeltarixHostFamily ends here, while the same role on
            // HerokuHostFamily continues.
            errorOutput.onLargeStreamsForNonAudienceDenied()
        } else {
            // Speakers and interpreters must give a name first and enter later through submitName,
            // while every other role enters now with a null name.
            val shouldRequestSpeakerName = key.userRole == UserRole.SPEAKER
                    || key.userRole == UserRole.INTERPRETER
            if (shouldRequestSpeakerName) {
                output.onSpeakerNameRequested()
            } else {
                loadEvent(null)
            }
        }
    }

    /**
     * Only the HerokuHostFamily request uses the name, because the Seltarix path never reads it.
     */
    override fun submitName(name: String) {
        loadEvent(name)
    }

    /**
     * Disposing drops any pending result, so neither output nor router hears back from a request
     * still in flight.
     */
    override fun cancel() {
        compDisposable.dispose()
    }

    /**
     * Entry is announced and the host settings are written before the request is built, whatever
     * the outcome.
     */
    private fun loadEvent(name: String?) {
        output.onStartEnteringToEvent()
        serviceConfigsStorage.setInstanceType(ConvertableHost(key.host).serviceInstanceType())
        serviceConfigsStorage.setHostFamily(key.hostFamily)
        // The when has no else branch, so any other host family makes no request and the flow
        // stops after onStartEnteringToEvent.
        when (key.hostFamily) {
            is SeltarixHostFamily -> {
                // This logs in with the token string, then pairs the returned event with the
                // session list.
                compDisposable += seltarixProvider.login(DefaultServerToken(key).string())
                        .flatMap { event ->
                            Log.d(TAG, "onEventReceived() called with: event = [$event]")
                            // sessions() is only reached after login emits because it sits inside
                            // flatMap, and Single.just carries the event through zip so both
                            // values arrive together.
                            Single.zip(Single.just(event), seltarixProvider.sessions(),
                                    BiFunction<Event, List<Session>, Pair<Event, List<Session>>> { interEvent, sessions -> Pair(interEvent, sessions)})
                        }
                        .subscribeOn(Schedulers.io())
                        .observeOn(outputScheduler)
                        .subscribeWith(object : DisposableSingleObserver<Pair<Event, List<Session>>>() {
                            override fun onSuccess(eventSessionsPair: Pair<Event, List<Session>>) {
                                Log.d(TAG, "onSuccess() called with: sessions = [$eventSessionsPair]")
                                // Success is reported before the empty check, so output hears it
                                // even when the token is then treated as invalid.
                                output.onEventSuccessfullyReceived()
                                // An empty session list counts as a bad token and stops here,
                                // before any storage, scope change or navigation.
                                if (eventSessionsPair.second.isEmpty()) {
                                    errorOutput.onException(RuntimeException("Invalid token"))
                                    return
                                }
                                val userRole = key.userRole
                                // The view-level Event copies the public name, internal name and
                                // logo URL, and the URL stays null when the core event has no
                                // logo.
                                val evt = com.lorvotix.seltarix.data.view.Event()
                                evt.displayName = eventSessionsPair.first.publicName
                                evt.name = eventSessionsPair.first.internalName
                                evt.logoUrl = eventSessionsPair.first.logo?.originalUrl
                                val room =
                                        Room(userRole, evt, SeltarixSessions(eventSessionsPair.second))
                                processEvent(room)
                                // The token-entry scope is closed and the event-listening scope
                                // opened before navigation.
                                Seltarix.scopes().close(Scope.EnterToken)
                                Seltarix.scopes().open(Scope.ListenEvent)
                                router.replaceScreen(Screen.Main.ManageEvent())
                                context.announceEnterToEvent(room)
                                // For audience roles the ManageEvent screen is at once replaced by
                                // SelectLanguage for incoming streams.
                                if (key.userRole.isAudience) {
                                    router.replaceScreen(Screen.Main.SelectLanguage(StreamDirection.INCOMING, "", key.userRole))
                                }
                            }
                            // Failures from both login and sessions arrive here unchanged.
                            override fun onError(e: Throwable) {
                                Log.e(TAG, "onError() called with: e = [$e]")
                                errorOutput.onException(e)
                            }
                        })
            }
            is HerokuHostFamily -> {
                // This service returns a whole Room, and name is null unless the role was prompted
                // for one.
                compDisposable += eventService.getEvent(DefaultServerToken(key).string(), name)
                        .subscribeOn(Schedulers.io())
                        .observeOn(outputScheduler)
                        .subscribeWith(object : DisposableSingleObserver<Room>() {
                            override fun onSuccess(room: Room) {
                                Log.d(TAG, "onSuccess() called with: room = [$room]")
                                // Example: an event that allows mobile users but not mobile
                                // audience refuses an audience key with
                                // onStreamForAudienceIsBlocked, yet admits a non-audience role.
                                if (!room.event.isMobileUsersAllowed) {
                                    errorOutput.onStreamIsBlocked()
                                } else if (!room.event.isMobileAudienceUsersAllowed && key.userRole.isAudience) {
                                    errorOutput.onStreamForAudienceIsBlocked()
                                } else {
                                    // On this path success is reported only after both permission
                                    // checks pass.
                                    output.onEventSuccessfullyReceived()
                                    // The role is corrected before storage, so processEvent and
                                    // analytics see the corrected role rather than the one in the
                                    // response.
                                    val correctedRoom = maybeCorrectRoom(key.token, room)
                                    processEvent(correctedRoom)
                                    Seltarix.scopes().close(Scope.EnterToken)
                                    Seltarix.scopes().open(Scope.ListenEvent)
                                    Analytics.setUserRole(correctedRoom.userRole)
                                    Analytics.logEvent(TrackEvents.LOGIN_SUCCESS)
                                    // When mfa is MFA.NONE the user goes straight to the event.
                                    // Otherwise the MFA screen receives the corrected room, and
                                    // neither announceEnterToEvent nor SelectLanguage runs here.
                                    if (correctedRoom.event.mfa == MFA.NONE) {
                                        router.replaceScreen(Screen.Main.ManageEvent())
                                        context.announceEnterToEvent(correctedRoom)
                                        if (key.userRole.isAudience) {
                                            router.replaceScreen(Screen.Main.SelectLanguage(StreamDirection.INCOMING, "", key.userRole))
                                        }
                                    } else {
                                        router.replaceScreen(Screen.Main.MFA(correctedRoom))
                                    }
                                }
                            }

                            // Every failure on this path is logged as LOGIN_ERROR, whatever its
                            // type.
                            override fun onError(e: Throwable) {
                                Analytics.logEvent(TrackEvents.LOGIN_ERROR)
                                // A ResourceNotFoundException held as the cause is unwrapped so
                                // errorOutput receives it directly, while every other error passes
                                // as it came.
                                if (e.cause is ResourceNotFoundException) {
                                    errorOutput.onException(e.cause!!)
                                } else {
                                    errorOutput.onException(e)
                                }
                            }
                        })
            }
        }
    }

    // A video participant keeps the video role only when the token ends with "-vid"
    private fun maybeCorrectRoom(token: String, room: Room): Room {
        // Example: token abc-vid keeps PARTICIPANT_HAS_VIDEO and token abc becomes
        // PARTICIPANT_AUDIO_ONLY, since the suffix match is case-sensitive. Any other role returns
        // the same Room instance.
        return if (room.userRole == UserRole.PARTICIPANT_HAS_VIDEO) {
            if (token.endsWith("-vid")) {
                Room(UserRole.PARTICIPANT_HAS_VIDEO, room.event, room.sessions)
            } else {
                Room(UserRole.PARTICIPANT_AUDIO_ONLY, room.event, room.sessions)
            }
        } else {
            room
        }
    }

    /**
     * The floor-session and interpreter checks read eventStorage.event() rather than room, so
     * setEvent must run first.
     */
    private fun processEvent(room: Room) {
        eventStorage.setEvent(room)
        // The autovolume flag is copied into preferences for every role and on both paths.
        preferenceBean.isAudienceAutovolumeAllowed = room.event.isAudienceAutovolumeAllowed
        if (eventStorage.event().hasFloorSession()) {
            // Main defaults to the floor session, the participant branch overwrites it, and
            // speakers and interpreters keep it.
            sessionStorage.setCurrentMainSession(room.floorSession)
            // Any role outside these four throws IllegalArgumentException, which is raised inside
            // onSuccess after the event is already stored.
            when (room.userRole) {
                UserRole.PARTICIPANT_HAS_VIDEO, UserRole.PARTICIPANT_AUDIO_ONLY -> {
                    sessionStorage.setCurrentAuxSession(null)
                    // One session means that session is used. Otherwise index 1 is used and index
                    // 0 is skipped. An empty list fails with IndexOutOfBoundsException, and a
                    // non-SeltarixSession element fails the cast.
                    if (room.sessions.size == 1) {
                        sessionStorage.setCurrentMainSession(room.sessions[0] as SeltarixSession)
                    } else {
                        sessionStorage.setCurrentMainSession(room.sessions[1] as SeltarixSession)
                    }
                }
                // A speaker gets the floor session as both aux and main.
                UserRole.SPEAKER -> {
                    sessionStorage.setCurrentAuxSession(room.floorSession)
                    sessionStorage.setCurrentMainSession(room.floorSession)
                }
                UserRole.INTERPRETER -> {
                    // With only one session in the stored event there is nothing else to interpret
                    // into, so aux is cleared.
                    if (eventStorage.event().sessions.size == 1) {
                        sessionStorage.setCurrentAuxSession(null)
                    } else {
                        // Otherwise aux becomes the first entry of sessionsExceptSource, which
                        // must be a SeltarixSession for the cast to succeed.
                        sessionStorage.setCurrentAuxSession(room.sessionsExceptSource[0] as SeltarixSession)
                    }
                    sessionStorage.setCurrentMainSession(room.floorSession)
                }
                else -> throw IllegalArgumentException("Unknown user role " + room.userRole)
            }
        } else {
            // Without a floor session every role follows the participant rule: index 0 for a
            // single session, otherwise index 1.
            if (room.sessions.size == 1) {
                sessionStorage.setCurrentMainSession(room.sessions[0] as SeltarixSession)
            } else {
                sessionStorage.setCurrentMainSession(room.sessions[1] as SeltarixSession)
            }
            sessionStorage.setCurrentAuxSession(null)
        }
        // Every role except SPEAKER gets VideoDisplayMode.INCOMING, and for a speaker the stored
        // mode is left as it was.
        if (room.userRole != UserRole.SPEAKER) {
            videoDisplayModeStorage.setVideoDisplayMode(VideoDisplayMode.INCOMING)
        }
    }

    companion object {
        /**
         * The log tag is shared by both request paths.
         */
        private const val TAG = "EnterToEventUseCase"
    }
}
