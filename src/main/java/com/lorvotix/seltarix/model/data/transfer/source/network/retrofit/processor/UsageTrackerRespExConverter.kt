/*
 * Turns a failed Retrofit response into an AccessBlockedException that carries the message of the
 * first error in the Gson-parsed ErrorResponse body.
 */
package com.lorvotix.seltarix.model.data.transfer.source.network.retrofit.processor

import com.google.gson.Gson
import com.magorasystems.protocolapi.response.ErrorResponse
import com.lorvotix.seltarix.model.data.transfer.source.network.exception.AccessBlockedException
import retrofit2.Response
import team.magora.java.network.retrofit.processor.RespExConverter

class UsageTrackerRespExConverter : RespExConverter {
    override fun convert(input: Response<*>): Exception =
            input.errorBody()?.let { body ->
                try {
                    // The body is read once as a string. A missing body, unparsable JSON or an
                    // empty errors list, where get(0) throws, all fall back to the generic
                    // message.
                    Gson().fromJson(body.string(), ErrorResponse::class.java)
                        .run { AccessBlockedException(errors.get(0).message) }
                } catch (e: Exception) {
                    // If the body cannot be read or holds no error, the generic message below is used instead.
                    null
                }
            } ?: AccessBlockedException("Access blocked for the unknown reason!")
}
