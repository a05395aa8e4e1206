package com.lorvotix.seltarix.main

import com.lorvotix.seltarix.core.models.LanguageInfo

/**
 * The listened language and whether the speaker's language selector is offered (more than one
 * language), as SpeakerViewModel.languageSelection posts it.
 */
data class LanguageSelectionState(val language: LanguageInfo?, val isSelectable: Boolean)
