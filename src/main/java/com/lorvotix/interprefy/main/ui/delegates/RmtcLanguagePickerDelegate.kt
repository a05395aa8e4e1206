/*
 * Keeps the two RMTC language buttons in step with the view model's language events and opens the
 * incoming or outgoing language picker when asked. The init block observes `vm.viewStates()`, and
 * `onLangPickerEvent` routes each event to a button update or to a picker. Each picker request is
 * split into a dynamic or static path by `vm.useDynamicPickers()`. Both paths read the available
 * languages from the view model at the moment the event arrives. A user's choice returns through
 * the constructor callbacks rather than through this class.
 */
package com.lorvotix.interprefy.main.ui.delegates

import com.lorvotix.interprefy.core.language.LanguageListModel
import com.lorvotix.interprefy.core.models.LanguageInfo
import com.lorvotix.interprefy.core.themes.ThemeColors
import com.lorvotix.interprefy.main.AppStrings
import com.lorvotix.interprefy.main.DrawableIds
import com.lorvotix.interprefy.main.EventsLanguageInOut
import com.lorvotix.interprefy.main.SessionResolver
import com.lorvotix.interprefy.main.extensions.displayName
import com.lorvotix.interprefy.main.extensions.toWidgetLanguages
import com.lorvotix.interprefy.main.roles.rmtc.interaction.VmRMTC
import com.lorvotix.interprefy.main.showDynamicLanguageList
import com.lorvotix.interprefy.main.showLanguageList
import com.lorvotix.interprefy.main.ui.languages.DynamicWidgetLanguageList
import com.lorvotix.interprefy.main.ui.languages.LanguageFormatter
import com.lorvotix.interprefy.main.ui.languages.WidgetLanguageList
import com.lorvotix.interprefy.main.ui.views.CompactRMTCButtonView
import com.newrelic.agent.android.instrumentation.Instrumented

/**
 * Holds no state of its own besides the views and callbacks it is given. Every update happens in
 * response to an observed event.
 */
@Instrumented
class RmtcLanguagePickerDelegate(
    private val audioOutgoingButton: CompactRMTCButtonView,
    private val captionButton: CompactRMTCButtonView,
    private val dynamicLanguageList: DynamicWidgetLanguageList?,
    private val widgetLanguageList: WidgetLanguageList?,
    private val fragment: SessionResolver,
    private val vm: VmRMTC,
    private val onIncomingLanguageSelected: (LanguageInfo?) -> Unit,
    private val onOutgoingLanguageSelected: (LanguageInfo) -> Unit,
    private val onPickerShown: () -> Unit,
) {
    init {
        // Delivery follows `fragment.viewLifecycleOwner`, so events only reach the views while
        // that owner's lifecycle allows it.
        vm.viewStates().observe(fragment.viewLifecycleOwner, ::onLangPickerEvent)
    }

    /**
     * `Buttons` refreshes both the labels and the enabled flags. `Labels` refreshes only the
     * labels. The two picker events carry the current choice and the opposite direction's choice,
     * but not the list of languages.
     */
    private fun onLangPickerEvent(event: EventsLanguageInOut.Rmtc) {
        when (event) {
            is EventsLanguageInOut.Rmtc.Buttons ->
                updateLanguageButtons(event.incoming, event.outgoing, event.audioEnabled, event.captionEnabled)
            is EventsLanguageInOut.Rmtc.Labels ->
                updateLanguageLabels(event.incoming, event.outgoing)
            is EventsLanguageInOut.Rmtc.IncomingPicker -> {
                // The language list is fetched here at event time, so it reflects the view model's
                // state when the picker opens, not when the event was created.
                val available = vm.incomingLanguages()
                showIncomingPicker(available, event.selected, event.other)
            }
            is EventsLanguageInOut.Rmtc.OutgoingPicker -> {
                val available = vm.outgoingLanguages()
                showOutgoingPicker(available, event.selected, event.other)
            }
        }
    }

    /**
     * The incoming text goes to `audioOutgoingButton` and the outgoing text to `captionButton`.
     * After that, each button's `isEnabled` is set from the event's `audioEnabled` and
     * `captionEnabled` flags, which are separate from the language availability passed to
     * `setLanguage`.
     */
    private fun updateLanguageButtons(
        incoming: LanguageInfo?,
        outgoing: LanguageInfo?,
        audioOutgoing: Boolean,
        caption: Boolean,
    ) {
        val context = fragment.requireContext()
        val incomingText = LanguageFormatter.label(incoming, context)
        val outgoingText = LanguageFormatter.label(outgoing, context)

        // A null language or one with `isAvailable` false yields false. For example, `incoming =
        // null` gives `incomingEnabled = false`.
        val incomingEnabled = incoming?.isAvailable == true
        val outgoingEnabled = outgoing?.isAvailable == true

        updateIncomingButton(incomingText, incomingEnabled)
        updateOutgoingButton(outgoingText, outgoingEnabled)

        audioOutgoingButton.isEnabled = audioOutgoing
        captionButton.isEnabled = caption
        // Only `captionButton` is refreshed after its enabled state changes.
        captionButton.refresh()
    }

    /**
     * Unlike `updateLanguageButtons`, this leaves both buttons' `isEnabled` flags untouched.
     */
    private fun updateLanguageLabels(
        incoming: LanguageInfo?,
        outgoing: LanguageInfo?,
    ) {
        val context = fragment.requireContext()
        val incomingText = LanguageFormatter.label(incoming, context)
        val outgoingText = LanguageFormatter.label(outgoing, context)

        val incomingEnabled = incoming?.isAvailable == true
        val outgoingEnabled = outgoing?.isAvailable == true

        updateIncomingButton(incomingText, incomingEnabled)
        updateOutgoingButton(outgoingText, outgoingEnabled)
    }

    /**
     * The same `displayName()` text feeds both the visible label and the accessibility content
     * description.
     */
    private fun updateIncomingButton(
        text: String,
        enabled: Boolean,
    ) {
        audioOutgoingButton.setLanguage(text.displayName(), enabled)
        audioOutgoingButton.contentDescription =
            fragment.getString(
                AppStrings.cd_btn_change_in_lang,
                text.displayName(),
            )
    }

    /**
     * This mirrors `updateIncomingButton` for `captionButton`, using the outgoing-language
     * description string.
     */
    private fun updateOutgoingButton(
        text: String,
        enabled: Boolean,
    ) {
        captionButton.setLanguage(text.displayName(), enabled)
        captionButton.contentDescription =
            fragment.getString(
                AppStrings.cd_btn_change_out_lang,
                text.displayName(),
            )
    }

    /**
     * Note the argument order: the callees take `(available, other, selection)`, so
     * `currentOutgoing` is passed before `currentSelection`.
     */
    private fun showIncomingPicker(
        availableLanguages: List<LanguageListModel>,
        currentSelection: LanguageInfo?,
        currentOutgoing: LanguageInfo?,
    ) {
        if (vm.useDynamicPickers()) {
            showDynamicIncomingPicker(availableLanguages, currentOutgoing, currentSelection)
        } else {
            showStaticIncomingPicker(availableLanguages, currentOutgoing, currentSelection)
        }
    }

    private fun showDynamicIncomingPicker(
        availableLanguages: List<LanguageListModel>,
        currentOutgoing: LanguageInfo?,
        currentSelection: LanguageInfo?,
    ) {
        // If no dynamic list was supplied, the method returns without opening anything, and
        // `onPickerShown` and the nav bar update are skipped.
        val list = dynamicLanguageList ?: return
        val title = fragment.getString(AppStrings.select_incoming_language)
        list.setTitle(title)
        // `open` receives the current selection first and the outgoing language second. The chosen
        // language, possibly null, goes to `onIncomingLanguageSelected`.
        list.open(
            availableLanguages,
            currentSelection,
            currentOutgoing,
            false,
            onIncomingLanguageSelected,
        )
        // The steps run in order: the list is shown, the owner is notified, then the nav bar icon
        // colour is adjusted for the opened widget.
        showDynamicLanguageList(list)
        onPickerShown()
        fragment.updateNavBarIconColorOnWidgetOpened()
    }

    private fun showStaticIncomingPicker(
        availableLanguages: List<LanguageListModel>,
        currentOutgoing: LanguageInfo?,
        currentSelection: LanguageInfo?,
    ) {
        // The static path converts the models with `toWidgetLanguages()` before opening. Otherwise
        // it matches the dynamic path.
        val list = widgetLanguageList ?: return
        val title = fragment.getString(AppStrings.select_incoming_language)
        list.setTitle(title)
        list.open(
            availableLanguages.toWidgetLanguages(),
            currentSelection,
            currentOutgoing,
            false,
            onIncomingLanguageSelected,
        )
        showLanguageList(list)
        onPickerShown()
        fragment.updateNavBarIconColorOnWidgetOpened()
    }

    /**
     * This has the same split as `showIncomingPicker`, with the incoming language as the other
     * direction.
     */
    private fun showOutgoingPicker(
        availableLanguages: List<LanguageListModel>,
        currentSelection: LanguageInfo?,
        currentIncoming: LanguageInfo?,
    ) {
        if (vm.useDynamicPickers()) {
            showDynamicOutgoingPicker(availableLanguages, currentIncoming, currentSelection)
        } else {
            showStaticOutgoingPicker(availableLanguages, currentIncoming, currentSelection)
        }
    }

    /**
     * Before opening, the outgoing picker sets its title, back-icon orientation and visibility,
     * toolbar background and a logout back icon.
     */
    private fun showDynamicOutgoingPicker(
        availableLanguages: List<LanguageListModel>,
        currentIncoming: LanguageInfo?,
        currentSelection: LanguageInfo?,
    ) {
        val list = dynamicLanguageList ?: return
        val title = fragment.getString(AppStrings.select_i_speak_language)
        list.setTitle(title)
        list.setBackIconOrientation(true)
        list.setToolbarBackground(ThemeColors.rmtcToolbarBacground)
        list.setBackIconVisible(true)
        list.setUpdatedBackIcon(DrawableIds.ic_logout_white)
        // `openWithToolbar` takes the incoming language before the current selection, which is the
        // reverse of the order `open` receives in the incoming picker. The result goes to
        // `onOutgoingLanguageSelected`, whose parameter is non-null.
        list.openWithToolbar(
            availableLanguages,
            currentIncoming,
            currentSelection,
            false,
            onOutgoingLanguageSelected,
        )
        showDynamicLanguageList(list)
        onPickerShown()
        fragment.updateNavBarIconColorOnWidgetOpened()
    }

    private fun showStaticOutgoingPicker(
        availableLanguages: List<LanguageListModel>,
        currentIncoming: LanguageInfo?,
        currentSelection: LanguageInfo?,
    ) {
        // The static counterpart of `showDynamicOutgoingPicker` converts the models with
        // `toWidgetLanguages()`. It returns early with no side effects when `widgetLanguageList`
        // is null.
        val list = widgetLanguageList ?: return
        val title = fragment.getString(AppStrings.select_i_speak_language)
        list.setTitle(title)
        list.setBackIconOrientation(true)
        list.setToolbarBackground(ThemeColors.rmtcToolbarBacground)
        list.setBackIconVisible(true)
        list.setUpdatedBackIcon(DrawableIds.ic_logout_white)
        list.openWithToolbar(
            availableLanguages.toWidgetLanguages(),
            currentIncoming,
            currentSelection,
            false,
            onOutgoingLanguageSelected,
        )
        showLanguageList(list)
        onPickerShown()
        fragment.updateNavBarIconColorOnWidgetOpened()
    }
}
