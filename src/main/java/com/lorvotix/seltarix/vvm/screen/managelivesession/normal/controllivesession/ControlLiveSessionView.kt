/*
 * Declares what a live-session control screen exposes so renderers can reach its widgets, theme,
 * window and lifecycle without knowing the concrete screen class. A renderer gets this interface
 * in render and reads or changes the returned widgets directly. For example,
 * ConnectionButtonsRenderer uses fullMode, connectButton and disconnectButton. The nullable getter
 * and setter pairs for the progress and headset dialogs let callers store the current dialog on
 * the implementation and clear it again, so null means no dialog is held.
 */
package com.lorvotix.seltarix.vvm.screen.managelivesession.normal.controllivesession

import android.content.Context
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.ImageButton
import android.widget.RadioGroup
import android.widget.TextView

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner

import com.lorvotix.seltarix.model.service.CommunicationServiceViewProvider
import com.lorvotix.seltarix.ui.common.View
import com.lorvotix.seltarix.ui.dialog.ConnectHeadsetDialog
import com.lorvotix.seltarix.ui.widget.WaveVisualization
import com.lorvotix.seltarix.vvm.screen.managelivesession.common.widget.MultiVideoView
import com.lorvotix.seltarix.vvm.screen.managelivesession.common.widget.ScaleDetectingView
import com.lorvotix.seltarix.vvm.theme.DynamicTheme

import me.relex.circleindicator.CircleIndicator3

interface ControlLiveSessionView : View {
    fun streamNameTextView(): TextView

    /**
     * Both language labels are passed together, so the input and output click handlers receive the
     * same pair of texts.
     */
    fun onOutputLanguageClick(inLangText:String, outLangText:String)

    fun onInputLanguageClick(inLangText:String, outLangText:String)

    fun bottomControlsViewGroup(): ViewGroup

    fun context(): Context

    fun videoDisplayModeTopShadow(): android.view.View

    fun topControlsViewGroup(): ViewGroup

    fun videoDisplayModeRadioGroup(): RadioGroup

    fun subscribeToIncomingVideoButton(): ImageButton
    fun unsubscribeFromIncomingVideoButton(): ImageButton
    fun videoViewPagerIndicator(): CircleIndicator3

    fun multiVideoView(): MultiVideoView
    fun onVideoDisplayModeCheckedChangeListener(): RadioGroup.OnCheckedChangeListener
    fun videoScaleDetectingView(): ScaleDetectingView
    fun videoContainerViewGroup(): ViewGroup
    fun videoScaleFactorTextView(): TextView

    fun disableOutputVideoButton(): ImageButton
    fun enableOutputVideoButton(): ImageButton
    fun activateFullscreenModeButton(): ImageButton
    fun switchCameraButton(): ImageButton

    fun connectButton(): Button
    fun disconnectButton(): Button

    fun communicationServiceView(): CommunicationServiceViewProvider

    fun theme(): DynamicTheme
    fun window(): Window

    /**
     * Gates rendering: ConnectionButtonsRenderer changes the connect and disconnect buttons only
     * when this returns true.
     */
    fun fullMode(): Boolean
    fun onMicrophoneClick(view: android.view.View)
    /**
     * Paired with setProgressDialog, which accepts null to clear the stored dialog, so this getter
     * may return null when no dialog is held.
     */
    fun getProgressDialog(): DialogFragment?
    fun setProgressDialog(progressDialog: DialogFragment?)
    fun getConnectHeadsetDialog(): ConnectHeadsetDialog?
    fun setConnectHeadsetDialog(connectHeadsetDialog: ConnectHeadsetDialog?)

    fun waveVisualization(): WaveVisualization

    fun fragmentManager(): FragmentManager

    fun lifecycleOwner(): LifecycleOwner
}
