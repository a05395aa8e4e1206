/*
 * Starts the fragment's observers each time its view lifecycle reaches STARTED and cancels them
 * when it falls below, through repeatOnLifecycle. Each observer runs in its own child coroutine,
 * so one long-running collector does not hold up the others. After launching them, it copies the
 * translator view model's captions-only flag into the UI state once per start.
 */
package com.lorvotix.seltarix.main.roles.translator

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

internal suspend fun FragmentTranslator.collectTranslatorLifecycle() =
    viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
        launch { this@collectTranslatorLifecycle.observeAuxState() }
        launch { this@collectTranslatorLifecycle.observeConnectionState() }
        launch { this@collectTranslatorLifecycle.observeCommands() }
        launch { this@collectTranslatorLifecycle.observeRemoteSpeech() }
        launch { this@collectTranslatorLifecycle.observeBufferChange() }
        launch { this@collectTranslatorLifecycle.observeTimerShow() }
        launch { this@collectTranslatorLifecycle.observeEventLifecycle() }
        // Mirror the translator's captions-only mode into the UI state
        val captionsOnly = vmTranslator.isCaptionsOnly
        viewModel.uiState.update { it.copy(isCaptionsOnly = captionsOnly) }
    }
