package com.lorvotix.seltarix.statistics

import app.core.StatTrackerConfig
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.backend.BackendServer

/** J25: a tracked session's usage is opened, pinged and closed on the stat backend. */
@RunWith(RobolectricTestRunner::class)
class UsageTrackingTest {

    @Test
    fun trackedSessionUsageIsOpenedPingedAndClosed() {
        val server = BackendServer.start(0)
        val calls = LinkedBlockingQueue<String>()
        // The config's OkHttp hook (the program's QA logger's place) records each stat call and its status.
        val config = StatTrackerConfig("plain01", "uuid-1", "auth-1", server.statUrl(), "pin", "fingerprint") { builder: Any? ->
            (builder as OkHttpClient.Builder).addInterceptor { chain ->
                val response = chain.proceed(chain.request())
                val path = chain.request().url.encodedPath.substringAfter("/stat/api/v2/")
                calls.add("${path.replace(Regex("usage-[0-9a-f]+"), "{token}")} ${response.code}")
                response
            }
        }
        val tracker = CoroutineStatTracker(RuntimeEnvironment.getApplication(), config)
        try {
            tracker.start()
            tracker.track(7, false)
            assertEquals("sessionusage 200", calls.poll(10, TimeUnit.SECONDS))
            assertEquals("sessionusage/{token}/ping 200", calls.poll(10, TimeUnit.SECONDS))

            tracker.unTrack(7)
            assertEquals("sessionusage/{token}/close 200", calls.poll(10, TimeUnit.SECONDS))
        } finally {
            tracker.shutdown()
            server.stop()
        }
    }
}
