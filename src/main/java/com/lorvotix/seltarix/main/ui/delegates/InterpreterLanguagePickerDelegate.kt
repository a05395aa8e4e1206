/*
 * Keeps the interpreter screen's incoming and outgoing language buttons and a shared picker widget
 * in step with one view-model event stream. Each event either rewrites both button labels,
 * rewrites labels plus enabled flags, or fills and opens the picker for one direction with that
 * direction's selection callback. The picker widget is optional. Without it, picker events are
 * dropped while button updates still apply.
 */
package com.lorvotix.seltarix.main.ui.delegates

import android.widget.TextView
import com.lorvotix.seltarix.core.models.LanguageInfo
import com.lorvotix.seltarix.main.AppStrings
import com.lorvotix.seltarix.main.EventsLanguageInOut
import com.lorvotix.seltarix.main.SessionResolver
import com.lorvotix.seltarix.main.extensions.orPlaceholder
import com.lorvotix.seltarix.main.roles.interpreter.interaction.VmInterpreter
import com.lorvotix.seltarix.main.showLanguageList
import com.lorvotix.seltarix.main.ui.languages.LanguageNames
import com.lorvotix.seltarix.main.ui.languages.WidgetLanguageList

/**
 * Handles language-picker wiring for the Interpreter role.
 *
 * Owns:
 *  - ViewModel observation and applying picker events to the UI
 *  - Showing incoming/outgoing language pickers
 *  - Language label and enabled state updates
 */
internal class InterpreterLanguagePickerDelegate(
    private val btnInLanguage: TextView,
    private val btnOutLanguage: TextView,
    private val languagePicker: WidgetLanguageList?,
    private val fragment: SessionResolver,
    vm: VmInterpreter,
    private val onIncomingLanguageSelected: (LanguageInfo) -> Unit,
    private val onOutgoingLanguageSelected: (LanguageInfo) -> Unit,
    private val onPickerShown: () -> Unit,
) {
    /**
     * Observation is bound to the fragment's view lifecycle, so events are delivered only while
     * that view is active, and the observer is removed along with it.
     */
    init {
        vm.uiStateLiveData.observe(fragment.viewLifecycleOwner, ::onLangPickerEvent)
    }

    /**
     * Both LanguageState and LanguageLabels rewrite the two labels. Only LanguageState also
     * decides which buttons are enabled.
     */
    private fun onLangPickerEvent(event: EventsLanguageInOut.Interpreter) {
        when (event) {
            is EventsLanguageInOut.Interpreter.LanguageState -> {
                applyLanguageState(event.inLanguage, event.outLanguage, event.inEnabled, event.outEnabled)
            }
            is EventsLanguageInOut.Interpreter.LanguageLabels -> setLanguageLabels(event.inLanguage, event.outLanguage)
            is EventsLanguageInOut.Interpreter.IncomingPicker -> {
                showIncomingPicker(event.languages, event.selected, event.other)
            }
            is EventsLanguageInOut.Interpreter.OutgoingPicker -> {
                showOutgoingPicker(event.languages, event.selected, event.other)
            }
        }
    }

    /**
     * The labels are written first, then each button's flag is taken straight from the event. For
     * example, inEnabled=false with outEnabled=true leaves only the outgoing button clickable.
     */
    private fun applyLanguageState(inLanguage: LanguageInfo, outLanguage: LanguageInfo, inEnabled: Boolean, outEnabled: Boolean) {
        setInLanguageLabel(LanguageNames.format(inLanguage, fragment.requireContext()))
        setOutLanguageLabel(LanguageNames.format(outLanguage, fragment.requireContext()))
        btnInLanguage.isEnabled = inEnabled
        btnOutLanguage.isEnabled = outEnabled
    }

    /**
     * With no picker widget this returns before any call, so neither onPickerShown nor the nav bar
     * update runs. Otherwise the title and list are set, the list is shown, and then the caller is
     * notified.
     */
    private fun showIncomingPicker(languages: List<LanguageInfo>, selected: LanguageInfo, other: LanguageInfo) {
        val picker = languagePicker ?: return
        picker.setTitle(fragment.getString(AppStrings.select_incoming_language))
        picker.showIncomingLanguages(languages, selected, other, showFlags = false, onIncomingLanguageSelected)
        picker.showLanguageList()
        onPickerShown()
        fragment.updateNavBarIconColorOnWidgetOpened()
    }

    /**
     * Follows the same steps as the incoming picker, with the outgoing title and callback. Here
     * the other language is passed to showOutgoingLanguages before the selected one.
     */
    private fun showOutgoingPicker(languages: List<LanguageInfo>, selected: LanguageInfo, other: LanguageInfo) {
        val picker = languagePicker ?: return
        picker.setTitle(fragment.getString(AppStrings.select_outgoing_language))
        picker.showOutgoingLanguages(languages, other, selected, showFlags = false, onOutgoingLanguageSelected)
        picker.showLanguageList()
        onPickerShown()
        fragment.updateNavBarIconColorOnWidgetOpened()
    }

    private fun setLanguageLabels(inLang: LanguageInfo, outLang: LanguageInfo) {
        setInLanguageLabel(LanguageNames.format(inLang, fragment.requireContext()))
        setOutLanguageLabel(LanguageNames.format(outLang, fragment.requireContext()))
    }

    /**
     * One orPlaceholder result feeds both the visible text and the content description, so screen
     * readers announce the same name that is shown.
     */
    private fun setInLanguageLabel(label: String) {
        btnInLanguage.text = label.orPlaceholder()
        btnInLanguage.contentDescription = fragment.getString(AppStrings.cd_btn_change_in_lang, label.orPlaceholder())
    }

    /**
     * Mirrors the incoming label, using the outgoing content-description string.
     */
    private fun setOutLanguageLabel(label: String) {
        btnOutLanguage.text = label.orPlaceholder()
        btnOutLanguage.contentDescription = fragment.getString(AppStrings.cd_btn_change_out_lang, label.orPlaceholder())
    }
}
