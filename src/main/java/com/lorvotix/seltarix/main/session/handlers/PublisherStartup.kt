/*
 * Winds publishing down in a fixed order: it calls the audio and video start routines with a false
 * final argument, then stopMonitoring, then detaches the publisher, and finally clears the session
 * holder. The Ref.ObjectRef holders let the caller share the publisher, session, monitoring job
 * and publisher view, so this function reads or clears them in place.
 */
package com.lorvotix.seltarix.main.session.handlers

import com.lorvotix.seltarix.connection.monitor.OpenTokConnectionMonitor
import com.lorvotix.seltarix.main.service.ServiceEvent
import com.lorvotix.seltarix.main.service.TaskResult
import com.lorvotix.seltarix.rtc.integration.SeltarixPublisher
import com.lorvotix.seltarix.rtc.integration.PublisherSession
import com.opentok.android.Publisher
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.SendChannel
import kotlin.jvm.internal.Ref

internal suspend fun runPublisherStartup(
    publisher: Ref.ObjectRef<SeltarixPublisher>,
    session: Ref.ObjectRef<PublisherSession?>,
    scope: CoroutineScope,
    serviceEvents: SendChannel<ServiceEvent>,
    taskResults: SendChannel<TaskResult>,
    monitorProvider: () -> OpenTokConnectionMonitor?,
    monitorCollectionJob: Ref.ObjectRef<Job?>,
    currentPublisherView: Ref.ObjectRef<Publisher?>
) {
    // Read once so the audio and video calls get the same publisher; the detach below reads the
    // holder afresh.
    val pub = publisher.element
    startAudioPublishing(
        publisher = pub,
        scope = scope,
        serviceEvents = serviceEvents,
        taskResults = taskResults,
        false
    )
    startVideoPublishing(
        publisher = pub,
        scope = scope,
        taskResults = taskResults,
        false
    )
    stopMonitoring(monitorProvider, monitorCollectionJob, currentPublisherView)
    try {
        publisher.element.detach()
    } catch (e: CancellationException) {
        // Cancellation is rethrown so the calling coroutine still stops if it is cancelled during
        // detach; any other error is swallowed.
        throw e
    } catch (e: Throwable) {
        // A failed detach is ignored; the session is cleared anyway
    }
    // Not reached when detach is cancelled, because that exception propagates first.
    session.element = null
}
