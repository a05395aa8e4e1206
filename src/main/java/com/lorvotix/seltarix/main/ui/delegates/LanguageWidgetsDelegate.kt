package com.lorvotix.seltarix.main.ui.delegates

import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.core.ChangeLanguage
import app.core.LanguageListState
import app.core.SessionLanguagesState
import com.lorvotix.seltarix.core.models.LanguageInfo
import com.lorvotix.seltarix.main.roles.rmtc.interaction.RmtcViewModel
import com.lorvotix.seltarix.main.ui.languages.DynamicWidgetLanguageList
import com.lorvotix.seltarix.main.ui.languages.WidgetLanguageList
import com.lorvotix.seltarix.main.ui.views.CompactRMTCButtonView
import kotlinx.coroutines.launch

/**
 * The RMTC screen's language buttons (RmtcLanguagePickerDelegate.java is its compiled form, over
 * compiler-made classes; the com/lorvotix/interprefy copy another generation): the first button
 * shows the view model's incoming language (the language this user speaks into), as that copy puts
 * the incoming label on it, the second the captions language; a language the view model switches
 * to ([ChangeLanguage]) goes to [onOutgoingSelected]. Build it once the view exists.
 */
internal class LanguageWidgetsDelegate(
    private val firstButton: CompactRMTCButtonView,
    private val secondButton: CompactRMTCButtonView,
    private val dynamicLanguageList: DynamicWidgetLanguageList?,
    private val languageList: WidgetLanguageList?,
    fragment: Fragment,
    private val interaction: RmtcViewModel,
    private val onIncomingSelected: (LanguageInfo) -> Unit,
    private val onOutgoingSelected: (LanguageInfo) -> Unit,
    private val onPickerShown: () -> Unit,
) {
    init {
        interaction.uiEventsRMTC.observe(fragment.viewLifecycleOwner) { state ->
            when (state) {
                is SessionLanguagesState -> showLanguage(state.incomingLanguage)
                is LanguageListState -> showLanguage(state.incomingLanguage)
            }
        }
        showCaptionsLanguage(interaction.selectedCaptionsLangInfo)
        fragment.viewLifecycleOwner.lifecycleScope.launch {
            interaction.events.collect { if (it is ChangeLanguage) onOutgoingSelected(it.language) }
        }
    }

    private fun showLanguage(language: LanguageInfo?) {
        if (language != null) firstButton.setLanguage(language.langName, language.isAILanguage)
    }

    private fun showCaptionsLanguage(language: LanguageInfo) {
        secondButton.labelView.text = language.langName
    }
}
