/*
 * Binds the speaker's session UI state to the input-language button and the optional language list
 * widget. A LanguageUpdated event refreshes the button's text, accessibility description and
 * enabled state. A ShowLanguagePicker event fills and opens the list, then notifies the caller and
 * the fragment. The chosen language flows back through onLangSelected, which is handed to the list
 * as its item callback.
 */
package com.lorvotix.seltarix.main.ui.delegates

import android.widget.TextView
import com.lorvotix.seltarix.core.models.LanguageInfo
import com.lorvotix.seltarix.main.AppStrings
import com.lorvotix.seltarix.main.EventsLanguageInOut
import com.lorvotix.seltarix.main.SessionResolver
import com.lorvotix.seltarix.main.roles.speaker.interaction.VmSpeaker
import com.lorvotix.seltarix.main.showLanguageList
import com.lorvotix.seltarix.main.ui.languages.WidgetLanguageList
import com.lorvotix.seltarix.main.ui.languages.getDisplayName
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
class SpeakerLanguagePickerDelegate(
    private val btnInLanguage: TextView,
    private val languageList: WidgetLanguageList?,
    private val fragment: SessionResolver,
    vm: VmSpeaker,
    private val onLangSelected: (LanguageInfo) -> Unit,
    private val onPickerShown: () -> Unit,
) {
    init {
        vm.sessionUiState.observe(fragment.viewLifecycleOwner) {
            onLangPickerEvent(event = it)
        }
    }

    private fun updateLanguageButton(
        lang: LanguageInfo,
        isLangSelectionEnabled: Boolean,
    ) {
        // The display name is computed once, written to the button text inside also, and then used
        // as the format argument, so the visible label and the content description always match.
        btnInLanguage.contentDescription =
            fragment.getString(
                AppStrings.cd_btn_change_in_lang,
                getDisplayName(lang, btnInLanguage.context).also { langName ->
                    btnInLanguage.text = langName
                },
            )
        // When selection is disabled, the button still shows the current language but cannot be
        // tapped to open the picker.
        btnInLanguage.isEnabled = isLangSelectionEnabled
    }

    private fun showLanguagePicker(
        list: List<LanguageInfo>,
        selectedItem: LanguageInfo,
    ) {
        // With no list widget, the event is ignored entirely, and neither onPickerShown nor the
        // nav bar update runs.
        languageList?.run {
            setTitle(fragment.getString(AppStrings.select_interpreting_language))
            setItems(list, selectedItem, false, onLangSelected)
            showLanguageList(this)
            // These run only after showLanguageList, so the callers react to a picker that is
            // already open.
            onPickerShown.invoke()
            fragment.updateNavBarIconColorOnWidgetOpened()
        }
    }

    private fun onLangPickerEvent(event: EventsLanguageInOut.Speaker) {
        when (event) {
            is EventsLanguageInOut.Speaker.LanguageUpdated ->
                updateLanguageButton(event.language, event.isLangSelectionEnabled)

            is EventsLanguageInOut.Speaker.ShowLanguagePicker ->
                showLanguagePicker(event.languages, event.selectedLanguage)
        }
    }
}
