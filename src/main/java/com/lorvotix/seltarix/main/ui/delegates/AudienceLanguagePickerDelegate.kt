package com.lorvotix.seltarix.main.ui.delegates

import app.core.BaseSessionFragment
import com.lorvotix.seltarix.main.EventsLanguageInOut
import com.lorvotix.seltarix.main.session.BaseVmListenableSession
import com.lorvotix.seltarix.main.ui.languages.WidgetLanguageList
import com.lorvotix.seltarix.main.ui.views.CompactButtonView

class AudienceLanguagePickerDelegate(
    private val buttonView: CompactButtonView,
    private val languageList: WidgetLanguageList,
    private val fragment: BaseSessionFragment,
    vm: BaseVmListenableSession,
    private val eventHandler: (EventsLanguageInOut.Audience) -> Unit
) {
    /**
     * Observers are tied to the fragment's view lifecycle, so this delegate must be built once the
     * view exists, and delivery stops when the view is destroyed.
     */
    init {
        vm.sessionEvents.observe(fragment.viewLifecycleOwner, ::onInitEvent)
        // Both streams feed the same handler, so it receives init and picker events alike.
        vm.languageEvents.observe(fragment.viewLifecycleOwner, ::onLangPickerEvent)
    }

    private fun onInitEvent(it: EventsLanguageInOut.Audience.InitLangPicker) {
        eventHandler(it)
    }

    private fun onLangPickerEvent(it: EventsLanguageInOut.Audience) {
        eventHandler(it)
    }
}
