/*
 * Signaling callbacks for a TranslatorConnectionManager in which only kind 0 acts, except
 * onConnectedB, which sends hello for every kind. A received message is turned into speaker
 * events. The translator is then marked connected and the connect payload is published, followed
 * by a targeted-publish or raise-hand payload chosen by a classroom preference. Finally the
 * pending messages are sent again. Connect, speaker-change and disconnect callbacks become
 * ConnectionEvent emissions.
 */
package app.core

import com.lorvotix.seltarix.core.utils.CoreExtKt
import com.lorvotix.seltarix.main.roles.translator.TranslatorConnectionManager
import com.lorvotix.seltarix.signaling.payload.SignalingIncomingPayload

class TranslatorSignalingListener(
    @JvmField val translator: TranslatorConnectionManager,
    @JvmField val kind: Int
) : BaseTask() {

    override fun onRetry() {
        if (kind == 0) translator.reconnect()
    }

    final override fun onMessageReceived(message: String) {
        if (kind != 0) return
        val payloadFactory = translator.payloadFactory5
        val networkClient = translator.networkClient

        // Only the raw data part of the incoming payload is used.
        val raw = SignalingIncomingPayload(message).getRawDataPayload()

        // The exact text "[]" is reported as noActiveSpeakers; any other text is parsed.
        if (raw.getData() != "[]") {
            val jsonString = raw.getData()

            val je = ConverterRegistryFactory.create(JsonConfigurer(15)).parse(jsonString)
            // Data is either a top-level array or an object whose userStates field holds the
            // array, and for the object case the string is parsed a second time. Without
            // userStates, topArray is null, no speaker events are emitted, and the connect steps
            // below still run.
            val topArray = if (je is JsonNodeArray) {
                JsonNodeCasts.toArray(je)
            } else {
                val wrapper = ConverterRegistryFactory.create(JsonConfigurer(15)).parse(jsonString) as JsonNodeObject
                (wrapper.get("userStates") as JsonNode?)?.let { JsonNodeCasts.toArray(it) }
            }

            topArray?.items?.forEach { item ->
                val incomingPayload = SignalingIncomingPayload(item.toString())
                val speakerData = incomingPayload.getSyncSpeakerData()

                // A SpeakerStateEvent is emitted only for items whose stream name is non-empty.
                if (CoreExtKt.isNotNullOrEmpty(speakerData.getStreamsData().getName())) {
                    translator.emitEvent(
                        SpeakerStateEvent(
                            speakerData.getStreamsData().getName(),
                            speakerData.getStreamsData().getUserId(),
                            speakerData.getStreamsData().getUserRole(),
                            speakerData.getStreamsData().isHost()
                        )
                    )
                }

                // Both flags are compared with true, so a null counts as not active.
                if (speakerData.getStreamsData().getAudio() == true && speakerData.getStreamsData().getValue() == true) {
                    translator.emitEvent(ConnectionEvent.speakerAudioActive)
                }
            }
        } else {
            translator.emitEvent(ConnectionEvent.noActiveSpeakers)
        }

        // Runs for both data branches, so an empty speaker list still leads to the connect
        // payload.
        translator.connected = true
        networkClient.publishToMain(
            payloadFactory.getConnectPayload(
                translator.sourceLanguage,
                translator.getSessionRole(),
                translator.sessionId
            )
        )

        // If it's a classroom, use the raiseHand flow
        val isClassroom = (translator.preferenceStore as PreferenceStore).preferencesProvider.getPreferences().getBoolean("PREFS_SELTARIX_IS_CLASSROOM", false)
        if (!isClassroom) {
            networkClient.publishToMain(payloadFactory.getCanPublishTargetedIdPayload(true, translator.sessionId))
        } else {
            // The raise-hand payload is always sent with false here.
            networkClient.publishToMain(payloadFactory.getRaiseHandPayload(false))
        }

        // Pending messages go out after the role payload in list order; the list is not cleared
        // here.
        translator.pendingMessages.forEach {
            networkClient.publishToMain(it)
        }
    }

    final override fun onConnectedA() {
        // While muted, both events are suppressed; otherwise connected is emitted before ready.
        if (kind == 0 && !translator.muted) {
            translator.emitEvent(ConnectionEvent.signalingConnected)
            translator.emitEvent(ConnectionEvent.signalingReady)
        }
    }

    override fun onSpeakerChanged() {
        if (kind == 0) translator.emitEvent(ConnectionEvent.speakerChanged)
    }

    final override fun onConnectedB() {
        // Both branches are identical, so hello is sent whatever the kind.
        if (kind == 0) {
            translator.networkClient.publishToMain(translator.payloadFactory5.getHelloPayload())
        } else {
            translator.networkClient.publishToMain(translator.payloadFactory5.getHelloPayload())
        }
    }

    override fun onDisconnected() {
        if (kind == 0) translator.emitEvent(ConnectionEvent.signalingDisconnected)
    }

    private fun onIgnored() {}

    private fun onIgnoredMessage(s: String) {}
}
