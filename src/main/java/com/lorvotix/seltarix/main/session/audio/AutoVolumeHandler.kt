/*
 * Decides whose audio is heard, the source session's streams or one secondary participant's, in
 * response to stream arrivals and removals, audio-level events and changes of connectedSessionId.
 * Handlers do not switch audio directly: execute emits a Task into a shared flow that one
 * TaskCollector, running in a coroutine on session, handles one at a time and turns back into
 * calls such as switchToSource, switchToSecondary or shouldSwitchToSource. currentChannel records
 * the resulting state and passes through Await values during a switch. The subscribers map, keyed
 * by streamId, is shared with TaskCollector. destroy queues Reset, clears the state and cancels
 * the collecting job.
 */
package com.lorvotix.seltarix.main.session.audio

import app.core.AudioLevel
import app.core.AudioLevelNone
import app.core.BothAudioLevelValue
import app.core.ImageViewStyler
import app.core.LoggerHolder
import app.core.SecondaryDisabledEvent
import app.core.SecondaryEnabledEvent
import app.core.SourceAudioLevelValue
import com.lorvotix.seltarix.main.service.AudioLevelTarget
import com.lorvotix.seltarix.main.session.SessionConnectionManager
import com.lorvotix.seltarix.rtc.integration.SeltarixStreamSubscriber
import java.util.concurrent.ConcurrentHashMap
import kotlin.jvm.internal.Ref
import kotlin.properties.Delegates
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

internal abstract class AutoVolumeHandler(
    val sourceSessionId: String,
    val isSecondaryAudioSubAvailable: Boolean,
    val session: SessionConnectionManager
) {
    enum class Channel {
        Unknown,
        None,
        Source,
        Secondary,
        AwaitSource,
        AwaitSecondary,
        AwaitBoth,
        Both
    }

    /**
     * Starts as Unknown; set to None when the last subscriber is removed and to Unknown again by
     * destroy.
     */
    private var currentChannel: Channel = Channel.Unknown
    /**
     * Tracks whether secondary audio is present; set from each non-source stream's hasAudio and
     * from Secondary enabled or disabled events, and gates switches driven by
     * SourceAudioLevelValue.
     */
    private var audioEnabled: Boolean = true

    /**
     * Keyed by streamId, so one participant can own several entries.
     */
    val subscribers = ConcurrentHashMap<String, SeltarixStreamSubscriber>()
    /**
     * The observer runs after every assignment, including one that repeats the current value.
     */
    var connectedSessionId: String? by Delegates.observable<String?>(null) { _, _, _ ->
        onConnectedSessionIdChanged()
    }

    /**
     * When connected to a non-source session, only that session's streams count; otherwise any
     * non-source stream does. Example: connected to B with streams from the source and from C
     * gives false.
     */
    fun hasNonSourceSubscribers(): Boolean {
        return if (connectedSessionId != null && connectedSessionId != sourceSessionId) {
            subscribers.values.any {
                it.participantName == connectedSessionId
            }
        } else {
            subscribers.values.any {
                it.participantName != sourceSessionId
            }
        }
    }

    fun hasSourceSubscriber(): Boolean {
        return subscribers.values.any {
            it.participantName == sourceSessionId
        }
    }

    var enabled: Boolean = false
    var sourceChannelCallback: (() -> Unit)? = null
    var secondaryChannelCallback: (() -> Unit)? = null

    /**
     * Every event handler checks this open getter rather than the enabled field.
     */
    open val isEnabled: Boolean
        get() = enabled

    val isConnectedToSourceSession: Boolean
        get() = connectedSessionId == sourceSessionId

    /**
     * With no replay or buffer, a task emitted while no collector is active is not kept.
     */
    private val taskFlow = MutableSharedFlow<Task>()
    /**
     * A single collector with its own empty reference for the pending delayed switch.
     */
    private val taskJob: Job = session.launch {
        taskFlow.collect(TaskCollector(this@AutoVolumeHandler, Ref.ObjectRef()))
    }

    fun setCurrentChannel(channel: Channel) {
        currentChannel = channel
        LoggerHolder.log("currentChannel: $channel")
    }

    enum class Task {
        SwitchToSource, SwitchToSourceDelayed, SwitchToSecondary, Reset, Cancel
    }

    open fun switchToSecondary() {
        // Skips the switch only when already on Secondary and no subscribed source stream remains;
        // otherwise it re-runs and mutes any source stream again.
        val hasSourceSubscribers = currentChannel != Channel.Secondary || subscribers.values.any {
            it.participantName == sourceSessionId && it.isSubscribed()
        }
        if (hasSourceSubscribers) {
            setCurrentChannel(Channel.AwaitSecondary)
            switchSubscribersToSecondaryChannel()
            setCurrentChannel(Channel.Secondary)
            LoggerHolder.log("AudioLevel is 1, switch to Secondary")
        }
    }

    open fun switchToSource() {
        LoggerHolder.log("AudioLevel is 0, switched to Main immediate")
        setCurrentChannel(Channel.AwaitSource)
        switchSubscribersToSourceChannel()
        setCurrentChannel(Channel.Source)
    }

    /**
     * Each task is emitted from its own coroutine launched on session.
     */
    fun execute(task: Task) {
        session.launch {
            taskFlow.emit(task)
        }
    }

    /**
     * AwaitSource counts as not Source, so a pending delayed switch still reports true.
     */
    open fun shouldSwitchToSource(): Boolean {
        return currentChannel != Channel.Source && hasSourceSubscriber()
    }

    fun destroy() {
        execute(Task.Reset)
        setCurrentChannel(Channel.Unknown)
        subscribers.clear()
        taskJob.cancel("AutoVolumeHandler destroyed")
    }

    /**
     * The stream is stored first so the checks below already see it.
     */
    open fun onStreamReceived(subscriber: SeltarixStreamSubscriber) {
        subscribers[subscriber.streamId] = subscriber
        if (subscriber.participantName != sourceSessionId) {
            ImageViewStyler.check()
            // The most recent non-source stream decides audioEnabled.
            audioEnabled = subscriber.subscriber.getStream().hasAudio()
            LoggerHolder.log("streamReceived Secondary, hasAudio: $audioEnabled")
        } else {
            LoggerHolder.log("streamReceived SOURCE")
        }
        if (!isEnabled) return
        when {
            isConnectedToSourceSession -> {
                execute(Task.SwitchToSource)
            }

            // Secondary is taken at once, then a delayed return to the source is queued; it only
            // starts if a source stream exists.
            hasNonSourceSubscribers() -> {
                LoggerHolder.log("call switchToSecondaryChannel")
                execute(Task.SwitchToSecondary)
                execute(Task.SwitchToSourceDelayed)
            }

            else -> {
                execute(Task.SwitchToSource)
            }
        }
    }

    /**
     * Unmutes only source-participant streams and mutes all others; the callback fires only when
     * at least one source stream exists, so an empty map never triggers it.
     */
    fun switchSubscribersToSourceChannel() {
        var receivedAudioFromSource = false
        subscribers.values.forEach {
            val shouldListenToAudio = it.participantName == sourceSessionId
            if (shouldListenToAudio) {
                receivedAudioFromSource = true
                it.setSubscribeToAudio(true)
            } else {
                LoggerHolder.log(
                    "[AV] switchSubscribersToSourceChannel " +
                            "disabling audio for streamId=${it.streamId} sessionId=${it.participantName} " +
                            "sourceSessionId=${sourceSessionId}"
                )
                it.setSubscribeToAudio(false)
            }
        }
        if (receivedAudioFromSource) {
            val callback = sourceChannelCallback
            callback?.invoke()
        }
    }

    open fun switchSubscribersToSecondaryChannel() {
        // The target is connectedSessionId unless it is null or the source.
        var targetSessionId: String? =
            connectedSessionId?.run {
                if (this == sourceSessionId) {
                    null
                } else {
                    this
                }
            }
        if (targetSessionId == null) {
            // Fallback picks the first non-source participant in map iteration order, which
            // ConcurrentHashMap does not fix. Example: streams from source A, C and D may yield C
            // or D.
            targetSessionId = subscribers.values.firstOrNull {
                it.participantName != sourceSessionId
            }?.participantName
        }
        LoggerHolder.log(
            "[AV] switchSubscribersToSecondaryChannel " +
                    "connectedSessionId=${connectedSessionId} targetSessionId=${targetSessionId} " +
                    "sourceSessionId=${sourceSessionId}"
        )

        // If connectedSessionId names a session with no streams, nothing matches the target, every
        // stream ends muted and the callback does not fire.
        var receivedAudioFromAnyParticipant = false
        subscribers.values.forEach {
            when (it.participantName) {
                sourceSessionId -> {
                    it.setSubscribeToAudio(false)
                }

                targetSessionId -> {
                    receivedAudioFromAnyParticipant = true
                    it.setSubscribeToAudio(true)
                }

                else -> {
                    LoggerHolder.log("[AV] switchSubscribersToSecondaryChannel disabling unknown sessionId=${it.participantName}")
                    it.setSubscribeToAudio(false)
                }
            }
        }
        if (receivedAudioFromAnyParticipant) {
            val callback = secondaryChannelCallback
            callback?.invoke()
        }
    }

    /**
     * Does nothing with no subscribers, when disabled or when the new id is the source. Otherwise
     * Secondary is taken at once, followed by a delayed return to the source if the connected
     * session has streams, or an immediate one if it has none (for example connected to B while
     * only C streams exist).
     */
    open fun onConnectedSessionIdChanged() {
        LoggerHolder.log(
            "[AV] onConnectedSessionIdChanged " +
                    "connectedSessionId=$connectedSessionId " +
                    "isConnectedToSourceSession=$isConnectedToSourceSession " +
                    "isEnabled=$isEnabled " +
                    "subscribers=${subscribers.size}"
        )
        if (subscribers.isNotEmpty()) {
            if (!isConnectedToSourceSession) {
                if (isEnabled) {
                    LoggerHolder.log("call switchToSecondaryChannel")
                    execute(Task.SwitchToSecondary)
                    if (hasNonSourceSubscribers()) {
                        execute(Task.SwitchToSourceDelayed)
                    } else {
                        execute(Task.SwitchToSource)
                    }
                }
            }
        }
    }

    /**
     * Removal always happens; channel changes follow only when enabled.
     */
    fun removeSubscriber(streamId: String) {
        subscribers.remove(streamId)
        if (isEnabled) {
            val subscribersIsEmpty = subscribers.isEmpty()
            if (!subscribersIsEmpty) {
                val currentChannel = currentChannel
                // Falls back to the source once no secondary stream remains for the current
                // connection.
                if (currentChannel != Channel.Source) {
                    if (!hasNonSourceSubscribers()) {
                        execute(Task.SwitchToSource)
                    }
                }
            }
            if (subscribersIsEmpty) {
                setCurrentChannel(Channel.None)
            }
        }
    }

    /**
     * Connected to the source, any subscribed non-source stream forces the source. Otherwise the
     * event type picks the action, and a level at or below 0.0025 counts as silence: 0.002 queues
     * a delayed return to the source while 0.01 switches to Secondary at once.
     */
    open fun onAudioLevel(levelData: AudioLevel) {
        if (levelData is AudioLevelNone) return
        if (isEnabled) {
            if (isConnectedToSourceSession) {
                if (subscribers.values.any {
                        it.participantName != sourceSessionId && it.isSubscribed()
                    }) {
                    execute(Task.SwitchToSource)
                }
            } else {
                if (levelData is SecondaryEnabledEvent) {
                    if (levelData.target == AudioLevelTarget.Secondary) {
                        LoggerHolder.log("In audio enabled, switch to SECONDARY immediately")
                        audioEnabled = true
                        LoggerHolder.log("call switchToSecondaryChannel")
                        execute(Task.SwitchToSecondary)
                    }
                } else if (levelData is SecondaryDisabledEvent) {
                    if (levelData.target == AudioLevelTarget.Secondary) {
                        audioEnabled = false
                        if (shouldSwitchToSource()) {
                            LoggerHolder.log("In audio disabled, switch to SRC immediately")
                            execute(Task.SwitchToSource)
                        }
                    }
                } else if (levelData is BothAudioLevelValue) {
                    // Combined levels are ignored unless a secondary audio subscription is
                    // available.
                    if (isSecondaryAudioSubAvailable) {
                        if (levelData.level <= 0.0025F) {
                            execute(Task.SwitchToSourceDelayed)
                        } else {
                            LoggerHolder.log("call switchToSecondaryChannel")
                            execute(Task.SwitchToSecondary)
                        }
                    }
                } else if (levelData is SourceAudioLevelValue) {
                    // Without a secondary audio subscription the level value is ignored and only
                    // audioEnabled decides.
                    if (!isSecondaryAudioSubAvailable) {
                        if (audioEnabled) {
                            execute(Task.SwitchToSecondary)
                        }
                    } else if (audioEnabled) {
                        if (levelData.level <= 0.0025F) {
                            execute(Task.SwitchToSourceDelayed)
                        } else {
                            execute(Task.SwitchToSecondary)
                        }
                    }
                }
            }
        }
    }

    companion object
}
