package app.core

import kotlinx.coroutines.CoroutineExceptionHandler
import java.net.ConnectException
import java.net.UnknownHostException
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

/**
 * Failures of the view model's login coroutines: no connection reports no internet, anything else
 * an unknown error.
 */
class ViewModelExceptionHandler(private val viewModel: AuthViewModel) :
    AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        LoggerHolder.logger.debug("Login failed: $exception")
        if (exception is UnknownHostException || exception is ConnectException) {
            viewModel.reportNoInternet()
        } else {
            viewModel.reportUnknownError()
        }
    }
}
