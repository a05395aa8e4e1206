/*
 * Re-posts a DialogEvent's title and message as a ShowDialogEvent on uiEvents; other events are
 * ignored.
 */
package com.lorvotix.seltarix.main.roles.translator

import app.core.DialogEvent
import app.core.ShowDialogEvent
import app.core.UiEvent

internal fun FragmentTranslator.handleUiEvent(event: UiEvent?) {
    if (event is DialogEvent) {
        uiEvents.post(ShowDialogEvent(event.title, event.message))
    }
}
