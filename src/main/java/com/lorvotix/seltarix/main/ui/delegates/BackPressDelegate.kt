/*
 * Handles the session screen's back button and its exit flow: back presses close open widgets,
 * leave fullscreen or log out, and disconnect events posted by the view model drive an exit
 * confirmation dialog. The class is both the back-press callback and an observer of
 * vm.disconnectEvents, and it listens for the results of three dialogs: exit, leave-with-captions
 * and survey. exitDialog and surveyDialog track which dialog is open, and surveyUrl holds the link
 * chosen for the survey step. An exit request turns the callback off, then either returns to a
 * calling app, offers a survey that matches the user's role, or presses back through the activity.
 */
package com.lorvotix.seltarix.main.ui.delegates

import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import android.webkit.URLUtil
import androidx.activity.OnBackPressedCallback
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import com.lorvotix.seltarix.core.ui.dialog.DialogLeaveWithCaptionsMessage
import com.lorvotix.seltarix.core.ui.dialog.MessageDialogScope
import com.lorvotix.seltarix.core.ui.dialog.showExitConfirmationDialog
import com.lorvotix.seltarix.core.ui.dialog.showLeaveWithCaptionsDialog
import com.lorvotix.seltarix.core.ui.dialog.showSurveyConfirmationDialog
import com.lorvotix.seltarix.core.utils.isNotNullOrEmpty
import com.lorvotix.seltarix.datastore.models.ModelRoom
import app.core.SurveyLinkEvent
import com.lorvotix.seltarix.main.AppStrings
import com.lorvotix.seltarix.main.BaseSessionFragment
import com.lorvotix.seltarix.main.SessionLoader
import com.lorvotix.seltarix.main.extensions.getValueForSurveyLink
import com.lorvotix.seltarix.main.hideLanguageList
import com.lorvotix.seltarix.main.hideSettings
import com.lorvotix.seltarix.main.session.BaseVmSession
import com.lorvotix.seltarix.main.ui.languages.DynamicWidgetLanguageList
import com.lorvotix.seltarix.main.ui.languages.WidgetLanguageList
import com.lorvotix.seltarix.main.ui.settings.WidgetSettings
import com.newrelic.agent.android.instrumentation.Instrumented

/**
 * Starts enabled. The init block reads fragment.viewLifecycleOwner, which throws if the fragment
 * has no view yet, so the delegate can only be built once the view exists.
 */
@Instrumented
class BackPressDelegate(
    private val fragment: BaseSessionFragment,
    private val vm: BaseVmSession<*>,
    private val settings: WidgetSettings?,
    private val widgetLanguageList: WidgetLanguageList,
    private val dynamicLanguageList: DynamicWidgetLanguageList,
    private val room: ModelRoom?,
) : OnBackPressedCallback(true) {
    /**
     * Non-null while an exit-type dialog is open. showExitConfirmation uses it to avoid stacking a
     * second dialog.
     */
    private var exitDialog: DialogFragment? = null
    private var surveyDialog: DialogFragment? = null
    /**
     * Stays as last set. A role with no matching survey leaves the previous link in place.
     */
    private var surveyUrl: String = ""

    /**
     * Each listener is kept in a field, so every dialog result key maps to one fixed handler
     * instance.
     */
    private val onEventDelegate: (String, Bundle) -> Unit = { _, _ ->
        exitEvent()
    }

    private val onExitConfirmationCancel: (String, Bundle) -> Unit = { _, _ ->
        clearExitDialog()
    }

    private val onExitConfirmationCanceled: (String, Bundle) -> Unit = { _, _ ->
        clearExitDialog()
    }

    private val onLeaveWithCaptionsDelegate: (String, Bundle) -> Unit = { _, result ->
        finishEventWithCaptions(DialogLeaveWithCaptionsMessage.parseResult(result))
    }

    private val onLeaveWithCaptionsMessageCancel: (String, Bundle) -> Unit = { _, _ ->
        clearExitDialog()
    }

    private val onLeaveWithCaptionsMessageCanceled: (String, Bundle) -> Unit = { _, _ ->
        clearExitDialog()
    }

    private val onSurveyConfirmation: (String, Bundle) -> Unit = { _, _ ->
        submitSurveyAnswer()
    }

    private val onSurveyConfirmationCancel: (String, Bundle) -> Unit = { _, _ ->
        dismissSurveyAndExit()
    }

    private val onSurveyConfirmationCanceled: (String, Bundle) -> Unit = { _, _ ->
        dismissSurveyAndExit()
    }

    init {
        // The observer is bound to the view lifecycle, so events stop arriving once the view is
        // destroyed.
        vm.disconnectEvents.observe(fragment.viewLifecycleOwner, this::onEvent)
        with(fragment.childFragmentManager) {
            // Each of the three dialogs has _OK, _CANCEL and _CANCELED keys. OK runs that dialog's
            // action, and the other two reset the dialog field so a later request can show a
            // dialog again.
            setFragmentResultListener(
                "DialogExitConfirmation_OK",
                fragment,
                onEventDelegate,
            )
            setFragmentResultListener(
                "DialogExitConfirmation_CANCEL",
                fragment,
                onExitConfirmationCancel,
            )
            setFragmentResultListener(
                "DialogExitConfirmation_CANCELED",
                fragment,
                onExitConfirmationCanceled,
            )
            setFragmentResultListener(
                "DialogLeaveWithCaptionsMessage_OK",
                fragment,
                onLeaveWithCaptionsDelegate,
            )
            setFragmentResultListener(
                "DialogLeaveWithCaptionsMessage_CANCEL",
                fragment,
                onLeaveWithCaptionsMessageCancel,
            )
            setFragmentResultListener(
                "DialogLeaveWithCaptionsMessage_CANCELED",
                fragment,
                onLeaveWithCaptionsMessageCanceled,
            )
            setFragmentResultListener(
                "DialogSurveyConfirmation_OK",
                fragment,
                onSurveyConfirmation,
            )
            setFragmentResultListener(
                "DialogSurveyConfirmation_CANCEL",
                fragment,
                onSurveyConfirmationCancel,
            )
            setFragmentResultListener(
                "DialogSurveyConfirmation_CANCELED",
                fragment,
                onSurveyConfirmationCanceled,
            )
        }
    }

    private fun configureSurveyDialog(scope: MessageDialogScope) {
        scope.apply {
            title = fragment.getString(AppStrings.survey_title)
            message = fragment.getString(AppStrings.survey_message)
            positiveButtonText = fragment.getString(AppStrings.survey_yes)
            negativeButtonText = fragment.getString(AppStrings.survey_no)
        }
    }

    /**
     * Runs when the survey is declined. onExitRequested has already disabled this callback, so the
     * forwarded back press goes to the next enabled callback or to the activity's default
     * handling.
     */
    private fun dismissSurveyAndExit() {
        surveyDialog = null
        fragment.requireActivity().onBackPressed()
    }

    /**
     * Streaming stops before the view model disconnects. Clearing exitDialog in between lets a
     * later confirmation be shown again.
     */
    private fun exitEvent() {
        fragment.stopStreaming()
        clearExitDialog()
        vm.stopAndDisconnect()
    }

    /**
     * isEnabled stays false, so back presses made after this no longer reach the delegate.
     */
    private fun submitSurveyAnswer() {
        surveyDialog = null
        // The shell hears the screen's navigation events: it leaves for the login, which opens the link.
        vm.navigationEvents.emit(SurveyLinkEvent(surveyUrl))
    }

    /**
     * The dialog's parsed result is passed to emitFullscreenEvent before streaming stops.
     */
    private fun finishEventWithCaptions(returnFullscreenDisabled: Boolean) {
        clearExitDialog()
        vm.emitFullscreenEvent(returnFullscreenDisabled)
        fragment.stopStreaming()
    }

    private fun clearExitDialog() {
        exitDialog = null
    }

    /**
     * Unlike clearExitDialog, this also dismisses a dialog that may still be showing.
     */
    private fun dismissExitDialog() {
        exitDialog?.dismissAllowingStateLoss()
        exitDialog = null
    }

    /**
     * Takes Any? so it can be used directly as the LiveData observer. Values other than the four
     * SessionLoader signals are ignored.
     */
    fun onEvent(back: Any?) =
        when (back) {
            SessionLoader.ShowConfirmation -> showExitConfirmation()
            SessionLoader.DismissConfirmation -> dismissExitDialog()
            SessionLoader.Exit -> onExitRequested()
            SessionLoader.CloseAll -> resetAllWidgets()
            else -> Unit
        }

    /**
     * Checks run in priority order, and only the first true branch runs. For example, with
     * settings visible in fullscreen mode, one press closes settings and a second press leaves
     * fullscreen.
     */
    override fun handleOnBackPressed() {
        when {
            widgetLanguageList.isVisible -> vm.logout()
            dynamicLanguageList.isVisible -> vm.logout()
            // settings is nullable because some screens have no settings widget. The null check
            // lets the smart cast read isVisible.
            settings != null && settings.isVisible -> closeSettings()
            vm.isFullscreenMode -> fragment.onDisableFullscreenButtonClicked()
            else -> vm.logout()
        }
    }

    private fun showExitConfirmation() {
        when {
            // When the fragment wants no confirmation, the exit happens at once and no dialog is
            // tracked.
            !fragment.shouldWeShowConfirmationFragment() -> exitEvent()
            // A dialog is already open, so a repeated ShowConfirmation does nothing until a result
            // clears exitDialog.
            exitDialog != null -> return
            else -> {
                val sessionToken = vm.deepLinkSource
                // A deep link's source selects the return-to-app text. An RMTC view with active audio
                // gets the leave-with-captions dialog. Otherwise the plain leave dialog is shown.
                if (sessionToken.isNotNullOrEmpty()) {
                    exitDialog =
                        showExitConfirmationDialog(fragment) {
                            configureExitDialog(sessionToken, this)
                        }
                } else if (vm.isRmtcView() && vm.isAudioActive()) {
                    exitDialog = showLeaveWithCaptionsDialog(fragment, ::configureLeaveCaptionsDialog)
                } else {
                    exitDialog =
                        showExitConfirmationDialog(
                            fragment,
                            ::configureLeaveEventDialog,
                        )
                }
            }
        }
    }

    /**
     * sessionToken fills the placeholder in the text_return_event string.
     */
    private fun configureExitDialog(
        sessionToken: String?,
        scope: MessageDialogScope,
    ) {
        scope.apply {
            message = fragment.getString(AppStrings.text_return_event, sessionToken)
            positiveButtonText = fragment.getString(AppStrings.event_return)
            negativeButtonText = fragment.getString(AppStrings.stay)
        }
    }

    private fun configureLeaveEventDialog(scope: MessageDialogScope) {
        scope.apply {
            message = fragment.getString(AppStrings.text_exit_event)
            positiveButtonText = fragment.getString(AppStrings.leave)
            negativeButtonText = fragment.getString(AppStrings.stay)
        }
    }

    private fun configureLeaveCaptionsDialog(scope: MessageDialogScope) {
        // Nothing to configure here.
    }

    /**
     * Also used by resetAllWidgets when settings are not open. hideSettings is then called on
     * whatever settings widget exists.
     */
    private fun closeSettings() {
        settings?.hideSettings()
        updateNavBarIcon()
    }

    /**
     * With isApp and both values present, the stored return package and activity serve as package and
     * class of an explicit component to start, after both are forgotten.
     * Without them the task affinity is finished. The final back press runs in every case.
     */
    private fun navigateAfterExit(isApp: Boolean) {
        val packageName = vm.returnPackage
        val className = vm.returnActivity
        if (isApp) {
            if (packageName.isNotNullOrEmpty() && className.isNotNullOrEmpty()) {
                // The stored values are cleared only after being read into locals, so the Intent
                // below still has them.
                vm.clearReturnApp()
                fragment.requireActivity().startActivity(
                    Intent().apply {
                        component = ComponentName(packageName, className)
                    },
                )
            } else {
                fragment.activity?.finishAffinity()
            }
        }
        // Runs after startActivity or finishAffinity as well. Because this callback is disabled by
        // then, the press goes to the dispatcher's other callbacks or to the activity's default
        // handling.
        fragment.requireActivity().onBackPressed()
    }

    /**
     * Order matters: the widgets close first, then the exit confirmation appears, or the exit
     * happens at once if the fragment needs no confirmation.
     */
    private fun resetAllWidgets() {
        closeLanguagePicker()
        closeSettings()
        showExitConfirmation()
    }

    /**
     * Only widgetLanguageList is hidden here. The fragment is told the cancel was explicit so it
     * can react.
     */
    fun closeLanguagePicker() {
        widgetLanguageList.hideLanguageList()
        fragment.onLanguagePickerCancelledExplicitly()
        updateNavBarIcon()
    }

    /**
     * Any open exit dialog is dismissed first, and the callback is disabled so the back presses
     * forwarded later do not loop back into handleOnBackPressed.
     */
    fun onExitRequested() {
        dismissExitDialog()
        isEnabled = false

        val sessionToken = vm.deepLinkSource
        when {
            // A deep link's source takes the return path: the source is forgotten and
            // navigateAfterExit runs with isApp set.
            sessionToken.isNotNullOrEmpty() -> {
                vm.clearDeepLinkSource()
                navigateAfterExit(true)
            }

            // With a null room, a null event or an empty survey list, this leaves through the
            // non-app path and shows no survey.
            room?.event?.postEventSurveyInfo?.surveys.isNullOrEmpty() -> navigateAfterExit(false)
            else -> {
                // When this branch is reached, room and its survey list are known to be non-null.
                val role = room.userRole.getValueForSurveyLink()
                // Take the survey link that matches the user's role
                room.event?.postEventSurveyInfo?.surveys?.forEach { survey ->
                    if (survey.role == role) {
                        surveyUrl = survey.link
                    }
                }
                // Example: surveys with roles A and B and a user role of B give B's link. The
                // dialog shows only when that link is a well-formed URL; otherwise the exit goes
                // ahead without a survey.
                if (surveyUrl.isNotEmpty() && URLUtil.isValidUrl(surveyUrl)) {
                    surveyDialog =
                        showSurveyConfirmationDialog(fragment) {
                            configureSurveyDialog(this)
                        }
                } else {
                    navigateAfterExit(false)
                }
            }
        }
    }

    /**
     * The icon color depends on whether the service is still running when a widget closes.
     */
    private fun updateNavBarIcon() = fragment.updateNavBarIconColorOnWidgetClosed(vm.isServiceRunning)
}

/**
 * Attaches the screen's back presses to a BackPressDelegate for as long as the screen's view lives;
 * the delegate answers what [vm] posts on its disconnectEvents.
 */
fun BaseSessionFragment.attachDelegate(
    vm: BaseVmSession<*>,
    settings: WidgetSettings?,
    widgetLanguageList: WidgetLanguageList,
    dynamicLanguageList: DynamicWidgetLanguageList,
    room: ModelRoom?,
): BackPressDelegate {
    // Must be called once the fragment's view exists, because the constructor reads
    // viewLifecycleOwner.
    val backPressDelegate = BackPressDelegate(this, vm, settings, widgetLanguageList, dynamicLanguageList, room)
    // Tied to viewLifecycleOwner, the callback is removed when the view is destroyed. The
    // dispatcher prefers callbacks added later, so this one takes precedence over callbacks added
    // before it.
    requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backPressDelegate)
    return backPressDelegate
}
