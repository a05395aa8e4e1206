/*
 * Handles a Start setting: it sets up the publisher when asked and the publisher lacks a video
 * track, then applies audio settings to whichever publisher the ref holds afterwards.
 */
package com.lorvotix.seltarix.main.session.handlers

import android.content.Context
import com.lorvotix.seltarix.connection.monitor.OpenTokConnectionMonitor
import com.lorvotix.seltarix.main.service.PublisherSettings
import com.lorvotix.seltarix.main.service.ServiceEvent
import com.lorvotix.seltarix.main.service.TaskResult
import com.lorvotix.seltarix.rtc.integration.SeltarixPublisher
import com.lorvotix.seltarix.rtc.integration.PublisherSession
import com.opentok.android.Publisher
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.SendChannel

/**
 * The Ref.ObjectRef parameters are mutable holders passed through to setupPublisher, so values it
 * writes into them are visible to the caller and to the lines below.
 */
private suspend fun applyPublisherSetup(
    settings: PublisherSettings,
    publisher: Ref.ObjectRef<SeltarixPublisher>,
    session: Ref.ObjectRef<PublisherSession>,
    context: Context,
    streamId: String,
    listener: SeltarixPublisher.StreamIdListener,
    monitorProvider: () -> OpenTokConnectionMonitor,
    job: Ref.ObjectRef<Job?>,
    otPub: Ref.ObjectRef<Publisher?>,
    scope: CoroutineScope,
    serviceEvents: SendChannel<ServiceEvent>,
    taskResults: SendChannel<TaskResult>
) {
    // A settings object that is not Start fails this cast with ClassCastException.
    if ((settings as PublisherSettings.Start).a()) {
        if (!publisher.element.isVideoTrack()) {
            setupPublisher(
                session = session,
                publisher = publisher,
                context = context,
                streamId = streamId,
                listener = listener,
                monitorProvider = monitorProvider,
                job = job,
                otPub = otPub,
                scope = scope,
                serviceEvents = serviceEvents,
                taskResults = taskResults
            )
        }
    }

    // publisher.element is read after setup, so a replaced publisher receives the call. For
    // example, a() true with no video track gives setup and then enable = true, while a() false
    // skips setup and sends enable = false.
    sendAudioSettings(
        pub = publisher.element,
        scope = scope,
        taskResults = taskResults,
        enable = settings.a()
    )
}
