package com.lorvotix.seltarix.main.service

import android.view.View
import com.lorvotix.seltarix.rtc.integration.models.CameraPropertiesData
import com.lorvotix.seltarix.rtc.integration.models.StreamDataConnectionInfo

/**
 * Results the task handlers report back to their connection manager.
 */
sealed class TaskResult {
    /** A command that does nothing. */
    object NoOpCommand : TaskResult()

    data class Attached(val publishAudio: Boolean, val publishVideo: Boolean) : TaskResult()

    object ReAttached : TaskResult()

    data class Reconnected(val view: View?) : TaskResult()

    data class CameraChanged(val cameraProperties: CameraPropertiesData) : TaskResult()

    object AudioPublishing : TaskResult()

    object NoAudio : TaskResult()

    data class OnHold(val onHold: Boolean) : TaskResult()

    data class VideoPublishing(val publisher: View?, val showCamera: CameraPropertiesData) : TaskResult()

    object NoVideo : TaskResult()


    sealed class HandStatusEvent : TaskResult() {
        object Lowered : HandStatusEvent()
        object Raised : HandStatusEvent()
        object Failed : HandStatusEvent()
    }

    sealed class ConnectionEvent : TaskResult() {
        data class Created(val data: StreamDataConnectionInfo) : ConnectionEvent()
        data class Destroyed(val data: StreamDataConnectionInfo) : ConnectionEvent()
    }
}

/** The connection was lost; cause is the error that ended it. */
data class ConnectionLostResult(val cause: Throwable) : TaskResult()

/** Subscribing gave up after its retries; error is the last failure. */
data class ConnectionRestoredResult(val error: Throwable) : TaskResult()
