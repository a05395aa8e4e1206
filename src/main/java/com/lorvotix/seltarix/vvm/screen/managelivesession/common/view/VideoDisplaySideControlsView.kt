/*
 * Declares a View contract that exposes the switch-camera control and the two video-stopping
 * controls as plain android Views.
 */
package com.lorvotix.seltarix.vvm.screen.managelivesession.common.view

import com.lorvotix.seltarix.ui.common.View

interface VideoDisplaySideControlsView : View {

    fun switchCameraButton(): android.view.View

    fun disableOutputVideoButton(): android.view.View

    fun unsubscribeFromIncomingVideoButton(): android.view.View
}
