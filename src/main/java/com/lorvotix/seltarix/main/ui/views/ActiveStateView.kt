package com.lorvotix.seltarix.main.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.lorvotix.seltarix.main.roles.main.ActiveState

/**
 * The shell's marker of the page in front (TabController's stateView): holds the active state
 * the tab controller sets.
 */
class ActiveStateView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    var state: ActiveState? = null
        private set

    fun setStateInternal(state: ActiveState) {
        this.state = state
    }
}
