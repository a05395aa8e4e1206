package com.lorvotix.seltarix.main

import com.lorvotix.seltarix.core.models.LanguageInfo

/** Screen-state events of a session view model (FragmentSpeaker.handleUiEvent). */
sealed class EventsUI {
    data class LanguagesLoaded(val value: List<LanguageInfo>) : EventsUI()
    object ShowLoading : EventsUI()
    object HideLoading : EventsUI()
    object Resume : EventsUI()
}
