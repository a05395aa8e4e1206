package com.lorvotix.seltarix.app

import android.view.View

/** A user's tap: only on a view that is shown and enabled. */
fun tap(view: View) {
    check(view.isShown && view.isEnabled) { "${view.javaClass.simpleName} ${view.id} is not shown and enabled" }
    view.performClick()
}
