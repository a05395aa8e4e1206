/*
 * Turns connection callbacks for an RmtcConnectionManager into posted ConnectionEvents and
 * signaling payloads. onOpen always publishes hello, and every other callback does nothing unless
 * kind is 0. onMessage handles the sync reply: it reads the user-state list, posts speaker events,
 * marks the stream ready, then publishes the connect payload, a permission payload chosen by
 * classroom mode, the pending request and the queued messages.
 */
package app.core

import com.lorvotix.seltarix.core.utils.isNotNullOrEmpty
import com.lorvotix.seltarix.main.roles.rmtc.service.RmtcConnectionManager
import com.lorvotix.seltarix.signaling.payload.SignalingIncomingPayload

class RmtcServiceListener(val service: RmtcConnectionManager, val kind: Int) : BaseTask() {

    override fun onOpen() {
        service.connection.publishToMain(service.payloadFactory.getHelloPayload())
    }

    override fun onStart() {
        // Once the user has closed the connection, neither start event is posted. Otherwise
        // STARTED always comes before AWAITING_SYNC.
        if (kind == 0) {
            val connectionManager: RmtcConnectionManager = service
            if (!connectionManager.isClosedByUser) {
                connectionManager.postEvent(ConnectionEvent.STARTED)
                connectionManager.postEvent(ConnectionEvent.AWAITING_SYNC)
            }
        }
    }

    override fun onStop() {
        if (kind == 0) {
            service.postEvent(ConnectionEvent.STOPPED)
        }
    }

    override fun onMute() {
        if (kind == 0) {
            service.postEvent(ConnectionEvent.MUTED)
        }
    }

    override fun onDisconnect() {
        if (kind == 0) {
            service.handleDisconnect()
        }
    }

    override fun onMessage(message: String) {
        if (kind != 0) {
            return
        }
        val payloadFactory = service.payloadFactory
        val connection = service.connection
        val incomingPayload = SignalingIncomingPayload(message)
        val rawData = incomingPayload.getRawData()
        // The literal empty array means no speakers. It posts NO_SPEAKERS and skips parsing, but
        // the handshake below still runs.
        if (rawData.getData() != "[]") {
            val rawDataContent: String = rawData.getData()
            val userStates: JsonList?
            if (JsonParsers.create(ParserConfig(6)).parse(rawDataContent) is JsonList) {
                userStates = JsonNodes.asList(JsonParsers.create(ParserConfig(6)).parse(rawDataContent))
            } else {
                val root = JsonParsers.create(ParserConfig(6)).parse(rawDataContent)
                // A root that is neither an array nor an object fails this cast.
                val states = (root as JsonMap).get("userStates") as JsonNode?
                if (states != null) {
                    userStates = JsonNodes.asList(states)
                } else {
                    userStates = null
                }
            }
            if (userStates != null) {
                for (state in userStates.items) {
                    // Each state is serialized back to text and read as its own payload to reach
                    // its stream fields.
                    val syncSpeakerData = SignalingIncomingPayload(state.toString()).getSyncSpeakerData()
                    val streamsData = syncSpeakerData.getStreamsData()
                    // Only states with a non-empty name produce a SpeakerJoinedEvent.
                    if (streamsData.getName().isNotNullOrEmpty()) {
                        service.postEvent(
                            SpeakerJoinedEvent(
                                streamsData.getName(),
                                streamsData.getUserId(),
                                streamsData.getUserRole(),
                                streamsData.isHost()
                            )
                        )
                    }
                    // Comparing with true treats null as false, so both flags must be set. The
                    // event can be posted once for each matching state.
                    if (streamsData.getAudio() == true && streamsData.getValue() == true) {
                        service.postEvent(ConnectionEvent.SPEAKER_AUDIO_ACTIVE)
                    }
                }
            }
        } else {
            service.postEvent(ConnectionEvent.NO_SPEAKERS)
        }
        // This is set after every sync message on kind 0, whether or not it was empty.
        service.streamReady = true

        connection.publishToMain(payloadFactory.getConnectPayload(service.sessionId, service.displayName(), service.targetedId))
        // Outside classroom mode the client announces it can publish for targetedId. In classroom
        // mode it sends raise-hand false instead.
        if (!(service.preferences as PreferencesStore).storage.getPreferences().getBoolean("PREFS_SELTARIX_IS_CLASSROOM", false)) {
            connection.publishToMain(payloadFactory.getCanPublishTargetedIdPayload(true, service.targetedId))
        } else {
            connection.publishToMain(payloadFactory.getRaiseHandPayload(false))
        }

        val pendingRequest = service.pendingRequest
        if (pendingRequest != null) {
            service.sendRequest(pendingRequest)
        }

        // Queued messages are published in list order, and the list is not cleared here.
        for (pending in service.pendingMessages) {
            connection.publishToMain(pending)
        }
    }
}
