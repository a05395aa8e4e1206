/*
 * Holds the shared error mapping for Retrofit calls, configured through a self-typed builder that
 * subclasses extend with their own build step. Subclasses send stream failures through handleError
 * and non-2xx responses through handleErrorResponse. Both methods read the connectivity check, the
 * default converter and the per-HTTP-code converter map taken from the builder when the processor
 * is constructed.
 */
package team.magora.java.network.retrofit.processor.base

import io.reactivex.Single

import java.net.UnknownHostException

import retrofit2.Response

import team.magora.java.network.NetworkInfo
import team.magora.java.network.exception.NoInternetConnectionException
import team.magora.java.network.exception.UnsuccessfulServiceResponseException
import team.magora.java.network.retrofit.processor.RespExConverter

/**
 * Handles errors with given configuration.
 */
open class BaseResponseProcessor protected constructor(builder: Builder<*>) {

    /**
     * Must be set whenever host-lookup failures can occur, because handleError dereferences it
     * with no null check.
     */
    private val networkInfo: NetworkInfo? = builder.networkInfo
    private val defaultResponseToExceptionConverter: RespExConverter? = builder.defaultResponseToExceptionConverter
    /**
     * This is the builder's own HashMap instance, so converters added to the builder after build
     * still take effect here.
     */
    private val httpCodeToResponseHandlerMap: Map<Int, RespExConverter> = builder.httpCodeToResponseHandlerMap

    /**
     * Replaces an upstream error. An unresolved host becomes NoInternetConnectionException only
     * when networkInfo reports no connection; otherwise the original error is re-emitted
     * unchanged.
     */
    protected fun <T> handleError(throwable: Throwable): Single<T> {
        return if (throwable is UnknownHostException) {
            if (!networkInfo!!.isConnected()) {
                Single.error(NoInternetConnectionException())
            } else Single.error(throwable)

        } else if (throwable is RuntimeException) {
            // Unwrap the cause; a RuntimeException without one is passed on as is
            Single.error(throwable.cause ?: throwable)

        } else
            Single.error(throwable)
    }

    /**
     * Declared to return RuntimeException, but every path throws. Callers can therefore write
     * throw handleErrorResponse(...), and the exception raised here propagates before that outer
     * throw runs.
     */
    protected fun <T> handleErrorResponse(errorResponse: Response<T>): RuntimeException {
        // A per-code converter wins over the default. For example, with only 404 mapped, a 404
        // uses its converter and a 500 uses the default.
        // A converter that finds nothing suitable (null) gives the HTTP code's exception.
        val converter = httpCodeToResponseHandlerMap[errorResponse.code()]
        // When no converter is registered for the code, the default converter must have been set,
        // since it is dereferenced with !!.
        if (converter != null)
            throw converter.convert(errorResponse) ?: UnsuccessfulServiceResponseException("HTTP code: " + errorResponse.code())
        else
            throw defaultResponseToExceptionConverter!!.convert(errorResponse) ?: UnsuccessfulServiceResponseException("HTTP code: " + errorResponse.code())
    }

    /**
     * Self-typed so each setter returns the concrete subclass builder, which lets chained calls
     * end in the subclass's build method. The unchecked cast holds only when T is that subclass.
     */
    open class Builder<T : Builder<T>> {

        var networkInfo: NetworkInfo? = null
        var defaultResponseToExceptionConverter: RespExConverter? = null
        val httpCodeToResponseHandlerMap: MutableMap<Int, RespExConverter> = HashMap()

        fun networkInfo(networkInfo: NetworkInfo?): T {
            this.networkInfo = networkInfo
            return this as T
        }

        fun defaultErrorResponseToExceptionConverter(respExConverter: RespExConverter?): T {
            this.defaultResponseToExceptionConverter = respExConverter
            return this as T
        }

        /**
         * Registering the same HTTP code again replaces the earlier converter.
         */
        fun addErrorResponseToExceptionConverter(httpCode: Int, respExConverter: RespExConverter): T {
            this.httpCodeToResponseHandlerMap[httpCode] = respExConverter
            return this as T
        }
    }
}
