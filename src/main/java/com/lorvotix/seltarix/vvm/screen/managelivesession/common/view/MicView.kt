/*
 * The mic toggle is typed as android.view.View, so any widget type can fill it.
 */
package com.lorvotix.seltarix.vvm.screen.managelivesession.common.view

import com.lorvotix.seltarix.ui.common.View

interface MicView : View {

    fun toggleMicButton(): android.view.View

}
