/*
 * Injects the toolbar, language list and two EventData channels into a FragmentInterpreter when
 * apply is called.
 */
package com.lorvotix.seltarix.main.roles.interpreter

import app.core.EventData
import com.lorvotix.seltarix.main.ui.languages.WidgetLanguageList
import com.lorvotix.seltarix.main.ui.views.ToolbarView

internal class FragmentInterpreterSetup(
    private val interpreter: FragmentInterpreter,
    private val toolbarView: ToolbarView,
    private val languageList: WidgetLanguageList,
    private val pendingFlow: EventData,
    private val eventFlow: EventData,
) {
    fun apply() {
        interpreter.toolbarView = toolbarView
        interpreter.languageList = languageList
        // The names don't line up: pendingFlow becomes settingsEvents and eventFlow becomes
        // tabEvents, which DisableSubtitlesClick and FullscreenButtonClick post to.
        interpreter.settingsEvents = pendingFlow
        interpreter.tabEvents = eventFlow
    }
}
