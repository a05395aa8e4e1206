package app.core

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One stored chat message: a row of the chat database's `ChatData` table (columns in the order of
 * the insert in ActionLambda and the read in CallbackRouter).
 */
@Entity(tableName = "ChatData")
data class ChatRecord(
    @PrimaryKey(autoGenerate = true) val uid: Int = 0,
    val time: String? = null,
    val label: String? = null,
    val author: String? = null,
    val userDetails: String? = null,
    val text: String? = null,
    val chatType: String? = null,
    val isSystem: Boolean = false,
    val userRole: String? = null,
    val sessionId: String? = null,
    val room: String? = null,
    val id: String? = null,
    val hidden: Boolean = false,
    val viewed: Boolean = false,
)
