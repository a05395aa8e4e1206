/*
 * A closed set of publisher states, so a `when` over LifecycleEvent can name every case:
 * publishing started or stopped, camera ready with its preview view and properties, camera
 * stopped, and changed properties.
 */
package com.lorvotix.seltarix.main

import android.view.View
import com.lorvotix.seltarix.rtc.integration.models.CameraPropertiesData

/** The publisher's life (FragmentSpeaker.handlePublisherEvent, SpeakerLifecycleHandler). */
sealed class LifecycleEvent {
    object PublishingStarted : LifecycleEvent()
    object PublishingStopped : LifecycleEvent()
    data class CameraViewReady(val view: View, val cameraProperties: CameraPropertiesData) : LifecycleEvent()
    object CameraStopped : LifecycleEvent()
    data class CameraPropertiesChanged(val properties: CameraPropertiesData) : LifecycleEvent()
}
