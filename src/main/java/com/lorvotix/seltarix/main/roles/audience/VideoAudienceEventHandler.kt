/*
 * Turns caption status events into captioning UI state for the audience video screen. Captions
 * that are both running and enabled show the controls, the caption tab and the widget, and mark a
 * pending reconnect; any other combination hides them. The auto-volume language is refreshed after
 * either branch, and events of other types are only logged.
 */
package com.lorvotix.seltarix.main.roles.audience

import androidx.core.view.isVisible
import app.core.CaptionStatusEvent
import app.core.ControlsHiddenEvent
import app.core.LoggerHolder
import app.core.SessionFlagEvent
import app.core.TabEventType
import com.lorvotix.seltarix.core.models.LanguageInfo
import com.lorvotix.seltarix.main.session.BaseVmSession
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
internal class VideoAudienceEventHandler(private val receiver: FragmentAudienceAudioVideoSession) : Function1<Any, Unit> {
    override fun invoke(p1: Any) {
        if (p1 is CaptionStatusEvent) {
            receiver.viewModel.isCaptionRunning = p1.enabled
            if (receiver.viewModel
                    .isCaptionRunning && receiver.viewModel.isCaptionEnabled
            ) {
                receiver.sessionEvents.emit(ControlsHiddenEvent(false))
                receiver.viewModel.uiEvents.emit(TabEventType.SHOWN)
                receiver.binding.captioningWidget.isVisible = true
                receiver.viewModel.isPendingReconnect = true
                // Reapplies the stored language only if it is not the Off entry, captions are not
                // already on, and it is still among the offered caption languages.
                if (receiver.viewModel.selectedCaptionsLangInfo != LanguageInfo(28, "NONE", "Off", null, false) && !receiver.captionsEnabled) {
                    if (BaseVmSession.isLanguageSelected(receiver.viewModel.selectedCaptionsLangInfo, receiver.viewModel.getCaptionLanguagesWithSource())) {
                        receiver.onLanguageSelected(receiver.viewModel.selectedCaptionsLangInfo)
                    }
                }
            } else {
                // True only when captions stopped running while a reconnect was pending; it is
                // computed before the flag is cleared below.
                receiver.sessionEvents.emit(
                    SessionFlagEvent(!receiver.viewModel.isCaptionRunning && receiver.viewModel.isPendingReconnect),
                )
                receiver.viewModel.isPendingReconnect = false
                receiver.binding.captioningWidget.isVisible = false
                receiver.viewModel.uiEvents.emit(TabEventType.HIDDEN)
                receiver.hideCaptions()
            }
            receiver.viewModel.updateAutoVolumeActiveLanguageFromSelection()
        } else {
            LoggerHolder.logger.warn("unhandled event: $p1")
        }
    }
}
