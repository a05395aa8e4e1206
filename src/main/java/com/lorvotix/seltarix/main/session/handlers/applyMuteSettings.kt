/*
 * Forwards a mute setting to sendMuteSettings, which reports through the task result channel.
 */
package com.lorvotix.seltarix.main.session.handlers

import com.lorvotix.seltarix.main.service.PublisherSettings
import com.lorvotix.seltarix.main.service.TaskResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.SendChannel

private suspend fun applyMuteSettings(
    settings: PublisherSettings,
    scope: CoroutineScope,
    taskResults: SendChannel<TaskResult>
) {
    // The cast throws ClassCastException for any settings other than Mute, and no publisher is
    // involved here.
    sendMuteSettings(
        scope = scope,
        taskResults = taskResults,
        enable = (settings as PublisherSettings.Mute).a()
    )
}
