/*
 * A suspend function object that, when run in a coroutine, ignores the scope it is given and only
 * hands its manager to handleSentToLobby.
 */
package com.lorvotix.seltarix.main.roles.speaker.service

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.coroutines.CoroutineScope

@Instrumented
internal class SentToLobbyCoroutine(
    private val manager: SpeakerConnectionManager,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        handleSentToLobby(manager)
    }
}
