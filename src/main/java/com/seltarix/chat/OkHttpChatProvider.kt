/*
 * Saves chat history and fetches it page by page through a REST API that is built lazily from the
 * given OkHttp client and endpoint. Each call goes through requestContext, which runs the request
 * on Dispatchers.IO and returns thrown errors as Result.failure. Cancellation is rethrown so that
 * it still reaches the coroutine machinery.
 */
package com.seltarix.chat

import com.com.lorvotix.seltarix.networking.LeoResponse
import com.seltarix.chat.models.ChatData
import com.seltarix.chat.models.ChatMessageHistoryData
import com.seltarix.chat.models.ChatPageData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import java.util.concurrent.CancellationException

internal class OkHttpChatProvider(
  private val httpClient: OkHttpClient,
  private val endpoint: String,
) : ChatProvider {
  /**
   * The API object is created on the first request rather than at construction.
   */
  private val restApi by lazy { ChatApiFactory.create(httpClient, endpoint) }

  override suspend fun setChatHistory(data: ChatData): Result<LeoResponse<ChatMessageHistoryData>> {
    return requestContext { restApi.setChatHistory(data) }
  }

  override suspend fun getChatHistory(page: Int, pageSize: Int): Result<LeoResponse<ChatPageData>> {
    return requestContext { restApi.getChatHistory(page, pageSize) }
  }

  // Runs the request on the IO dispatcher and wraps the outcome, rethrowing cancellation.
  private suspend fun <T> requestContext(block: suspend () -> T): Result<T> {
    return try {
      Result.success(withContext(Dispatchers.IO) { block() })
    } catch (exception: CancellationException) {
      throw exception
    } catch (exception: Throwable) {
      // Every other throwable, including Errors, is returned as a failure, so callers must check
      // the Result.
      Result.failure(exception)
    }
  }
}
