package com.seltarix.chat

import com.com.lorvotix.seltarix.networking.LeoResponse
import com.seltarix.chat.models.ChatData
import com.seltarix.chat.models.ChatMessageHistoryData
import com.seltarix.chat.models.ChatPageData

/** Posts chat messages to the chat history and reads its pages; OkHttpChatProvider is the one implementation. */
interface ChatProvider {
    suspend fun setChatHistory(data: ChatData): Result<LeoResponse<ChatMessageHistoryData>>

    suspend fun getChatHistory(page: Int, pageSize: Int): Result<LeoResponse<ChatPageData>>
}
