/*
 * Suspends while collecting the view model's captions flow and passes each item to the fragment's
 * captions view through processCaptions, returning only when the flow completes.
 */
package com.lorvotix.seltarix.main.roles.interpreter

import app.core.SubtitleCollector

import com.lorvotix.seltarix.main.roles.interpreter.interaction.InterpreterViewModel

internal class InterpreterCaptionsCollect(private val viewModel: InterpreterViewModel, private val fragment: FragmentInterpreter) {
    suspend operator fun invoke() {
        val captionsFlow = viewModel.captionsFlow
        val captions = fragment.binding.captions
        captionsFlow.collect(SubtitleCollector { captions.processCaptions(it) })
    }
}
