package com.seltarix.chat

import com.com.lorvotix.seltarix.networking.LeoResponse
import com.seltarix.chat.models.ChatData
import com.seltarix.chat.models.ChatMessageHistoryData
import com.seltarix.chat.models.ChatPageData
import retrofit2.http.GET
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Query

/** The chat backend (ServerConfig.chatUrl). */
interface ChatRestApi {
    @POST("chat/history")
    suspend fun setChatHistory(@Body data: ChatData): LeoResponse<ChatMessageHistoryData>

    /** A page of the event's chat history (ChatPageData, its messages under "moderator"). */
    @GET("chat/history")
    suspend fun getChatHistory(@Query("page") page: Int, @Query("pageSize") pageSize: Int): LeoResponse<ChatPageData>
}
