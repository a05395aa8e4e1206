package com.seltarix.chat

import com.com.lorvotix.seltarix.networking.LeoResponse
import com.seltarix.chat.models.ChatData
import com.seltarix.chat.models.ChatMessageHistoryData

/** Posts chat messages to the chat history; OkHttpChatProvider is the one implementation. */
interface ChatProvider {
    suspend fun setChatHistory(data: ChatData): Result<LeoResponse<ChatMessageHistoryData>>
}
