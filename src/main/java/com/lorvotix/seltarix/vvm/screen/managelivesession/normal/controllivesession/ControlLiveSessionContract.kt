/*
 * Defines the contract between the live-session control screen and its view model. The view model
 * publishes LiveData streams of renderers, audio levels, error text and session info, and takes
 * the screen's clicks and selections through its on… methods. The fragment observes each renderer
 * stream and passes itself as the drawing target. It then reports user actions back, usually after
 * a runtime permission check.
 */
package com.lorvotix.seltarix.vvm.screen.managelivesession.normal.controllivesession

import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LiveData

import com.lorvotix.seltarix.data.view.UserRole
import com.lorvotix.seltarix.model.core.logic.CameraZoomController
import com.lorvotix.seltarix.ui.common.Renderer
import com.lorvotix.seltarix.vvm.`object`.EventVo
import com.lorvotix.seltarix.vvm.screen.managelivesession.common.view.StreamStartingControlsView
import com.lorvotix.seltarix.vvm.screen.managelivesession.common.view.VideoDisplayScalingControlsView
import com.lorvotix.seltarix.vvm.screen.managelivesession.normal.controllivesession.view.NormalVideoDisplaySideControlsView

interface ControlLiveSessionContract {
    /**
     * Extends LifecycleObserver so the fragment can register it with lifecycle.addObserver in
     * onActivityCreated and remove it in onDestroyView.
     */
    interface ViewModel : LifecycleObserver {
        val sessionInfoLiveData: LiveData<EventVo>
        val userRole: UserRole

        /**
         * The return type is nullable, so a zoom controller may be absent.
         */
        fun cameraZoomController(): CameraZoomController?
        fun onIncomingVideoChange(newStreamId: String)
        fun toggleVideoFullscreen(isFullscreen: Boolean)

        fun onUnsubscribeFromIncomingVideoClick()
        fun onSubscribeToIncomingVideoClick()
        fun onEnableOutgoingVideoClick()
        fun onDisableOutgoingVideoClick()
        fun onConnectClick()
        fun onDisconnectClick()
        fun onToggleOutgoingAudioClick()
        fun onHeadsetConnectionNotificationRead()

        fun onSwitchCameraClick()

        fun onIncomingStreamSelected()
        fun onOutgoingStreamSelected()
        /**
         * Called from the error dialog's OK handler once the user has dismissed the message.
         */
        fun onErrorMessageViewed()

        /**
         * Each stream carries a Renderer whose render call draws state onto the matching view
         * interface; the fragment passes itself as that view.
         */
        val viewRendererLiveData: LiveData<Renderer<ControlLiveSessionView>>
        val videoDisplaySideControlsRendererLiveData: LiveData<Renderer<NormalVideoDisplaySideControlsView>>
        val videoDisplayScalingControlsRendererLiveData: LiveData<Renderer<VideoDisplayScalingControlsView>>
        val streamStartingControlsRendererLiveData: LiveData<Renderer<StreamStartingControlsView>>
        val inputAudioLevelLiveData: LiveData<Float>
        val outputAudioLevelLiveData: LiveData<Float>
        /**
         * The fragment shows these in an info dialog, but it drops any text containing
         * "unsubscribe" or "null".
         */
        val errorMessageLiveData: LiveData<String>
    }
}
