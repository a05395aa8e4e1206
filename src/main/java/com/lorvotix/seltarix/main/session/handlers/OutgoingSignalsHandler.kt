/*
 * Runs a main-thread coroutine that turns hand-raise and classroom tasks into outgoing signals
 * while keeping a local record of the user's hand state. Raise, lower and toggle tasks go through
 * sendHandAction. It tracks an analytics event and sends the signal. Only on SUCCESS does it store
 * the new state and report Raised or Lowered; otherwise it reports Failed and leaves the state
 * unchanged. SetRaised and SetLowered change the state and notify without sending a signal.
 * handStatus lives inside this single coroutine and changes only through the setter lambdas or the
 * Set branches.
 */
package com.lorvotix.seltarix.main.session.handlers

import com.lorvotix.seltarix.analytics.AnalyticsTracker
import com.lorvotix.seltarix.analytics.TrackEvents
import com.lorvotix.seltarix.core.utils.identity
import com.lorvotix.seltarix.main.service.AudioLevelTask
import com.lorvotix.seltarix.main.service.TaskResult
import com.lorvotix.seltarix.rtc.integration.models.OutgoingSignal
import com.lorvotix.seltarix.rtc.integration.models.SignalSendingResult
import com.lorvotix.seltarix.signaling.interfaces.SignalsMessenger
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.launch

internal fun CoroutineScope.handleOutgoingSignalsTasks(
    messenger: SignalsMessenger,
    taskChannel: ReceiveChannel<AudioLevelTask.SignalTask>,
    notifyChannel: SendChannel<TaskResult>
) = launch(Dispatchers.Main + CoroutineName("Classroom tasks")) {
    // Starts as lowered. The code here never assigns null, yet the type is nullable, so ToggleHand
    // keeps a null branch that raises.
    var handStatus: OutgoingSignal.HandAction? = OutgoingSignal.HandAction.LowerHand.INSTANCE
    for (task in taskChannel) {
        when (task) {
            // This sends even when the hand is already lowered, because the explicit tasks do not
            // check handStatus.
            AudioLevelTask.SignalTask.LowerHand -> sendHandAction(
                messenger,
                { handStatus = it },
                notifyChannel,
                OutgoingSignal.HandAction.LowerHand.INSTANCE
            )
            AudioLevelTask.SignalTask.RaiseHand -> sendHandAction(
                messenger,
                { handStatus = it },
                notifyChannel,
                OutgoingSignal.HandAction.RaiseHand.INSTANCE
            )
            // These branches sync local state to a change made elsewhere, and they notify
            // listeners without signalling the server.
            AudioLevelTask.SignalTask.SetLowered -> {
                handStatus = OutgoingSignal.HandAction.LowerHand.INSTANCE
                notifyChannel.send(TaskResult.HandStatusEvent.Lowered)
            }
            AudioLevelTask.SignalTask.SetRaised -> {
                handStatus = OutgoingSignal.HandAction.RaiseHand.INSTANCE
                notifyChannel.send(TaskResult.HandStatusEvent.Raised)
            }
            // The toggle sends the opposite of the last confirmed state. For example, if a raise
            // attempt fails, the state stays LowerHand, so the next toggle tries to raise again.
            AudioLevelTask.SignalTask.ToggleHand -> when (handStatus) {
                is OutgoingSignal.HandAction.LowerHand -> sendHandAction(
                    messenger,
                    { handStatus = it },
                    notifyChannel,
                    OutgoingSignal.HandAction.RaiseHand.INSTANCE
                )
                is OutgoingSignal.HandAction.RaiseHand -> sendHandAction(
                    messenger,
                    { handStatus = it },
                    notifyChannel,
                    OutgoingSignal.HandAction.LowerHand.INSTANCE
                )
                null -> sendHandAction(
                    messenger,
                    { handStatus = it },
                    notifyChannel,
                    OutgoingSignal.HandAction.RaiseHand.INSTANCE
                )
            }.identity()
            is AudioLevelTask.SignalTask.EndWaiting -> sendEndWaiting(messenger,
                task.withVideo)
        }.identity()
    }
}

/**
 * The send result is discarded, and no TaskResult is emitted for end-waiting tasks.
 */
private fun sendEndWaiting(
    messenger: SignalsMessenger,
    withVideo: Boolean
) {
    messenger.sendSignal(
        if (withVideo) OutgoingSignal.ClassroomAction.EndWaitingWithVideo.INSTANCE
        else OutgoingSignal.ClassroomAction.EndWaitingNoVideo.INSTANCE
    )
}

private suspend fun sendHandAction(
    messenger: SignalsMessenger,
    handStatusSetter: (OutgoingSignal.HandAction) -> Unit,
    notifyChannel: SendChannel<TaskResult>,
    action: OutgoingSignal.HandAction
) {
    // The event is tracked before sending, so it is counted even when the send fails.
    AnalyticsTracker.track(
        when (action) {
            is OutgoingSignal.HandAction.LowerHand -> TrackEvents.LOWER_HAND_BUTTON_CLICK
            is OutgoingSignal.HandAction.RaiseHand -> TrackEvents.RAISE_HAND_BUTTON_CLICK
        }
    )
    val result = messenger.sendSignal(action)
    when (result) {
        SignalSendingResult.SUCCESS -> {
            // The state is updated before the notification is sent, so it already matches the
            // event that observers receive.
            handStatusSetter(action)
            notifyChannel.send(
                when (action) {
                    is OutgoingSignal.HandAction.LowerHand -> TaskResult.HandStatusEvent.Lowered
                    is OutgoingSignal.HandAction.RaiseHand -> TaskResult.HandStatusEvent.Raised
                }
            )
        }
        // Failed does not say which action failed; the caller must infer it from the request it
        // made.
        SignalSendingResult.NO_CONNECTION,
        SignalSendingResult.NON_SRC_SESSION -> notifyChannel.send(TaskResult.HandStatusEvent.Failed)
    }.identity()
}
