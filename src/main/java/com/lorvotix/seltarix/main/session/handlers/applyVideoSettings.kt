/*
 * Applies a Video setting by passing its a() value straight to sendVideoSettings for the publisher
 * currently in the ref.
 */
package com.lorvotix.seltarix.main.session.handlers

import com.lorvotix.seltarix.main.service.PublisherSettings
import com.lorvotix.seltarix.main.service.ServiceEvent
import com.lorvotix.seltarix.main.service.TaskResult
import com.lorvotix.seltarix.rtc.integration.SeltarixPublisher
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.SendChannel

private suspend fun applyVideoSettings(
    publisher: Ref.ObjectRef<SeltarixPublisher>,
    settings: PublisherSettings,
    scope: CoroutineScope,
    serviceEvents: SendChannel<ServiceEvent>,
    taskResults: SendChannel<TaskResult>
) {
    // The cast throws ClassCastException for other settings types, and audio is left untouched
    // here.
    sendVideoSettings(
        pub = publisher.element,
        scope = scope,
        serviceEvents = serviceEvents,
        taskResults = taskResults,
        enable = (settings as PublisherSettings.Video).a()
    )
}
