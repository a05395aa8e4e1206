/*
 * Declares a View contract that supplies a DynamicTheme, two views for starting video and a
 * callback for enabling output video.
 */
package com.lorvotix.seltarix.vvm.screen.managelivesession.common.view

import com.lorvotix.seltarix.ui.common.View
import com.lorvotix.seltarix.vvm.theme.DynamicTheme

interface StreamStartingControlsView : View {

    fun theme(): DynamicTheme

    fun subscribeToIncomingVideoButton(): android.view.View

    fun enableOutputVideoButton(): android.view.View

    fun onEnableOutputVideoClick()
}
