/*
 * Base for audio room sessions on top of SessionConnectionManager. It adds a background-music
 * switch backed by a MusicPlayerDelegate, a buffered notification channel and a flow of parsed
 * MQTT signals. passCaptions starts a coroutine in the session's own scope that forwards caption
 * messages from that flow to captionFlow. shutdown switches the music off before the parent's
 * shutdown runs.
 */
package app.core

import android.content.Context
import com.com.lorvotix.seltarix.networking.MqttConnectionManager
import com.lorvotix.seltarix.datastore.models.ModelRoom
import com.lorvotix.seltarix.main.session.SessionConnectionManager
import com.lorvotix.seltarix.core.interfaces.SessionDataStorage
import com.lorvotix.seltarix.main.session.audio.MusicPlayerDelegate
import com.lorvotix.seltarix.rtc.integration.SeltarixStreamSubscriber
import com.lorvotix.seltarix.rtc.integration.models.IncomingSignal
import com.lorvotix.seltarix.signaling.payload.SignalingIncomingPayload
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.Channel.Factory.BUFFERED
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

abstract class AudioSession(
    context: Context,
    roomInfo: TranslatorRoomInfo?,
    room: ModelRoom,
    networkClient: MqttConnectionManager,
    sessionDataStorage: SessionDataStorage,
) : SessionConnectionManager(context, "not_used", roomInfo, room, networkClient, sessionDataStorage) {

    /**
     * Buffered, so a send does not wait for a receiver until the default buffer is full.
     */
    val chatNotifyChannel = Channel<Any>(BUFFERED)
    val audioController = MusicPlayerDelegate(context)

    companion object {
        @JvmStatic
        fun containsStreamId(
            streamId: String?,
            streamEventMap: Map<Any?, SeltarixStreamSubscriber>,
        ): Boolean {
            // A null id never matches, even when a subscriber's participantName is null.
            if (streamId == null) return false
            return null != streamEventMap.values.find { it.participantName == streamId }
        }
    }

    var streamId: String = ""

    /**
     * Reads and writes go to audioController's getValue/setValue operators; this class keeps no
     * backing field for it.
     */
    var playBgMusic: Boolean by audioController

    /**
     * The MQTT client's messages parsed as the signals messengers parse theirs
     * (SignalingIncomingPayload, then IncomingSignal.createByType on the IO dispatcher); captions
     * of the captioning topic come rewrapped as CAPTIONING_MESSAGE. Unparsed messages are skipped.
     */
    fun mqttSignals(): Flow<IncomingSignal> = networkClient.outgoingMessages.mapNotNull { message ->
        if (message.isEmpty()) return@mapNotNull null
        // Any failure while parsing or looking up the type drops only that message, so one
        // malformed payload does not end the flow.
        try {
            // Only the parsing runs on the IO dispatcher; the collector continues on its own
            // context afterward.
            withContext(Dispatchers.IO) {
                val raw = SignalingIncomingPayload(message).rawData
                IncomingSignal.createByType(raw.type, raw.data)
            }
        } catch (e: Exception) {
            LoggerHolder.logger.debug("unparsed message")
            null
        }
    }

    /** The listening roles' captions: the caption lines of the captioning topic go out on captionFlow. */
    fun passCaptions() = launch { mqttSignals().collect { if (it is IncomingSignal.CaptionTextMessage) captionFlow.emit(it) } }

    /**
     * Final, so subclasses cannot skip turning the music off, which happens before super.shutdown
     * runs.
     */
    final override fun shutdown() {
        playBgMusic = false
        super.shutdown()
    }
}
