/*
 * Toggles video from the audio state: video is enabled exactly when the publisher is not
 * publishing audio.
 */
package com.lorvotix.seltarix.main.session.handlers

import com.lorvotix.seltarix.main.service.ServiceEvent
import com.lorvotix.seltarix.main.service.TaskResult
import com.lorvotix.seltarix.rtc.integration.SeltarixPublisher
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.SendChannel

private suspend fun applyVideoSettingsWhenAudioOff(
    publisher: Ref.ObjectRef<SeltarixPublisher>,
    scope: CoroutineScope,
    serviceEvents: SendChannel<ServiceEvent>,
    taskResults: SendChannel<TaskResult>
) {
    // Example: isPublishAudio() true sends enable false, and false sends enable true. No settings
    // object is read.
    sendVideoSettings(
        pub = publisher.element,
        scope = scope,
        serviceEvents = serviceEvents,
        taskResults = taskResults,
        enable = !publisher.element.isPublishAudio()
    )
}
