/*
 * Connects a captioning language picker to a session view model. Two LiveData observers, tied to
 * the fragment's view lifecycle, receive its events. State events either disable the picker or
 * build the language list and open the picker with nothing preselected. The initial-picker stream
 * is observed but ignored.
 */
package com.lorvotix.seltarix.main.ui.delegates

import com.lorvotix.seltarix.core.models.LanguageInfo
import com.lorvotix.seltarix.core.utils.hideView
import com.lorvotix.seltarix.core.utils.identity
import com.lorvotix.seltarix.core.utils.showView
import com.lorvotix.seltarix.main.AppStrings
import com.lorvotix.seltarix.main.EventsLanguageInOut
import com.lorvotix.seltarix.main.SessionResolver
import com.lorvotix.seltarix.main.session.BaseVmListenableSession
import com.lorvotix.seltarix.main.showLanguageList
import com.lorvotix.seltarix.main.ui.languages.WidgetLanguageList
import com.lorvotix.seltarix.main.ui.views.ToolbarView
import timber.log.Timber

/**
 * Observes the session view model and shows or disables the captioning
 * language picker in response to its events.
 */
internal class CaptioningLanguagePickerDelegate(
    private val toolbar: ToolbarView?,
    private val picker: WidgetLanguageList,
    private val fragment: SessionResolver,
    private val vm: BaseVmListenableSession<*>,
    private val onLangSelected: (LanguageInfo) -> Unit,
) {

    /**
     * Both observers use the view lifecycle owner, so events arrive only while that view is
     * active, and the observers are removed when the view is destroyed.
     */
    init {
        vm.langInfoLiveData.observe(fragment.viewLifecycleOwner, ::onInitEvent)
        vm.stateLiveData.observe(fragment.viewLifecycleOwner, ::onLangPickerEvent)
    }

    // The initial picker event needs no handling for captioning.
    private fun onInitEvent(@Suppress("UNUSED_PARAMETER") event: EventsLanguageInOut.Audience.InitLangPicker) = Unit

    /**
     * Only the enabled flag changes here; visibility and the current list are left untouched.
     */
    private fun disablePicker() {
        picker.isEnabled = false
    }

    /**
     * An InitLangPicker arriving on the state stream is not expected here. It is only logged and
     * changes no UI.
     */
    private fun onLangPickerEvent(event: EventsLanguageInOut.Audience) {
        when (event) {
            is EventsLanguageInOut.Audience.LoadingState -> disablePicker()
            is EventsLanguageInOut.Audience.NoLanguageState -> {
                // The list is rebuilt from the view model on every NoLanguageState event. The
                // selection passed on is null, so no entry is marked as chosen.
                val languages = vm.buildLanguageList()
                showPicker(languages, null, event.isFirstOpen)
            }
            is EventsLanguageInOut.Audience.InitLangPicker -> Timber.Forest.n("unhandled event: $event")
        }.identity()
    }

    /**
     * The toolbar is hidden, and the title and list are filled before the picker is made visible.
     * The nav bar colour is updated last, once the widget is open.
     */
    private fun showPicker(languages: List<LanguageInfo>, selectedLanguage: LanguageInfo?, isFirstOpen: Boolean) {
        toolbar.hideView()
        picker.setTitle(fragment.getString(AppStrings.select_captioning_language))
        // toList hands the widget a new list, so later changes to the caller's list do not reach
        // it.
        picker.showLanguages(languages.toList(), selectedLanguage, showFlags = true, onLangSelected)
        // A first open goes through showLanguageList. Later opens only make the picker view
        // visible again.
        if (isFirstOpen) {
            picker.showLanguageList()
        } else {
            picker.showView()
        }
        fragment.updateNavBarIconColorOnWidgetOpened()
    }
}
