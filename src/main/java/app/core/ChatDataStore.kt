package app.core

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

/**
 * The chat database's DAO (AppDatabase.chatDao()); ChatDataStore_Impl is its Room-style
 * implementation. The queries are those of CallbackRouter and ActionLambda.
 */
@Dao
interface ChatDataStore {
    /** Every stored message, oldest first (the chat screen). */
    @Query("SELECT * from chatdata ORDER BY uid ASC")
    fun getChatMessages(): Flow<List<ChatRecord>>

    /** The same rows, for the chat tab's badge. */
    @Query("SELECT * from chatdata ORDER BY uid ASC")
    fun observeChatData(): Flow<List<ChatRecord>>

    @Insert
    fun insertAll(vararg chats: ChatRecord)

    @Query("UPDATE chatdata SET viewed=:viewed")
    fun setChatRead(viewed: Boolean)

    @Query("DELETE FROM chatdata")
    fun deleteAll()
}
