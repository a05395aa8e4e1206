package com.seltarix.chat

import com.com.lorvotix.seltarix.networking.LeoResponse
import com.seltarix.chat.models.ChatData
import com.seltarix.chat.models.ChatMessageHistoryData
import retrofit2.http.Body
import retrofit2.http.POST

/** The chat backend (ServerConfig.chatUrl). */
interface ChatRestApi {
    @POST("chat/history")
    suspend fun setChatHistory(@Body data: ChatData): LeoResponse<ChatMessageHistoryData>
}
