package app.core

import android.content.Context
import com.com.lorvotix.seltarix.networking.MqttConnectionManager
import com.lorvotix.seltarix.datastore.models.ModelRoom
import com.lorvotix.seltarix.main.session.SessionConnectionManager
import com.lorvotix.seltarix.core.interfaces.SessionDataStorage
import com.lorvotix.seltarix.main.session.audio.MusicPlayerDelegate
import com.lorvotix.seltarix.rtc.integration.SeltarixStreamSubscriber
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.Channel.Factory.BUFFERED

abstract class AudioSession(
    context: Context,
    roomInfo: TranslatorRoomInfo?,
    room: ModelRoom,
    networkClient: MqttConnectionManager,
    markers: SessionDataStorage,
) : SessionConnectionManager(context, "not_used", roomInfo, room, networkClient, markers) {

    val eventChannel2 = Channel<Any>(BUFFERED)
    val audioController = MusicPlayerDelegate(context)

    companion object {
        @JvmStatic
        fun containsStreamId(
            streamId: String?,
            streamEventMap: Map<Any?, SeltarixStreamSubscriber>,
        ): Boolean {
            // A null id never matches, even a subscriber whose participantName is null.
            if (streamId == null) return false
            // Matches on participantName, not on map keys; true if any subscriber carries that
            // name.
            return null != streamEventMap.values.find { it.participantName == streamId }
        }
    }

    var streamId: String = ""

    /**
     * Reads and writes go through audioController as the property delegate.
     */
    var playBgMusic: Boolean by audioController


    final override fun shutdown() {
        // Background music is turned off before the base shutdown runs.
        playBgMusic = false
        super.shutdown()
    }
}
