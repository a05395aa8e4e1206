/*
 * On each invoke, returns a new Delayer built around a reference to the given
 * CloseCaptionFragment's hideFullscreenControls()V method, so every caller gets its own Delayer
 * instance.
 */
package com.lorvotix.seltarix.main.ui.fragments.captions;

import Axo5dsjZks.ih1;

import shared.CloseCaptionFragmentCompanion;

import com.lorvotix.seltarix.main.Delayer;

public final class HideControlsProvider implements ih1 {
    public final CloseCaptionFragment fragment;

    public HideControlsProvider(CloseCaptionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        CloseCaptionFragmentCompanion companion = CloseCaptionFragment.Companion;
        return new Delayer(new CloseCaptionFragment$uiControlDelay$2$1(0, this.fragment, CloseCaptionFragment.class, "hideFullscreenControls", "hideFullscreenControls()V", 0));
    }
}
