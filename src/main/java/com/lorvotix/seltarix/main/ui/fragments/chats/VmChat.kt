/*
 * Handles chat for the session screen. It saves each outgoing message to the chat backend, then
 * emits it on _chatMessageFlow with the id the backend returned. It also copies the backend's
 * first history page into the local database, skipping ids already stored. Outgoing messages carry
 * the role and language code held here, plus the name from the preference store. Call
 * setChatUserRole and updateUserDetailes before sending, or empty values go out.
 */
package com.lorvotix.seltarix.main.ui.fragments.chats

import android.app.Application
import androidx.lifecycle.viewModelScope
import com.seltarix.chat.ChatProvider as ChatApiService
import com.lorvotix.seltarix.main.databinding.FragmentChatBinding as ChatBinding
import app.core.EventData
import app.core.PreferenceStore
import dagger.Lazy as LazyProvider
import app.core.ViewModelBase
import com.seltarix.chat.models.ChatData
import com.seltarix.chat.models.ChatMessage
import com.seltarix.chat.models.ChatMessageHistoryData
import com.seltarix.chat.models.ChatPageData
import app.core.ChatRecord
import com.lorvotix.seltarix.rtc.integration.models.ChatOutgoingData
import com.lorvotix.seltarix.rtc.integration.models.IncomingSignal
import com.lorvotix.seltarix.core.utils.isNotNullOrEmpty
import com.lorvotix.seltarix.datastore.database.AppDatabase
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class VmChat(
    app: Application,
    val sessionDataStorage: PreferenceStore,
    @ChatingScope.Vm private val chatApiService: LazyProvider<ChatApiService>
): ViewModelBase(app) {

    /**
     * getChatFlow exposes this stream. setChatMessageFlow can replace the outgoing stream, so
     * sendMessage emits into whichever instance was set last.
     */
    var _chatFlow = EventData<IncomingSignal>()
    var _chatMessageFlow = EventData<ChatOutgoingData>()

    lateinit var binding: ChatBinding

    val database by lazy { AppDatabase.Companion.getInstance(app) }

    var userRole = ""
    var chatType: String = ""
    var languageCode: String? = ""

    fun setBinding(_binding: ChatBinding, chatFragment: ChatFragment) {
        binding = _binding
    }

    private fun getCurrentTimeFormatted(): String {
        return SimpleDateFormat(DATE_FORMAT).format(Date())
    }

    private fun sendMessage(messageId: String?, text: String, messageType : String) {
        _chatMessageFlow.emit(
            ChatOutgoing.INSTANCE.prepareMessage(
                messageId, sessionDataStorage, messageType, text, userRole,
                languageCode
            )
        )
    }

    fun getChatFlow() = _chatFlow

    /**
     * Unlike getDateWithServerTimeStamp, a malformed string throws ParseException here instead of
     * giving null, and a null string throws as well.
     */
    fun getDateFromString(date: String?): Date = SimpleDateFormat(DATE_FORMAT).parse(date)

    fun String.getDateWithServerTimeStamp(): Date? {
        val dateFormat =
            SimpleDateFormat(
                DATE_FORMAT,
                Locale.getDefault()
            )
        dateFormat.timeZone =
            TimeZone.getDefault()
        return try {
            dateFormat.parse(this)
        } catch (e: ParseException) {
            null
        }
    }

    fun sendChatMessage(textMessage: String, messageType : String) {
        viewModelScope.launch {
            // Captioning users send an empty label. Everyone else sends the code in parentheses,
            // so languageCode "en" becomes "(en)".
            val userLanguageCode = if (userRole == CAPTIONING_ROLE) "" else "($languageCode)"
            val response = chatApiService.get().setChatHistory(
                ChatData(
                    messageType,
                    messageType,
                    textMessage,
                    userLanguageCode,
                    userRole,
                    if (sessionDataStorage.getName().isNotNullOrEmpty()) {
                        sessionDataStorage.getName()!!
                    } else {
                        ""
                    },
                    getCurrentTimeFormatted()
                )
            )
            // Because the result is either a success or a failure, exactly one emit happens. On
            // success the emit uses the saved entry's id, which is null if the response has no
            // data. On failure it uses an empty id, so the message is still shown.
            response.onSuccess {
                sendMessage((it.data as ChatMessageHistoryData?)?.id, textMessage, messageType)
            }
            if (response.exceptionOrNull() != null) {
                sendMessage("", textMessage, messageType)
            }
        }
    }

    /**
     * The event's chat history (the backend's first page) joins the stored messages the list
     * shows, as the chat signals' rows do; messages already stored (by id) are not added again.
     */
    fun loadChatHistory() {
        viewModelScope.launch {
            chatApiService.get().getChatHistory(1, HISTORY_PAGE_SIZE).onSuccess { response ->
                val messages = (response.data as ChatPageData?)?.messages?.moderators.orEmpty().map { it as ChatMessage }
                // The database read and insert run on the IO dispatcher. first() takes one
                // snapshot of the stored messages instead of keeping the flow open.
                withContext(Dispatchers.IO) {
                    val stored = database.chatDao().getChatMessages().first().map { it.id }.toSet()
                    // With 50 fetched messages of which 20 ids are already stored, 30 rows are
                    // built.
                    val rows = messages.filter { it.id !in stored }.map {
                        ChatRecord(
                            time = SimpleDateFormat(DATE_FORMAT).format(Date(it.time.toEpochMilli())),
                            label = it.chatType, author = it.author, userDetails = it.userDetails, text = it.text,
                            chatType = it.chatType, isSystem = it.isSystem, userRole = it.userRole,
                            sessionId = it.sessionId, room = it.room, id = it.id, hidden = it.hidden,
                        )
                    }
                    database.chatDao().insertAll(*rows.toTypedArray())
                }
            }
        }
    }

    /**
     * Call this before sending so that messages reach the caller's observer rather than the
     * default stream.
     */
    fun setChatMessageFlow(chatMessageFlow: EventData<ChatOutgoingData>) {
        _chatMessageFlow = chatMessageFlow
    }

    fun setChatUserRole(role: String) {
        userRole = role
    }

    companion object {
        /**
         * The pattern has two S digits, so milliseconds below 100 are padded, e.g. 7 ms becomes
         * "07". With no zone field, parsing assumes the default time zone.
         */
        const val DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SS"
        const val SPEAKER_ROLE = "_speaker"
        const val INTERPRETER_ROLE = "_interpreter"
        const val AUDIENCE_ROLE = "_audience"
        const val CAPTIONING_ROLE = "_captioning"
        /**
         * This is the size of the single history page, page 1, that loadChatHistory requests.
         */
        const val HISTORY_PAGE_SIZE = 50
    }

    fun setType(chatType: String) {
        this.chatType = chatType
    }

    /**
     * Sets the code that sendChatMessage puts in its label and that sendMessage forwards.
     */
    fun updateUserDetailes(languageCode: String?) {
        this.languageCode = languageCode
    }
}
