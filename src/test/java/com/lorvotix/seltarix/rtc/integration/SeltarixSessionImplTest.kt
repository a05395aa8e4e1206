/*
 * Tests `SeltarixSessionImpl` by putting two instances in one session: `twoSessions` builds one
 * with a publisher token and one with a subscriber token, and both share one `PreferenceStore`.
 * Every suspending call (`setActive`, `runSuspend`, `subscribe`, `disconnect`) is launched in a
 * `Dispatchers.Main` scope. The test thread then polls with `awaitTrue` for a flag or list that
 * the coroutine fills in. The first test goes through connect, signal, publish, subscribe and
 * disconnect in order. The second test cancels a connect that is still pending. Each test cancels
 * its scope at the end.
 */
package com.lorvotix.seltarix.rtc.integration

import com.lorvotix.seltarix.authorization.awaitTrue
import android.app.Application
import app.core.PreferenceStore
import app.core.SharedPrefsHolder
import com.lorvotix.seltarix.rtc.integration.models.IncomingConnectionData
import com.lorvotix.seltarix.rtc.integration.models.IncomingStreamData
import com.lorvotix.seltarix.rtc.integration.models.OutgoingSignal
import com.lorvotix.seltarix.rtc.integration.models.SessionIncomingSignal
import com.lorvotix.seltarix.rtc.integration.models.SignalSendingResult
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

/**
 * Two of the program's sessions in one OpenTok session (the stand-in): a signal sent by one
 * reaches the other's state listener, and the stream one publishes appears to the other, which
 * subscribes to it.
 */
@RunWith(RobolectricTestRunner::class)
class SeltarixSessionImplTest {

    /** A publishing and a subscribing session of the program in the stand-in's session [sessionId]. */
    private fun twoSessions(sessionId: String): Pair<SeltarixSessionImpl, SeltarixSessionImpl> {
        val app: Application = RuntimeEnvironment.getApplication()
        // Both sessions get this same storage instance.
        val storage = PreferenceStore(SharedPrefsHolder(app))
        // The two instances differ only in the token's role part ("publisher:a1" and
        // "subscriber:b2") and in the role name passed after it.
        return SeltarixSessionImpl(app, "12345", sessionId, "T1==$sessionId:publisher:a1", true, "speaker", storage) to
            SeltarixSessionImpl(app, "12345", sessionId, "T1==$sessionId:subscriber:b2", true, "listener", storage)
    }

    @Test
    fun signalReachesTheOtherSessionAndThePublishedStreamAppears() {
        val app: Application = RuntimeEnvironment.getApplication()
        // This id goes into both tokens and is later expected back as the subscriber's
        // `participantName`.
        val sessionId = "2_MX4xMjM0NX5-event-42"
        val (speaker, listener) = twoSessions(sessionId)

        val signals = CopyOnWriteArrayList<SessionIncomingSignal>()
        val streams = CopyOnWriteArrayList<IncomingStreamData>()
        // The listener is set before connecting, so a signal that arrives early is still
        // collected.
        listener.setStateListener { signals.add(it) }

        val scope = CoroutineScope(Dispatchers.Main)
        var connected = 0
        scope.launch {
            speaker.setActive(SessionListeners(onStream = {}), false)
            // Runs only after `setActive` returns, so `connected` reaching 2 means both have
            // connected.
            connected++
        }
        scope.launch {
            listener.setActive(SessionListeners(onStream = { streams.add(it) }), false)
            connected++
        }
        awaitTrue("both sessions connected") { connected == 2 }

        // A raise-hand signal from the speaker reaches the listener, addressed to its own connection.
        assertEquals(SignalSendingResult.SUCCESS, speaker.sendSignal(OutgoingSignal.HandAction.RaiseHand.INSTANCE))
        awaitTrue("signal") { signals.isNotEmpty() }
        // The raise-hand signal arrives with the id "speaker-raise-hand".
        assertEquals("speaker-raise-hand", signals[0].signalId)
        // `connectionId` is the receiver's own connection, while `connection` (next line) is the
        // sender's.
        assertEquals(listener.session!!.connection.connectionId, signals[0].connectionId)
        assertEquals(speaker.session!!.connection.connectionId, signals[0].connection.connectionId)

        // The speaker publishes; the listener sees the stream and subscribes to it.
        val publisher = SeltarixPublisher(app, "Floor", false, null)
        // Set only after `runSuspend` returns, that is, once publishing has finished.
        var published = false
        scope.launch {
            publisher.runSuspend(speaker)
            published = true
        }
        awaitTrue("published") { published }
        awaitTrue("stream received") { streams.isNotEmpty() }
        // The cast fails if the first stream event is not `Received`.
        val received = streams[0] as IncomingStreamData.Received
        // Matches the listener's stream to the one the speaker's publisher created.
        assertEquals(publisher.publisher!!.stream.streamId, received.stream.id)

        var subscriber: SeltarixStreamSubscriber? = null
        scope.launch { subscriber = received.stream.subscribe() }
        awaitTrue("subscribed") { subscriber != null }
        // The subscriber's `participantName` equals the session id.
        assertEquals(sessionId, subscriber!!.participantName)
        // "Floor" is the name given to the `SeltarixPublisher` above.
        assertEquals("Floor", subscriber!!.streamDescription.name)

        scope.launch {
            speaker.disconnect()
            listener.disconnect()
        }
        // `disconnect` leaves `session` null on each instance.
        awaitTrue("disconnected") { speaker.session == null && listener.session == null }
        // Cancels the scope so none of its coroutines runs past the test.
        scope.cancel()
    }

    @Test
    fun aConnectCancelledWhileConnectingLeavesTheSession() {
        val (host, late) = twoSessions("2_MX4xMjM0NX5-event-43")

        val connections = CopyOnWriteArrayList<IncomingConnectionData>()
        val scope = CoroutineScope(Dispatchers.Main)
        var hostConnected = false
        scope.launch {
            // Records every connection event the host sees; the other participant's connect should
            // produce exactly two.
            host.setActive(SessionListeners(onStream = {}, onConnection = { connections.add(it) }), false)
            hostConnected = true
        }
        awaitTrue("host connected") { hostConnected }

        // The other participant's connect is cancelled before the session has answered: its
        // connection comes and goes.
        scope.launch {
            // `UNDISPATCHED` runs `setActive` right away, up to its first suspension, so the
            // `cancel()` hits while the connect is still pending.
            launch(start = CoroutineStart.UNDISPATCHED) { late.setActive(SessionListeners(onStream = {}), false) }.cancel()
        }
        // Two events are expected: the late connection being created and then destroyed.
        awaitTrue("the cancelled connection gone") { connections.size == 2 }
        assertTrue(connections[0] is IncomingConnectionData.Created)
        assertTrue(connections[1] is IncomingConnectionData.Destroyed)
        // After the cancelled connect, `late` keeps no session.
        assertEquals(null, late.session)
        scope.cancel()
    }
}
