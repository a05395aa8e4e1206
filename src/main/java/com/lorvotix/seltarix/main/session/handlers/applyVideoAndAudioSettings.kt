/*
 * Applies an Audio setting as both a video change and an audio change on the current publisher.
 */
package com.lorvotix.seltarix.main.session.handlers

import com.lorvotix.seltarix.main.service.PublisherSettings
import com.lorvotix.seltarix.main.service.ServiceEvent
import com.lorvotix.seltarix.main.service.TaskResult
import com.lorvotix.seltarix.rtc.integration.SeltarixPublisher
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.SendChannel

private suspend fun applyVideoAndAudioSettings(
    publisher: Ref.ObjectRef<SeltarixPublisher>,
    settings: PublisherSettings,
    scope: CoroutineScope,
    serviceEvents: SendChannel<ServiceEvent>,
    taskResults: SendChannel<TaskResult>
) {
    // Video enable is a() OR the current isPublishAudio(); a settings object that is not Audio
    // fails the cast.
    sendVideoSettings(
        pub = publisher.element,
        scope = scope,
        serviceEvents = serviceEvents,
        taskResults = taskResults,
        enable = (settings as PublisherSettings.Audio).a() || publisher.element.isPublishAudio()
    )
    // Audio enable is b() OR isPublishVideo(), read only after sendVideoSettings has returned; it
    // is false only when both are false.
    sendAudioSettings(
        pub = publisher.element,
        scope = scope,
        taskResults = taskResults,
        enable = settings.b() || publisher.element.isPublishVideo()
    )
}
