package com.lorvotix.seltarix.main

import com.lorvotix.seltarix.core.utils.hideView
import com.lorvotix.seltarix.main.ui.languages.WidgetLanguageList
import com.lorvotix.seltarix.main.ui.settings.WidgetSettings

/**
 * What a session view model tells its screen's BackPressDelegate on `disconnectEvents`: ask to
 * confirm the leave, take the question back, finish the leave once the session stopped, or close
 * the open panels and then ask (the leave buttons). Written from the delegate.
 */
sealed class SessionLoader {
    data object ShowConfirmation : SessionLoader()
    data object DismissConfirmation : SessionLoader()
    data object Exit : SessionLoader()
    data object CloseAll : SessionLoader()
}

fun WidgetLanguageList.hideLanguageList() = hideView(this)

fun WidgetSettings.hideSettings() = hideView(this)
