package com.lorvotix.seltarix.main.ui.delegates

import android.view.View
import com.lorvotix.seltarix.core.models.LanguageInfo
import com.lorvotix.seltarix.core.utils.hide
import com.lorvotix.seltarix.core.utils.show
import com.lorvotix.seltarix.main.roles.interpreter.FragmentInterpreter
import com.lorvotix.seltarix.main.roles.interpreter.interaction.InterpreterViewModel
import com.lorvotix.seltarix.main.ui.languages.WidgetLanguageList

/**
 * The interpreter's two language buttons open the language list (FragmentInterpreter's call):
 * the incoming one with the room's languages, the outgoing one with the available ones. The
 * screen's own open-selection step (tab event, tracking) runs first; a pick runs [onIncoming] or
 * [onOutgoing], the list's back button the screen's onLanguagePickerCancelledExplicitly.
 */
internal class LanguagePickerDelegate(
    inButton: View,
    outButton: View,
    private val languageList: WidgetLanguageList?,
    private val fragment: FragmentInterpreter,
    private val viewModel: InterpreterViewModel,
    private val onIncoming: (LanguageInfo) -> Unit,
    private val onOutgoing: (LanguageInfo) -> Unit,
    private val onShown: () -> Unit,
) {
    init {
        languageList?.onCancelClicked = object : app.core.Action {
            override fun invoke(): Any {
                languageList?.hide()
                viewModel.isSelectingLanguage = false
                fragment.onLanguagePickerCancelledExplicitly()
                return Unit
            }
        }
        inButton.setOnClickListener {
            fragment.openInLanguageSelection()
            open(onIncoming, viewModel.incomingLanguage(), viewModel.incomingLanguages)
        }
        outButton.setOnClickListener {
            fragment.openOutLanguageSelection()
            open(onOutgoing, viewModel.outgoingLanguage(), viewModel.outgoingLanguages)
        }
    }

    private fun open(onSelected: (LanguageInfo) -> Unit, selected: LanguageInfo?, languages: List<LanguageInfo>) {
        val list = languageList ?: return
        viewModel.isSelectingLanguage = true
        list.showLanguages(null, { onSelected(it) }, selected, languages, false)
        list.show()
        onShown()
    }
}
