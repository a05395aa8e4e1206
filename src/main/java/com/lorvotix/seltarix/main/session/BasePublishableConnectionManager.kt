/*
 * Holds the publishing streams for a session connection: buffered channels for service events and
 * publisher settings, a state flow for the audio level, and a shared flow for events. The
 * extension helpers launch coroutines that push into these streams, so callers never suspend.
 */
package com.lorvotix.seltarix.main.session

import android.content.Context
import com.com.lorvotix.seltarix.networking.MqttConnectionManager
import com.lorvotix.seltarix.core.interfaces.SessionDataStorage
import com.lorvotix.seltarix.datastore.models.ModelRoom
import com.lorvotix.seltarix.main.service.ServiceEvent
import com.lorvotix.seltarix.main.service.AudioLevelTask
import app.core.TranslatorRoomInfo
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

abstract class BasePublishableConnectionManager(
    context: Context,
    name: String,
    settings: TranslatorRoomInfo,
    room: ModelRoom,
    webSocketsClient: MqttConnectionManager,
    sessionDataStorage: SessionDataStorage
) : SessionConnectionManager(context, name, settings, room, webSocketsClient, sessionDataStorage) {

    val serviceEvents = Channel<ServiceEvent>(Channel.BUFFERED)
    val commandChannel = Channel<AudioLevelTask.PublisherSettings>(Channel.BUFFERED)
    var text: String = ""
    /**
     * Starts at 0f and keeps only the latest level; setting an equal value notifies no collector.
     */
    val audioLevel = MutableStateFlow(0f)
    val eventFlow = MutableSharedFlow<ServiceEvent>()

    /**
     * eventFlow has no replay or buffer, so the launched emit waits for every subscriber; with
     * none, the event is dropped.
     */
    fun ServiceEvent.emit(): Job = launch {
        eventFlow.emit(this@emit)
    }

    /**
     * The send suspends only while the channel's buffer is full; the returned Job lets a caller
     * wait for or cancel it.
     */
    fun AudioLevelTask.PublisherSettings.execute(): Job = launch {
        commandChannel.send(this@execute)
    }

}
