package com.lorvotix.seltarix.connection.monitor

import android.app.Application
import app.core.PreferenceStore
import app.core.SharedPrefsHolder
import com.lorvotix.seltarix.connection.monitor.models.ConnectionState
import com.lorvotix.seltarix.main.roles.rmtc.service.MonitorMetricsCollector
import com.lorvotix.seltarix.rtc.integration.SeltarixPublisher
import com.lorvotix.seltarix.rtc.integration.SeltarixSessionImpl
import com.lorvotix.seltarix.rtc.integration.SeltarixStreamSubscriber
import com.lorvotix.seltarix.rtc.integration.SessionListeners
import com.lorvotix.seltarix.rtc.integration.models.IncomingStreamData
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

/**
 * J24 indicator: the connection monitor follows the stats of a publisher and of the subscriber to
 * its stream (two stand-in sessions) and reports a good connection and its score.
 */
@RunWith(RobolectricTestRunner::class)
class ConnectionMonitorTest {

    private fun waitFor(what: String, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (!condition()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < deadline)
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            Thread.sleep(5)
        }
    }

    @Test
    fun monitorGradesThePublishedAndTheReceivedAudio() {
        val app: Application = RuntimeEnvironment.getApplication()
        val storage = PreferenceStore(SharedPrefsHolder(app))
        val sessionId = "2_MX4xMjM0NX5-event-24"
        val speaker = SeltarixSessionImpl(app, "12345", sessionId, "T1==$sessionId:publisher:a1", true, "speaker", storage)
        val listener = SeltarixSessionImpl(app, "12345", sessionId, "T1==$sessionId:subscriber:b2", true, "listener", storage)
        val streams = CopyOnWriteArrayList<IncomingStreamData>()
        val scope = CoroutineScope(Dispatchers.Main)
        var connected = 0
        scope.launch { speaker.setActive(SessionListeners(onStream = {}), false); connected++ }
        scope.launch { listener.setActive(SessionListeners(onStream = { streams.add(it) }), false); connected++ }
        waitFor("both sessions connected") { connected == 2 }

        val publisher = SeltarixPublisher(app, "Floor", false, null)
        var published = false
        scope.launch { publisher.runSuspend(speaker); published = true }
        waitFor("stream received") { published && streams.isNotEmpty() }
        // The microphone on, as the role services do: the stream then carries audio.
        publisher.setAudioPublishing(true)
        var subscriber: SeltarixStreamSubscriber? = null
        scope.launch { subscriber = (streams[0] as IncomingStreamData.Received).stream.subscribe() }
        waitFor("subscribed") { subscriber != null }

        // As the connection managers do: each stream's grades go into the monitor.
        val monitor = OpenTokConnectionMonitor()
        val publisherMonitor = monitor.startPublisherMonitor(publisher.publisher!!)
        val subscriberMonitor = monitor.startSubscriberMonitor(subscriber!!.subscriber)
        scope.launch { publisherMonitor.metricsFlow().filterNotNull().collect(MonitorMetricsCollector(monitor)) }
        scope.launch { subscriberMonitor.metricsFlow().filterNotNull().collect(MonitorMetricsCollector(monitor)) }

        // Both ends of the one stream are graded; the monitor keys them by its stream id.
        waitFor("both ends graded") {
            publisherMonitor.metricsFlow().value != null && subscriberMonitor.metricsFlow().value != null &&
                monitor.metricsByStreamFlow.value.isNotEmpty()
        }
        // The stand-in sends 40 kbit/s of audio without loss: above the test's 25 kbit/s, no loss.
        assertEquals(ConnectionState.GOOD, monitor.connectionStateFlow.value)
        assertEquals(100, monitor.qualityScoreFlow.value)
        assertTrue(subscriberMonitor.metricsFlow().value!!.bandwidth >= 25000)

        monitor.stopAllMonitoring()
        assertEquals(ConnectionState.UNKNOWN, monitor.connectionStateFlow.value)
        assertEquals(-1, monitor.qualityScoreFlow.value)
        scope.launch { speaker.disconnect(); listener.disconnect() }
        waitFor("disconnected") { speaker.session == null && listener.session == null }
        scope.cancel()
    }
}
