/*
 * Defines what the fullscreen live-session screen reads and calls. It exposes LiveData streams for
 * errors, audio levels, session info and one renderer per screen area, plus action methods for
 * connection, streams, camera and fullscreen. Because it is a LifecycleObserver, an implementation
 * can be attached to a lifecycle.
 */
package com.lorvotix.seltarix.vvm.screen.managelivesession.fullscreen.controllivesession.vm

import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LiveData

import com.lorvotix.seltarix.data.view.UserRole
import com.lorvotix.seltarix.model.core.logic.CameraZoomController
import com.lorvotix.seltarix.ui.common.Renderer
import com.lorvotix.seltarix.vvm.`object`.EventVo
import com.lorvotix.seltarix.vvm.screen.managelivesession.common.view.StreamStartingControlsView
import com.lorvotix.seltarix.vvm.screen.managelivesession.common.view.TransitionView
import com.lorvotix.seltarix.vvm.screen.managelivesession.common.view.VideoDisplayScalingControlsView
import com.lorvotix.seltarix.vvm.screen.managelivesession.common.view.VideoDisplayView
import com.lorvotix.seltarix.vvm.screen.managelivesession.fullscreen.controllivesession.view.FullscreenStreamSwitchingControlsView
import com.lorvotix.seltarix.vvm.screen.managelivesession.fullscreen.controllivesession.view.FullscreenToolbarsView
import com.lorvotix.seltarix.vvm.screen.managelivesession.fullscreen.controllivesession.view.FullscreenVideoDisplaySideControlsView

interface ControlLiveSessionFullscreenViewModel : LifecycleObserver {

    fun cameraZoomController(): CameraZoomController

    val errorMessageLiveData: LiveData<String>

    /**
     * Observed by the listener toolbar renderer, which feeds each value to the input level meter;
     * the implementation sets the range of the values.
     */
    val inputAudioLevelLiveData: LiveData<Float>

    val outputAudioLevelLiveData: LiveData<Float>

    /**
     * Nullable, so observers must handle a null session value.
     */
    val sessionInfoLiveData: LiveData<EventVo?>

    /**
     * Each emission is a renderer typed to the view interface of one screen area; for example,
     * FullscreenListenerToolbarsRenderer draws into a FullscreenToolbarsView.
     */
    val toolbarsRendererLiveData: LiveData<Renderer<FullscreenToolbarsView>>

    val videoDisplayRendererLiveData: LiveData<Renderer<VideoDisplayView>>

    val transitionRendererLiveData: LiveData<Renderer<TransitionView>>

    val streamStartingControlsRendererLiveData: LiveData<Renderer<StreamStartingControlsView>>

    val streamSwitchingControlsRendererLiveData: LiveData<Renderer<FullscreenStreamSwitchingControlsView>>

    val videoDisplaySideControlsRendererLiveData: LiveData<Renderer<FullscreenVideoDisplaySideControlsView>>

    val videoDisplayScalingControlsRendererLiveData: LiveData<Renderer<VideoDisplayScalingControlsView>>

    /**
     * Read at click time by the listener toolbar renderer to decide whether language labels are
     * passed on.
     */
    val userRole: UserRole

    fun onErrorMessageViewed()

    fun onIncomingStreamSelected()

    fun onOutgoingStreamSelected()

    fun onDisconnectClick()

    fun onConnectClick()

    fun onIncomingVideoChange(newStreamId: String)

    fun onToggleOutgoingAudioClick()

    fun onEnableOutgoingVideoClick()

    fun onDisableOutgoingVideoClick()

    fun onSubscribeToIncomingVideoClick()

    fun onUnsubscribeFromIncomingVideoClick()

    fun onSwitchCameraClick()

    fun onHeadsetConnectionNotificationRead()

    /**
     * The listener toolbar's close button calls this with false before asking the view to close
     * fullscreen.
     */
    fun toggleVideoFullscreen(isFullscreen: Boolean)
}
