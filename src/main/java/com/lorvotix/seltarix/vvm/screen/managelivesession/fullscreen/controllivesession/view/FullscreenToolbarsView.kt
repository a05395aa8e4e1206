/*
 * Sets the contract between fullscreen toolbar renderers and the hosting screen. The screen
 * supplies the theme, the lifecycle owner and the two control groups, and it receives the click
 * callbacks that renderers forward.
 */
package com.lorvotix.seltarix.vvm.screen.managelivesession.fullscreen.controllivesession.view

import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.LifecycleOwner

import com.lorvotix.seltarix.vvm.theme.DynamicTheme

interface FullscreenToolbarsView {

    fun theme(): DynamicTheme

    fun lifecycleOwner(): LifecycleOwner

    fun topControlsViewGroup(): ViewGroup

    fun bottomControlsViewGroup(): ViewGroup

    fun onMicrophoneClick(microphone: View)

    /**
     * The listener renderer passes empty strings for both texts unless the user is an interpreter.
     */
    fun onInputLanguageClick(inLangText: String, outLangText: String)

    fun onOutputLanguageClick(inLangText: String, outLangText: String)

    fun onCloseFullscreenClick()
}
