/*
 * Describes updates to the select-language screen as Change objects, each applied to a
 * SelectLanguageFragment. ShowLanguagesChange puts the session list and the current session into
 * the fragment's language adapter.
 */
package com.lorvotix.seltarix.vvm.screen.managelanguage.selectlanguage

import com.lorvotix.seltarix.data.misc.StreamDirection
import com.lorvotix.seltarix.data.view.SeltarixSession
import com.lorvotix.seltarix.ui.adapter.LanguageAdapter

interface SelectLanguageContract {

    interface View {

        interface Change {
            fun applyTo(fragment: SelectLanguageFragment)
        }

        class ShowLanguagesChange(
            private val seltarixSessions: List<SeltarixSession>,
            private val currentSession: SeltarixSession
        ) : Change {
            override fun applyTo(fragment: SelectLanguageFragment) {
                // setItems needs a non-null stream direction, so without one the change is dropped
                // entirely.
                if (fragment.streamDirection == null) {
                    return
                }
                // The ?. calls skip the adapter updates while languageAdapter is null.
                fragment.languageAdapter?.setItems(
                    seltarixSessions,
                    fragment.inOutLang,
                    fragment.streamDirection!!
                )
                fragment.languageAdapter?.setCurrentSession(currentSession)
            }
        }
    }
}
