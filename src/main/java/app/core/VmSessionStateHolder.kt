package app.core

import android.content.Context
import com.lorvotix.seltarix.authorization.interaction.usecase.RoomUseCases
import com.lorvotix.seltarix.authorization.interaction.usecase.SessionUseCases
import com.lorvotix.seltarix.authorization.rest.emistatistic.model.EmiStatisticModel
import com.lorvotix.seltarix.core.models.LanguageInfo
import com.lorvotix.seltarix.datastore.database.AppDatabase
import com.lorvotix.seltarix.datastore.models.ModelRoom
import com.lorvotix.seltarix.rtc.integration.models.IncomingSignal

/**
 * The session view models' chat, database and usage-log work (BaseVmSession's calls, written from
 * them): chat rows go to the chat database's DAO, the usage and audit logs to the backend through
 * SessionUseCases (users/logs/...), the event info is fetched again through RoomUseCases, and the
 * connection state is kept in the settings. The room is the one the storage caches.
 */
internal class VmSessionStateHolder(
    private val context: Context,
    private val sessionStorage: PreferenceStore,
    private val roomUseCases: RoomUseCases,
    private val sessionUseCases: SessionUseCases,
) {
    /** The app's shared chat database, opened on first use. */
    val database: AppDatabase by lazy { AppDatabase.Companion.getInstance(context) }

    /** Chat updates the session receives (edited or deleted messages), for the chat screen. */
    val chatEvents = EventData<IncomingSignal>()

    fun clearDatabase() {
        database.clearAllTables()
    }

    fun insertChatData(data: ChatRecord) {
        database.chatDao().insertAll(data)
    }

    fun clearChatData() {
        database.chatDao().deleteAll()
    }

    fun updateChatSignalMessages(signal: IncomingSignal.UpdateChatSignalMessages) {
        chatEvents.emit(signal)
    }

    fun setConnectionState(connected: Boolean) {
        sessionStorage.setConnectionState(if (connected) 1 else 0)
    }

    /** The room fetched again (and cached by RoomUseCases), or null when the request failed. */
    suspend fun updateEventInfo(): ModelRoom? {
        val room = sessionStorage.cachedRoom ?: return null
        return roomUseCases.getRoom(room.userRole).data as? ModelRoom
    }

    suspend fun sendEmiConnected(language: LanguageInfo?) {
        sessionUseCases.sendConnectData(statistic(language, null))
    }

    suspend fun sendDisconnectData(reason: String, language: LanguageInfo?) {
        sessionUseCases.sendDisconnectData(statistic(language, reason))
    }

    suspend fun sendOpenTokConnErrorData() {
        sessionUseCases.sendOpenTokConnErrorData(statistic(null, null))
    }

    suspend fun sendUserStreamRejectData() {
        sessionUseCases.sendUserStreamRejectData(statistic(null, null))
    }

    suspend fun sendLogoutData() {
        sessionUseCases.sendLogoutData(sessionStorage.getUserName() ?: "")
    }

    /** A usage record: the event, the language's stream session and channel, the user, now. */
    private fun statistic(language: LanguageInfo?, reason: String?): EmiStatisticModel {
        val room = sessionStorage.cachedRoom
        val session = room?.sessions?.find { it.language.code == language?.langCode }
        return EmiStatisticModel(
            room?.event?.id?.toLongOrNull(),
            session?.streamSessionId,
            null,
            System.currentTimeMillis(),
            language?.langCode,
            sessionStorage.getUserName(),
            reason,
        )
    }
}
