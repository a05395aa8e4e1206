package com.lorvotix.seltarix.main.session

import android.content.Context
import com.com.lorvotix.seltarix.networking.WebSocketClient
import com.lorvotix.seltarix.core.interfaces.SessionDataStorage
import com.lorvotix.seltarix.datastore.models.ModelRoom
import com.lorvotix.seltarix.main.ServiceEvent
import com.lorvotix.seltarix.main.service.AudioLevelTask
import com.lorvotix.seltarix.main.service.ServiceAction
import com.lorvotix.seltarix.main.ui.settings.SettingsProvider
import com.lorvotix.seltarix.rtc.integration.models.IncomingSignal
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

abstract class BasePublishableConnectionManager(
    context: Context,
    name: String,
    settings: SettingsProvider,
    room: ModelRoom,
    webSocketsClient: WebSocketClient,
    sessionDataStorage: SessionDataStorage
) : BaseConnectionManager(context, name, settings, room, webSocketsClient, sessionDataStorage) {

    val serviceEvents = Channel<ServiceAction>(Channel.BUFFERED)
    val commandChannel = Channel<AudioLevelTask.PublisherSettings>(Channel.BUFFERED)
    var text: String = ""
    val audioLevel = MutableStateFlow(0f)
    /**
     * No replay and no buffer, so an event emitted while nobody collects is dropped, and emit
     * suspends until every current collector takes it.
     */
    val eventFlow = MutableSharedFlow<ServiceEvent>()
    val incomingSignals = Channel<IncomingSignal>(Channel.BUFFERED)

    /**
     * Launched so callers never suspend waiting for slow collectors.
     */
    fun ServiceEvent.emit(): Job = launch {
        eventFlow.emit(this@emit)
    }

    /**
     * send suspends once the buffered channel is full, so it runs in its own coroutine.
     */
    fun AudioLevelTask.PublisherSettings.execute(): Job = launch {
        commandChannel.send(this@execute)
    }

}
