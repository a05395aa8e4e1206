/*
 * Passes the session's language choices to a callback. On construction it subscribes to two
 * view-model event streams and hands each resolved language to eventHandler.
 */
package com.lorvotix.seltarix.main.ui.delegates

import app.core.LanguageSelectedEvent
import com.lorvotix.seltarix.core.models.LanguageInfo
import com.lorvotix.seltarix.main.BaseSessionFragment
import com.lorvotix.seltarix.main.session.BaseVmListenableSession
import com.lorvotix.seltarix.main.ui.languages.WidgetLanguageList

class AudienceLanguagePickerDelegate(
    private val languageList: WidgetLanguageList?,
    private val fragment: BaseSessionFragment,
    vm: BaseVmListenableSession<*>,
    private val eventHandler: (LanguageInfo) -> Unit
) {
    init {
        // Both subscriptions are bound to the fragment's view lifecycle owner, not to the fragment
        // itself.
        vm._sessionEvents.observe(fragment.viewLifecycleOwner, ::onInitEvent)
        vm._languageEvents.observe(fragment.viewLifecycleOwner, ::onLangPickerEvent)
    }

    /** The session's initial language (none yet: nothing to select). */
    private fun onInitEvent(it: LanguageSelectedEvent) {
        it.language?.let(eventHandler)
    }

    private fun onLangPickerEvent(it: Any) {
        // The picker stream carries Any, so other event types are ignored here.
        if (it is LanguageInfo) eventHandler(it)
    }
}
