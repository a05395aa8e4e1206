/*
 * Runs a single coroutine on the main dispatcher that reads publisher tasks from a channel one at
 * a time and applies each to a SeltarixPublisher. Because every task runs in that one loop, the
 * local publisher, session and monitoring variables are shared state touched by only this
 * coroutine. Attach, ReAttach and Update store the session that recreatePublisherWithVideo later
 * needs, and Stop clears it. Results and audio levels leave through channels via short launched
 * coroutines, so the loop never suspends on a send. Connection monitoring is restarted whenever
 * the underlying Publisher may have changed.
 */
package com.lorvotix.seltarix.main.session.handlers

import android.content.Context
import com.lorvotix.seltarix.connection.monitor.OpenTokConnectionMonitor
import com.lorvotix.seltarix.core.utils.identity
import com.lorvotix.seltarix.main.service.ConnectionLostResult
import com.lorvotix.seltarix.main.service.ServiceEvent
import com.lorvotix.seltarix.main.service.Task.PublisherSettings
import com.lorvotix.seltarix.main.service.TaskResult
import com.lorvotix.seltarix.rtc.integration.SeltarixPublisher
import com.lorvotix.seltarix.rtc.integration.PublisherSession
import com.opentok.android.Publisher
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import timber.log.Timber

@Suppress("LongParameterList")
public fun CoroutineScope.handlePublisherTasks(
  context: Context,
  publisherName: String,
  publishVideo: Boolean,
  taskChannel: ReceiveChannel<PublisherSettings>,
  notifyChannel: SendChannel<TaskResult>,
  publisherAudioLevelChannel: SendChannel<ServiceEvent>,
  streamIdListener: SeltarixPublisher.StreamIdListener?,
  connectionMonitorProvider: () -> OpenTokConnectionMonitor? = { null },
): Job = launch(Dispatchers.Main + CoroutineName("Publisher tasks")) {
  // Replaced by recreatePublisherWithVideo, so later tasks always act on the newest instance.
  var publisher =
    SeltarixPublisher(
      context = context,
      name = publisherName,
      publishAudio = true,
      publishVideo = publishVideo,
      streamIdListener = streamIdListener,
    )
  // Only one monitor collector should run; startMonitoring cancels any previous job before
  // launching a new one.
  var monitorJob: Job? = null
  // Remembers the exact Publisher handed to the monitor, so stopMonitoring releases that one even
  // after the publisher variable is replaced.
  var monitoredPublisher: Publisher? = null
  var session: PublisherSession? = null

  fun startMonitoring() {
    // Returns without monitoring when no monitor is provided or the publisher has no underlying
    // Publisher yet.
    val monitor = connectionMonitorProvider() ?: return
    val pub = publisher.publisherOrNull ?: return
    monitoredPublisher = pub
    monitorJob?.cancel()
    monitorJob = launch {
      monitor.startPublisherMonitor(pub).metricsFlow().filterNotNull().collect(PublisherMonitorCollector(monitor))
    }
  }

  // Used before detaching, so the monitor never keeps watching a detached Publisher.
  fun stopMonitoring() {
    val monitor = connectionMonitorProvider() ?: return
    monitorJob?.cancel()
    monitorJob = null
    monitoredPublisher?.let { monitor.stopPublisherMonitor(it) }
    monitoredPublisher = null
  }

  // Runs the block only while the publisher is publishing
  suspend fun ifPublishing(block: suspend () -> Unit) {
    if (publisher.isPublishing()) {
      block()
    }
  }

  // Does nothing until a session has been stored. Audio and video states are read before the
  // detach because the new publisher starts with its own initial flags.
  suspend fun recreatePublisherWithVideo() {
    val currentSession = session ?: return
    val publishAudioState = publisher.isPublishAudio()
    val publishVideoState = publisher.isPublishVideo()
    stopMonitoring()
    // A CancellationException is rethrown so cancelling the task coroutine still stops it; any
    // other failure is ignored.
    try {
      publisher.detach()
    } catch (e: CancellationException) {
      throw e
    } catch (e: Throwable) {
      // a failed detach doesn't prevent recreating the publisher
    }
    // The new instance always starts with video on, whatever the constructor flag of the one it
    // replaces.
    publisher =
      SeltarixPublisher(
        context = context,
        name = publisherName,
        publishAudio = true,
        publishVideo = true,
        streamIdListener = streamIdListener,
      )
    publisher.attachSession(currentSession)
    startMonitoring()
    // Reapplies the captured states and sends their notifications, so listeners see the restored
    // audio and video state.
    publisher.setupAudioPublishing(
      scope = this,
      notifyChannel = notifyChannel,
      publisherAudioLevelChannel = publisherAudioLevelChannel,
      enabled = publishAudioState,
    )
    publisher.updateVideoPublishing(
      scope = this,
      notifyChannel = notifyChannel,
      enabled = publishVideoState,
    )
  }

  // Ends when the task channel is closed; tasks queued behind a slow one wait their turn.
  for (task in taskChannel) {
    Timber.d("publisher task: $task")
    when (task) {
      is PublisherSettings.Attach -> {
        // Attaching only happens when not already publishing, but monitoring and the settings
        // below still run on a repeated Attach.
        if (!publisher.isPublishing()) {
          val result = try {
            publisher.attachSession(task.session)
            session = task.session
            TaskResult.Attached(task.publishAudio, task.publishVideo)
          } catch (e: Exception) {
            Timber.e(e, "Task.Publisher.Attach caught exception, publishVideo=$publishVideo")
            // Reports the wrapped cause when there is one, otherwise the exception itself.
            ConnectionLostResult(e.cause ?: e)
          }
          sendNotification(notifyChannel, result)
        }
        startMonitoring()
        // If the attach failed and nothing is publishing, the audio and video settings are
        // skipped.
        ifPublishing {
          publisher.setupAudioPublishing(
            scope = this,
            notifyChannel = notifyChannel,
            publisherAudioLevelChannel = publisherAudioLevelChannel,
            enabled = task.publishAudio,
          )
          publisher.updateVideoPublishing(
            scope = this,
            notifyChannel = notifyChannel,
            enabled = task.publishVideo,
          )
        }
      }
      is PublisherSettings.ReAttach -> {
        val result = try {
          publisher.reAttach(task.session)
          session = task.session
          // Keeps whatever audio state the publisher already has; video is left untouched.
          publisher.setupAudioPublishing(
            scope = this,
            notifyChannel = notifyChannel,
            publisherAudioLevelChannel = publisherAudioLevelChannel,
            enabled = publisher.isPublishAudio(),
          )
          TaskResult.ReAttached
        } catch (e: Exception) {
          Timber.e(e, "Task.Publisher.ReAttach caught exception")
          ConnectionLostResult(e.cause ?: e)
        }
        sendNotification(notifyChannel, result)
        startMonitoring()
      }
      is PublisherSettings.Update -> {
        val publishAudioState = publisher.isPublishAudio()
        // Both values are false when the update comes without video. Example: back camera, video
        // on, withVideo true gives state true and frontal false, so the camera is cycled below.
        val publishVideoState = task.withVideo && publisher.isPublishVideo()
        val frontalCamera = task.withVideo && publisher.cameraProperties.isFrontal
        stopMonitoring()
        try {
          publisher.detach()
        } catch (e: CancellationException) {
          throw e
        } catch (e: Throwable) {
          // a failed detach doesn't prevent attaching again
        }
        try {
          publisher.attachSession(task.session)
          session = task.session
          publisher.setupAudioPublishing(
            scope = this,
            notifyChannel = notifyChannel,
            publisherAudioLevelChannel = publisherAudioLevelChannel,
            enabled = publishAudioState,
          )
          if (task.withVideo) {
            publisher.updateVideoPublishing(
              scope = this,
              notifyChannel = notifyChannel,
              enabled = publishVideoState,
            )
            if (publishVideoState && !frontalCamera) {
              // restore the back camera that was in use
              publisher.cycleCamera()
            }
          }
          sendNotification(notifyChannel, TaskResult.Reconnected(publisher.view))
          startMonitoring()
        } catch (e: Exception) {
          Timber.d("Task.Publisher.Reconnect. caught exception: $e")
          // Unwraps the cause in the same way Attach and ReAttach do.
          connectionLost(notifyChannel, e)
        }
      }
      is PublisherSettings.Audio -> ifPublishing {
        publisher.setupAudioPublishing(
          scope = this,
          notifyChannel = notifyChannel,
          publisherAudioLevelChannel = publisherAudioLevelChannel,
          enabled = task.enabled,
        )
      }
      is PublisherSettings.Video -> ifPublishing {
        // Recreation first restores the previous video state; the updateVideoPublishing call below
        // then sets the requested one, so two video notifications are sent.
        if (task.enabled) {
          recreatePublisherWithVideo()
        }
        publisher.updateVideoPublishing(
          scope = this,
          notifyChannel = notifyChannel,
          enabled = task.enabled,
        )
      }
      is PublisherSettings.Hold -> ifPublishing {
        notifyHold(notifyChannel, task.onHold)
      }
      is PublisherSettings.Refresh -> ifPublishing {}
      PublisherSettings.ToggleAudio -> ifPublishing {
        publisher.setupAudioPublishing(
          scope = this,
          notifyChannel = notifyChannel,
          publisherAudioLevelChannel = publisherAudioLevelChannel,
          enabled = !publisher.isPublishAudio(),
        )
      }
      PublisherSettings.RecreateVideo -> ifPublishing {
        recreatePublisherWithVideo()
      }
      // Cycle and Zoom are not gated on publishing.
      PublisherSettings.Cycle -> {
        publisher.cycleCamera()
        sendNotification(notifyChannel, TaskResult.CameraChanged(publisher.cameraProperties))
      }
      is PublisherSettings.Zoom -> {
        if (publisher.setZoom(task.zoom)) {
          sendNotification(notifyChannel, TaskResult.CameraChanged(publisher.cameraProperties))
        } else {
          // Gives this branch a value when the zoom is not applied, so nothing is reported.
          Unit
        }
      }
      // Clearing the session makes later recreation requests return early. Audio is turned off and
      // NoAudio is sent.
      PublisherSettings.Stop -> ifPublishing {
        stopMonitoring()
        session = null
        publisher.setupAudioPublishing(
          scope = this,
          notifyChannel = notifyChannel,
          publisherAudioLevelChannel = publisherAudioLevelChannel,
          enabled = false,
        )
      }
    }.identity()
  }
}

/**
 * Sets the audio flag and then either registers a level listener, which forwards each level
 * through scope, or clears it, reporting AudioPublishing or NoAudio.
 */
private fun SeltarixPublisher.setupAudioPublishing(
  scope: CoroutineScope,
  notifyChannel: SendChannel<TaskResult>,
  publisherAudioLevelChannel: SendChannel<ServiceEvent>,
  enabled: Boolean,
) {
  setPublishAudio(enabled)
  val result = if (enabled) {
    setAudioLevelListener { audioLevel ->
      scope.publishAudioLevel(publisherAudioLevelChannel, audioLevel)
    }
    TaskResult.AudioPublishing
  } else {
    clearAudioLevelListener()
    TaskResult.NoAudio
  }
  scope.sendNotification(notifyChannel, result)
}

private fun CoroutineScope.publishAudioLevel(
  channel: SendChannel<ServiceEvent>,
  audioLevel: Float,
) {
  // Launching lets the listener return at once rather than suspend when the channel is full.
  launch { channel.send(ServiceEvent.AudioLevel(audioLevel)) }
}

private fun CoroutineScope.notifyHold(
  channel: SendChannel<TaskResult>,
  onHold: Boolean,
) {
  sendNotification(channel, TaskResult.OnHold(onHold))
}

@Suppress("UseIfInsteadOfWhen")
private fun SeltarixPublisher.updateVideoPublishing(
  scope: CoroutineScope,
  notifyChannel: SendChannel<TaskResult>,
  enabled: Boolean,
) {
  setPublishVideo(enabled)

  scope.sendNotification(
    notifyChannel,
    when {
      enabled -> TaskResult.VideoPublishing(publisher = view, showCamera = cameraProperties)
      else -> TaskResult.NoVideo
    }
  )
}

private fun CoroutineScope.sendNotification(
  channel: SendChannel<TaskResult>,
  result: TaskResult
) {
  // Each result is sent from its own coroutine, so the task loop continues even while the channel
  // cannot accept it.
  launch {
    channel.send(result)
  }
}

private fun CoroutineScope.connectionLost(channel: SendChannel<TaskResult>, it: Throwable) {
  // Example: an exception wrapping an I/O error reports the I/O error; one without a cause reports
  // itself.
  val cause = it.cause ?: it
  sendNotification(channel, ConnectionLostResult(cause))
}
