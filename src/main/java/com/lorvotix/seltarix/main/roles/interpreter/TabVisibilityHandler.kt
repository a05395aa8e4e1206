/*
 * Reacts to TabEvent visibility changes by showing or hiding the captions panel and setting
 * interactionViewModel.isServiceBound to match. On SHOWN it also checks currentLanguageCode
 * against the caption languages. Events other than SHOWN and HIDDEN match no branch and have no
 * effect.
 */
package com.lorvotix.seltarix.main.roles.interpreter

import android.os.Bundle
import app.core.InfoPopUp
import app.core.LoggerHolder
import app.core.TabEvent
import app.core.TabEventType
import com.lorvotix.seltarix.core.utils.isNotNullOrEmpty
import com.lorvotix.seltarix.datastore.models.Captions

internal class TabVisibilityHandler(private val receiver: FragmentInterpreter) : (TabEvent) -> Unit {
    override fun invoke(p1: TabEvent) {
        LoggerHolder.logger.debug("event: $p1")
        when (p1) {
            TabEventType.SHOWN -> {
                val tabsVisibilityDelegate = receiver.viewStateDelegate
                val views = tabsVisibilityDelegate.layoutViews
                // The panel is shown only when the delegate reports it available, passing whether
                // the controls are hidden; 0 is View.VISIBLE.
                if (tabsVisibilityDelegate.isPanelAvailable()) {
                    tabsVisibilityDelegate.showPanel(views.captionsPanel, tabsVisibilityDelegate.fragment.isControlsHidden())
                    views.captionsPanel.setVisibility(0)
                }
                // Set to true even when the panel was unavailable and stayed hidden.
                receiver.interactionViewModel.isServiceBound = true
                val captions: Captions = receiver.interactionViewModel.eventStore.event.captions
                // If the source language is among the caption languages, the stored code is
                // cleared. Otherwise a non-empty code is shown in a popup that can be neither
                // cancelled nor auto-dismissed.
                if (receiver.interactionViewModel.captionLanguagesWithSource.contains(receiver.interactionViewModel.sourceLanguage)) {
                    receiver.interactionViewModel.currentLanguageCode = ""
                } else if (receiver.interactionViewModel.currentLanguageCode.isNotNullOrEmpty()) {
                    val infoPopUp = InfoPopUp()
                    infoPopUp.setArguments(Bundle())
                    infoPopUp.setCancelable(false)
                    infoPopUp.autoDismiss = false
                    infoPopUp.setMessage(receiver.interactionViewModel.currentLanguageCode)
                    infoPopUp.show(receiver.childFragmentManager, InfoPopUp::class.java.getName())
                }
            }
            TabEventType.HIDDEN -> {
                val tabsVisibilityDelegate = receiver.viewStateDelegate
                val views = tabsVisibilityDelegate.layoutViews
                tabsVisibilityDelegate.hidePanel(views.captionsPanel)
                // 8 is View.GONE; the panel is hidden and the service unbound without any
                // availability check.
                views.captionsPanel.setVisibility(8)
                receiver.interactionViewModel.isServiceBound = false
            }
        }
    }
}
