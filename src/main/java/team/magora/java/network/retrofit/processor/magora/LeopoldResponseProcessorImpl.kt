/*
 * Turns a Single of Retrofit responses in the success-envelope format into a Single of the
 * payload. Upstream errors go through the inherited handleError first. Each emitted response is
 * then checked: a failed HTTP status is thrown through handleErrorResponse, a missing body raises
 * UnexpectedServiceResponseException, and a present body yields its data field. Instances come
 * only from builder(), which configures the inherited error handling.
 */
package team.magora.java.network.retrofit.processor.magora

import com.magorasystems.protocolapi.response.SuccessResponse

import io.reactivex.Single

import retrofit2.Response

import team.magora.java.network.exception.UnexpectedServiceResponseException
import team.magora.java.network.retrofit.processor.base.BaseResponseProcessor

class LeopoldResponseProcessorImpl private constructor(builder: LeopoldResponseProcessorImpl.Builder) : BaseResponseProcessor(builder), LeopoldResponseProcessor {

    override fun <T> processAsSingle(singleResponse: Single<Response<SuccessResponse<T>>>): Single<T> {
        // Error mapping comes before map, so exceptions thrown while extracting data reach
        // subscribers as they are and are not unwrapped by handleError.
        return singleResponse
                .onErrorResumeNext { handleError(it) }
                .map { extractData(it) }
    }

    private fun <T> extractData(response: Response<SuccessResponse<T>>): T {
        return processResponse(response)
        { successResponse ->
            if (successResponse == null)
                throw UnexpectedServiceResponseException("Response body is unexpectedly empty")
            successResponse.data
        }
    }

    /**
     * Binds the inherited handleErrorResponse as the failure handler. That method throws itself,
     * so the throw in the three-argument overload is never reached with its result.
     */
    private fun <T, K> processResponse(
            response: Response<SuccessResponse<T>>,
            successResponseHandler: (SuccessResponse<T>) -> K): K =
            processResponse(response, successResponseHandler) { errorResponse -> handleErrorResponse(errorResponse) }

    private fun <T, K> processResponse(
            response: Response<SuccessResponse<T>>,
            successResponseHandler: (SuccessResponse<T>) -> K,
            errorResponseHandler: (Response<*>) -> RuntimeException): K {
        if (!response.isSuccessful)
            throw errorResponseHandler(response)

        return successResponseHandler(response.body()
                ?: throw UnexpectedServiceResponseException("Response body is unexpectedly empty"))
    }

    class Builder : BaseResponseProcessor.Builder<Builder>() {

        fun build(): LeopoldResponseProcessorImpl {
            return LeopoldResponseProcessorImpl(this)
        }
    }

    companion object {

        fun builder(): Builder {
            return Builder()
        }
    }
}
