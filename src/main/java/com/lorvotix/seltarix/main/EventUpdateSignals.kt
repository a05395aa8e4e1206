/*
 * The event's changes during a session, as a sealed hierarchy, so a `when` over them used as an
 * expression covers every case; payload-free changes are single objects, the rest data classes.
 */
package com.lorvotix.seltarix.main

import com.lorvotix.seltarix.core.models.LanguageInfo
import com.lorvotix.seltarix.datastore.models.Language

/** Changes of the event made while the session runs (FragmentSpeaker.handleMainEvent). */
sealed class EventUpdateSignals {
    data class SessionClosed(val message: String) : EventUpdateSignals()
    object Refresh : EventUpdateSignals()
    object LogoUpdated : EventUpdateSignals()
    object NameUpdated : EventUpdateSignals()
    object ScheduleUpdated : EventUpdateSignals()
    object SettingsUpdated : EventUpdateSignals()
    data class LanguagesUpdated(val languages: List<Language>) : EventUpdateSignals()
    /**
     * captioningLanguages may be null, a case apart from an empty list.
     */
    data class LanguagesAndCaptionsUpdated(
        val languages: List<Language>,
        val captioningLanguages: List<LanguageInfo>?,
    ) : EventUpdateSignals()
    data class LanguageRemoved(val state: LanguageUpdateState, val message: String) : EventUpdateSignals()
    object CaptionRolesUpdated : EventUpdateSignals()
}
