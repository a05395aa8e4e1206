/*
 * Runs when video is off: it computes one flag from the publisher's video state, uses it to decide
 * whether to set up the publisher, and sends the same flag as the audio setting.
 */
package com.lorvotix.seltarix.main.session.handlers

import android.content.Context
import com.lorvotix.seltarix.connection.monitor.OpenTokConnectionMonitor
import com.lorvotix.seltarix.main.service.ServiceEvent
import com.lorvotix.seltarix.main.service.TaskResult
import com.lorvotix.seltarix.rtc.integration.SeltarixPublisher
import com.lorvotix.seltarix.rtc.integration.PublisherSession
import com.opentok.android.Publisher
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.SendChannel

private suspend fun applyPublisherSetupWhenVideoOff(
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
    // Taken before setup, which may replace the publisher.
    val enable = !publisher.element.isPublishVideo()
    // Example: isPublishVideo() false gives enable true, so a publisher without a video track is
    // set up; isPublishVideo() true gives enable false and skips setup.
    if (enable && !publisher.element.isVideoTrack()) {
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

    // The publisher is reread from the ref after setup, but enable is not recomputed, so audio
    // follows the state seen before setup.
    sendAudioSettings(
        pub = publisher.element,
        scope = scope,
        taskResults = taskResults,
        enable = enable
    )
}
