/*
 * Builds the list of sessions a user may choose from for one stream direction, paired with the
 * session currently selected for that direction. Both come from the preference bean: incoming uses
 * the main session and outgoing uses the aux session. Only interpreters get an outgoing list,
 * which leaves out the source and, unless the main session is the floor, the current main session
 * as well.
 */
package com.lorvotix.seltarix.model.core.usecase

import com.lorvotix.seltarix.data.PreferenceBean
import com.lorvotix.seltarix.data.misc.StreamDirection
import com.lorvotix.seltarix.data.view.SeltarixSession
import com.lorvotix.seltarix.data.view.Room
import com.lorvotix.seltarix.data.view.UserRole

import io.reactivex.Single

import org.apache.commons.lang3.tuple.Pair

class GetSessionsUseCase(
    private val preferenceBean: PreferenceBean
) {

    /**
     * Preferences are read only when the Single is subscribed to; an exception from getSessions,
     * such as a non-interpreter asking for OUTGOING, becomes an error of the Single instead of
     * being thrown to the caller here.
     */
    fun getSessionListAndCurrentSession(streamDirection: StreamDirection): Single<Pair<List<SeltarixSession>, SeltarixSession>> =
        Single.fromCallable {
            val room: Room = preferenceBean.room
            val userRole: UserRole = room.userRole

            Pair.of(
                getSessions(streamDirection, userRole),
                getCurrentSession(streamDirection)
            )
        }

    private fun getCurrentSession(streamDirection: StreamDirection): SeltarixSession =
        when (streamDirection) {
            StreamDirection.INCOMING -> preferenceBean.currentMainSession
            StreamDirection.OUTGOING -> preferenceBean.currentAuxSession
        }

    /**
     * Incoming always yields every room session whatever the role; outgoing is allowed only for
     * interpreters and throws for any other role.
     */
    private fun getSessions(streamDirection: StreamDirection, userRole: UserRole): List<SeltarixSession> =
        if (userRole == UserRole.INTERPRETER) {
            when (streamDirection) {
                StreamDirection.INCOMING -> preferenceBean.room.sessions
                StreamDirection.OUTGOING -> getOutgoingSessionsForInterpreter()
            }
        } else {
            when (streamDirection) {
                StreamDirection.INCOMING -> preferenceBean.room.sessions
                StreamDirection.OUTGOING -> {
                    throw IllegalArgumentException(
                        "Explicit outgoing streams are not available for NOT interpreters"
                    )
                }
            }
        }


    /**
     * Example: with the floor as main session the list is every session except the source; with
     * another main session, that session is removed too.
     */
    private fun getOutgoingSessionsForInterpreter(): List<SeltarixSession> {
        val currentMainSession = preferenceBean.currentMainSession

        return if (currentMainSession.isFloor) {
            preferenceBean.room.sessionsExceptSource
        } else {
            preferenceBean.room.getSessionsExceptSourceAnd(preferenceBean.currentMainSession)
        }
    }
}
