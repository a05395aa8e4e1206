package app.core

import okhttp3.OkHttpClient

/** The debug logger of the REST clients: it attaches itself to a client being built. */
interface QaLogger {
    fun setupOkHttp(builder: OkHttpClient.Builder)
}
