package com.lorvotix.seltarix.main.roles.captions

import android.view.View
import com.lorvotix.seltarix.main.databinding.FragmentCloseCaptionSoloBinding

/**
 * The captions-only screen's layout states, written from FragmentCaptionsSolo's calls: the
 * screen's own controls (the language label and the branding) follow the toolbar, hidden while
 * the controls are hidden. The one layout serves both orientations (the sponsor bias is set by
 * the screen).
 */
internal class CaptioningViewStateDelegate(
    private val fragment: FragmentCaptionsSolo,
    private val binding: FragmentCloseCaptionSoloBinding,
) {
    fun applyLayout() {
        val visibility = if (fragment.isControlsHidden) View.GONE else View.VISIBLE
        binding.currentLanguageLabel.visibility = visibility
        binding.toolbarBranding.visibility = visibility
    }

    fun applyLandscape() = applyLayout()

    fun applyPortrait() = applyLayout()
}
