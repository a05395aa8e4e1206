package team.magora.java.network.retrofit.processor.magora

import com.google.gson.Gson
import com.magorasystems.protocolapi.response.ErrorResponse

import retrofit2.Response

import team.magora.java.misc.Converter
import team.magora.java.network.exception.UnsuccessfulServiceResponseException
import team.magora.java.network.retrofit.processor.RespExConverter

/**
 * Parses error HTTP responses and make [Exception]s as a result.
 *
 * Made for backends implementing Leopold-like ''error'' response.
 * As an example, the following response will be converted using its `code` (`"INTERNAL_SERVER_ERROR"`):
 * <pre>
 * {
 *  "status" : 500,
 *  "code" : "INTERNAL_SERVER_ERROR"
 * }
 * </pre>
 */
class LeopoldRespExConverter
/**
 * Handles `Errors` from the following response and extracts its **first error message**:
 * ```
 * {
 * "error" : {
 * "status" : 500,
 * "code" : "RUNTIME_EXCEPTION",
 * "errors" : [{
 * "error" : "Такой ключ уже есть",
 * "targetField" : "ArticleTag.name",
 * "field" : "name",
 * "message" : "Такой ключ уже есть"
 * }],
 * "message" : "Такой ключ уже есть"
 * }
 * }
 * ```
 *
 * @param codeToExceptionConverter converter from error `code` string (such as
 * `"RUNTIME_EXCEPTION"`) to created [Exception]
 * @param codeToMessageConverter   converter from error `code` string (such as
 * `"RUNTIME_EXCEPTION"`) to based [Exception]'s message, internally wrapped in [UnsuccessfulServiceResponseException]
 */
(private val codeToExceptionConverter: Converter<String, Exception>?, private val codeToMessageConverter: Converter<String, String>?) : RespExConverter {

    // Precedence is codeToExceptionConverter, then codeToMessageConverter, then the first entry of
    // errors, then a non-blank top-level message. If none applies, the result is null.
    override fun convert(input: Response<*>): Exception? {
        val errorBody = input.errorBody()
        if (errorBody != null) {
            try {
                // string() consumes the body, so the response cannot be read a second time.
                val errorResponse = Gson().fromJson(errorBody.string(), ErrorResponse::class.java)
                if (codeToExceptionConverter != null)
                    // Once set, this converter decides alone. Messages in the body are ignored.
                    return codeToExceptionConverter.convert(errorResponse.code)
                else if (codeToMessageConverter != null)
                    return UnsuccessfulServiceResponseException(codeToMessageConverter.convert(errorResponse.code))

                val errors = errorResponse.errors
                if (errors != null && errors.isNotEmpty()) {
                    return UnsuccessfulServiceResponseException(errors[0].message)
                }

                val message = errorResponse.message
                // Every char up to ' ' is trimmed, so a whitespace-only message falls through to
                // null.
                if (message != null && message.trim { it <= ' ' } != "") {
                    return UnsuccessfulServiceResponseException(message)
                }
            } catch (e: Exception) {
                // Read and parse failures become the result instead of propagating to the caller.
                return e
            }

        } else
            return UnsuccessfulServiceResponseException("HTTP code: " + input.code())

        return null
    }
}
