/*
 * Forwards each LifecycleEvent to speaker.onLifecycleEvent through a suspending call, so callers
 * must run it inside a coroutine.
 */
package com.lorvotix.seltarix.main.roles.speaker

import com.lorvotix.seltarix.main.LifecycleEvent

internal class SpeakerLifecycleHandler(
    private val speaker: FragmentSpeaker,
) {
    suspend fun handleLifecycleEvent(item: LifecycleEvent) {
        speaker.onLifecycleEvent(item)
    }
}
