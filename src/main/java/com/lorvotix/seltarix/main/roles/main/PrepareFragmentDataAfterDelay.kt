/*
 * Waits half a second, then launches on a new main-dispatcher scope with a supervisor job. That
 * coroutine builds the fragment's session controller from its widgets and the stored room. The
 * function returns once the coroutine is launched, not when the controller exists.
 */
package com.lorvotix.seltarix.main.roles.main

import com.lorvotix.seltarix.main.roles.captions.FragmentCaptionsSolo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

suspend fun MainFragment.prepareFragmentDataAfterDelay() {
    delay(500L)
    CoroutineScope(SupervisorJob() + Dispatchers.Main).launch {
        val session = getSession()
        // The controller is created only once, and only when a session exists
        if (sessionController == null && session != null) {
            // The captions solo screen gets null in place of the settings widget.
            val settings = if (mainScreen is FragmentCaptionsSolo) null else binding.widgetSettings
            val languageList = binding.widgetLanguageList
            val dynamicLanguageList = binding.dynamicWidgetLanguageList
            // Precondition: preferences must hold a room whenever a session exists and no
            // controller has been made, or this throws inside the launched coroutine.
            val room = viewModel.preferences.room!!
            sessionController = createSessionController(
                this@prepareFragmentDataAfterDelay,
                session,
                settings,
                languageList,
                dynamicLanguageList,
                room,
            )
        }
    }
}
