package com.lorvotix.seltarix.core.ui.dialog

import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import app.core.AbstractMessageDialog
import app.core.SurveyConfirmationDialog
import com.lorvotix.seltarix.main.AppStrings

/*
 * The session screen's leave dialogs, as BackPressDelegate shows them: the common message dialog,
 * shown as a child of the screen, whose answers come back to the screen's child fragment results
 * under the dialog's name ("<name>_OK", "_CANCEL", "_CANCELED"). Written from the delegate.
 */

/** The texts a caller fills in before the dialog shows. */
class MessageDialogScope(dialog: AbstractMessageDialog) {
    var title: String? by dialog::titleText
    var message: String? by dialog::messageText
    var positiveButtonText: String? by dialog::okButtonText
    var negativeButtonText: String? by dialog::cancelButtonText
}

/** Leave the event, or return to the app the deep link came from ("DialogExitConfirmation"). */
class DialogExitConfirmation : ResultMessageDialog("DialogExitConfirmation")

/**
 * The RMTC leaves while its audio is live ("DialogLeaveWithCaptionsMessage"): the OK result carries
 * [switchState], read back by [parseResult].
 */
class DialogLeaveWithCaptionsMessage : ResultMessageDialog("DialogLeaveWithCaptionsMessage") {
    var switchState = false

    /** Its caller sets no text: the dialog says what leaving does to the captions. */
    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        if (messageText == null) messageText = getString(AppStrings.text_leave_with_captions)
        super.onViewCreated(view, savedInstanceState)
    }

    override fun okResult() = Bundle().apply { putBoolean(SWITCH_STATE, switchState) }

    companion object {
        private const val SWITCH_STATE = "SWITCH_STATE"

        fun parseResult(result: Bundle): Boolean = result.getBoolean(SWITCH_STATE)
    }
}

open class ResultMessageDialog(private val name: String) : AbstractMessageDialog() {
    open fun okResult(): Bundle = Bundle.EMPTY

    override fun onOkClicked() = setFragmentResult("${name}_OK", okResult())

    override fun onCancelClicked() = setFragmentResult("${name}_CANCEL", Bundle.EMPTY)

    override fun onDialogDismissed() = setFragmentResult("${name}_CANCELED", Bundle.EMPTY)
}

private fun showMessageDialog(
    fragment: Fragment,
    dialog: AbstractMessageDialog,
    configure: MessageDialogScope.() -> Unit,
): DialogFragment {
    dialog.showCancelButton = true
    MessageDialogScope(dialog).configure()
    dialog.show(fragment.childFragmentManager, dialog.javaClass.name)
    return dialog
}

fun showExitConfirmationDialog(fragment: Fragment, configure: MessageDialogScope.() -> Unit): DialogFragment =
    showMessageDialog(fragment, DialogExitConfirmation(), configure)

fun showLeaveWithCaptionsDialog(fragment: Fragment, configure: MessageDialogScope.() -> Unit): DialogFragment =
    showMessageDialog(fragment, DialogLeaveWithCaptionsMessage(), configure)

fun showSurveyConfirmationDialog(fragment: Fragment, configure: MessageDialogScope.() -> Unit): DialogFragment =
    showMessageDialog(fragment, SurveyConfirmationDialog(), configure)
