/*
 * Holds the speaker fragment, its toolbar, language list and two g0 sources, and on start wires
 * them up in a fixed order: toolbar, language list, then settings events, then speaker updates.
 */
package com.lorvotix.seltarix.main.roles.speaker

import androidx.lifecycle.g0
import com.lorvotix.seltarix.main.SettingsEvent
import com.lorvotix.seltarix.main.SpeakerUpdate
import com.lorvotix.seltarix.main.ui.languages.WidgetLanguageList
import com.lorvotix.seltarix.main.ui.views.ToolbarView

internal class NewInstanceBlock(
    private val speaker: FragmentSpeaker,
    private val toolbar: ToolbarView,
    private val languageList: WidgetLanguageList,
    private val settingsEvents: g0<SettingsEvent>,
    private val speakerUpdates: g0<SpeakerUpdate>,
) {
    /**
     * Each call runs all four steps again with the same stored arguments.
     */
    fun start() {
        speaker.setupToolbar(toolbar)
        speaker.setupLanguageList(languageList)
        speaker.observeSettings(settingsEvents)
        speaker.observeSpeakerUpdates(speakerUpdates)
    }
}
