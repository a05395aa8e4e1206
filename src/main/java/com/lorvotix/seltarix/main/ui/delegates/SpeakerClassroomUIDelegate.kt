/*
 * Forwards classroom UI events, observed on the fragment's view lifecycle, to the view-state
 * delegate's lifecycle and state callbacks. A Failure event shows the generic unknown-error text
 * in the stream message widget, and Idle is only logged.
 */
package com.lorvotix.seltarix.main.ui.delegates

import androidx.lifecycle.LiveData
import com.lorvotix.seltarix.core.utils.identity
import com.lorvotix.seltarix.main.AppStrings
import com.lorvotix.seltarix.main.EventsClassroomUI
import com.lorvotix.seltarix.main.roles.speaker.FragmentSpeaker
import com.lorvotix.seltarix.main.roles.speaker.SpeakerViewStateDelegate
import com.lorvotix.seltarix.main.ui.WidgetStreamMessage
import com.newrelic.agent.android.instrumentation.Instrumented
import timber.log.Timber

@Instrumented
class SpeakerClassroomUIDelegate(
    fragment: FragmentSpeaker,
    private val viewStateDelegate: SpeakerViewStateDelegate,
    private val messageWidget: WidgetStreamMessage,
    liveData: LiveData<EventsClassroomUI>,
) {
    init {
        liveData.observe(fragment.viewLifecycleOwner) { event -> onEvent(event) }
    }

    private fun onEvent(event: EventsClassroomUI) {
        Timber.d("event: $event")
        // Passing the when as an argument makes it an expression, so Kotlin requires it to cover
        // every EventsClassroomUI case, and a new event type fails to compile until it is handled
        // here.
        identity(
            when (event) {
                EventsClassroomUI.ClassroomStopped -> viewStateDelegate.onClassroomStopped()
                EventsClassroomUI.ClassroomStarted -> viewStateDelegate.onClassroomStarted()
                EventsClassroomUI.ClassroomResumed -> viewStateDelegate.onClassroomResumed()
                EventsClassroomUI.ClassroomPaused -> viewStateDelegate.onClassroomPaused()

                is EventsClassroomUI.ClassroomStateChanged ->
                    viewStateDelegate.onClassroomStateChanged(event.state)

                // Idle gets a branch only to keep the when exhaustive, and it changes nothing on
                // screen.
                EventsClassroomUI.Idle -> Timber.w("unhandled event: $event")

                is EventsClassroomUI.Failure ->
                    messageWidget.showMessage(AppStrings.error_unknown)
            },
        )
    }
}
