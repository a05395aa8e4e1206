package com.lorvotix.seltarix.authorization.interaction.vm

import app.core.PreferenceStore
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * VmEnterToken's first coroutine: the token saved by the last submit is offered again as
 * lastToken, and only when it is not empty (VmEnterToken.kt's preFillToken).
 */
internal class PreFillTokenCoroutine(
    private val viewModel: VmEnterToken,
    completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val prefilledToken = (viewModel.storage as PreferenceStore).getToken()
        if (!prefilledToken.isNullOrEmpty()) {
            viewModel.lastToken = prefilledToken
        }
    }
}
