/*
 * Maps a language choice to the session behind the incoming (main) or outgoing (aux) channel and
 * records it in PreferenceBean. It then connects or switches language on CommunicationService as
 * needed. switchSessionLanguage picks the session by index and sends it to one of two channel
 * switchers. Each switcher reads the connection state and then chooses to connect, switch or only
 * store. Before the incoming switch, an interpreter who picks the session they are outputting to
 * has speaking stopped and output moved to another eligible session. That work runs when the
 * method is called, not when the Completable is subscribed.
 */
package com.lorvotix.seltarix.model.core.usecase

import android.content.Context

import com.lorvotix.seltarix.R
import com.lorvotix.seltarix.common.android.extension.announceForAccessibility
import com.lorvotix.seltarix.data.PreferenceBean
import com.lorvotix.seltarix.data.misc.StreamDirection
import com.lorvotix.seltarix.data.view.SeltarixSession
import com.lorvotix.seltarix.data.view.UserRole
import com.lorvotix.seltarix.model.core.utils.AppStateInterpreter
import com.lorvotix.seltarix.model.service.CommunicationService
import com.lorvotix.seltarix.model.service.NotificationService

import io.reactivex.Completable

class SwitchSessionLanguageUseCase(
    private val context: Context,
    private val preferenceBean: PreferenceBean,
    private val communicationService: CommunicationService,
    private val notificationService: NotificationService,
    private val appStateInterpreter: AppStateInterpreter,
    private val toggleAudioOutputUseCase: ToggleAudioOutputUseCase
) {
    
    /**
     * Interpreters get no auto-connect, so while they are disconnected both channel switchers only
     * store the chosen session.
     */
    private val shouldIgnoreAutoConnect: Boolean
        get() = preferenceBean.room.userRole == UserRole.INTERPRETER

    /**
     * langOrderNum indexes a different list per direction: for OUTGOING the filtered list from
     * getAppropriateSessionsForSecondChannel, for INCOMING room.sessions directly.
     */
    fun switchSessionLanguage(langOrderNum: Int, streamDirection: StreamDirection): Completable {
        return when (streamDirection) {
            StreamDirection.OUTGOING -> {
                val sessionSelectedForInput = preferenceBean.currentMainSession
                val appropriateSessions = getAppropriateSessionsForSecondChannel(sessionSelectedForInput)
                // An index past the end of the filtered list gives null and a Completable that
                // completes with no change, e.g. index 4 on a two-item list.
                val session = appropriateSessions.getOrNull(langOrderNum)
                session?.let { switchSecondChannelToSession(it) } ?: Completable.complete()
            }
            
            StreamDirection.INCOMING -> {
                // Plain indexing, so an out-of-range langOrderNum throws an index-out-of-bounds
                // exception here, before any Completable is returned.
                val session = preferenceBean.room.sessions[langOrderNum]
                switchFirstChannel(session)
            }
        }
    }

    /**
     * When an interpreter takes as input the session they currently output to, the aux session is
     * first moved to the first eligible session; the input switch always follows.
     */
    private fun switchFirstChannel(session: SeltarixSession): Completable {
        if (preferenceBean.room.userRole == UserRole.INTERPRETER &&
            session == preferenceBean.currentAuxSession) {
            
            // Stop speaking if currently publishing
            val state = notificationService.appStateObservable.take(1).blockingSingle()
            // The state comes from a blocking take(1), so this waits on the calling thread for one
            // emitted state. Toggling while publishing is how speaking is stopped.
            if (appStateInterpreter.isCommunicationServicePublishing(state)) {
                toggleAudioOutputUseCase.toggleAudioOutput()
            }
            
            // Switch output channel to appropriate session
            val appropriateSessions = getAppropriateSessionsForSecondChannel(session)
            // Empty in a one-language room, or with two languages and a floor session when the
            // input is not the floor; aux then stays equal to the new main session and nothing is
            // announced.
            if (appropriateSessions.isNotEmpty()) {
                // Set directly rather than through switchSecondChannelToSession, so no OUTGOING
                // switchLanguage call is made for this change.
                preferenceBean.currentAuxSession = appropriateSessions.first()

                // Announce accessibility
                val announcement = context.getString(
                    R.string.cd_announcement_outgoing_session_automatically_changed,
                    appropriateSessions.first().language
                )
                context.announceForAccessibility(announcement)
            }
        }
        return switchFirstChannelToSession(session)
    }

    /**
     * Eligible output sessions for a given input session, by the room's language count. With two
     * languages and a floor session, only a floor input gives sessionsExceptSource, any other
     * input gives none. With three or more, a non-floor input excludes both source and input.
     * Without a floor session, every session but the input is eligible.
     */
    private fun getAppropriateSessionsForSecondChannel(
        sessionSelectedForInput: SeltarixSession
    ): List<SeltarixSession> {
        // A size of 0 falls to the else branch, not to the empty-list case.
        return when (preferenceBean.room.languages.size) {
            1 -> emptyList()
            2 -> {
                if (preferenceBean.room.hasFloorSession()) {
                    if (sessionSelectedForInput == preferenceBean.room.floorSession) {
                        preferenceBean.room.sessionsExceptSource
                    } else {
                        emptyList()
                    }
                } else {
                    preferenceBean.room.getSessionsExcept(sessionSelectedForInput)
                }
            }
            else -> {
                if (preferenceBean.room.hasFloorSession()) {
                    if (sessionSelectedForInput == preferenceBean.room.floorSession) {
                        preferenceBean.room.sessionsExceptSource
                    } else {
                        preferenceBean.room.getSessionsExceptSourceAnd(sessionSelectedForInput)
                    }
                } else {
                    preferenceBean.room.getSessionsExcept(sessionSelectedForInput)
                }
            }
        }
    }

    private fun switchFirstChannelToSession(session: SeltarixSession): Completable {
        // Runs once the connection state is emitted after subscription; the first matching branch
        // wins, in this order.
        return communicationService.connected.flatMapCompletable { isConnected ->
            when {
                !isConnected && shouldIgnoreAutoConnect -> {
                    preferenceBean.currentMainSession = session
                    Completable.complete()
                }
                // The preference is updated before the service call, so oldSession must be
                // captured first to pass to switchLanguage.
                preferenceBean.currentMainSession != session -> {
                    val oldSession = preferenceBean.currentMainSession
                    preferenceBean.currentMainSession = session
                    
                    if (!isConnected) {
                        communicationService.connect()
                    } else {
                        communicationService.switchLanguage(
                            oldSession,
                            session,
                            StreamDirection.INCOMING
                        )
                    }
                }
                // Same session but offline: this branch is reached only by non-interpreters,
                // because offline interpreters match the first branch.
                !isConnected -> {
                    communicationService.connect()
                }
                else -> Completable.complete()
            }
        }
    }

    /**
     * Outgoing counterpart of switchFirstChannelToSession, but it never connects: offline changes
     * are only stored, and an unchanged session completes at once.
     */
    private fun switchSecondChannelToSession(session: SeltarixSession): Completable {
        return communicationService.connected.flatMapCompletable { isConnected ->
            when {
                !isConnected && shouldIgnoreAutoConnect -> {
                    preferenceBean.currentAuxSession = session
                    Completable.complete()
                }
                preferenceBean.currentAuxSession != session -> {
                    val oldSession = preferenceBean.currentAuxSession
                    preferenceBean.currentAuxSession = session
                    
                    if (isConnected) {
                        communicationService.switchLanguage(
                            oldSession,
                            session,
                            StreamDirection.OUTGOING
                        )
                    } else {
                        Completable.complete()
                    }
                }
                else -> Completable.complete()
            }
        }
    }
}
