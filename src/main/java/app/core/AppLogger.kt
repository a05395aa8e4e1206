package app.core

import timber.log.Timber

/**
 * The program's log under the name its Kotlin files call: one-line debug, warning and error
 * messages handed on to Timber, and the shared [Logger] as [instance].
 */
object AppLogger {
    @JvmField
    val instance: Logger = LoggerHolder.instance

    fun log(message: String) {
        Timber.d(message)
    }

    fun d(message: String) {
        Timber.d(message)
    }

    fun debug(message: String) {
        Timber.d(message)
    }

    fun adLog(message: String) {
        Timber.d(message)
    }

    fun warn(message: String) {
        Timber.w(message)
    }

    fun e(message: String) {
        Timber.e(message)
    }
}
