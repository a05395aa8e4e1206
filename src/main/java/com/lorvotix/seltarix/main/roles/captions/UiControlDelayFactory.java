/*
 * An `Action` whose `invoke` returns a new `Delayer` that wraps a call to the fragment's
 * `hideFullscreenControls`, so each invocation yields a fresh delayer that hides the full-screen
 * controls.
 */
package com.lorvotix.seltarix.main.roles.captions;

import com.lorvotix.seltarix.main.Delayer;

import app.core.Action;
import app.core.CaptionsSoloCompanion;

public final class UiControlDelayFactory implements Action {
	public final FragmentCaptionsSolo fragment;

	public UiControlDelayFactory(FragmentCaptionsSolo fragmentCaptionsSolo) {
		this.fragment = fragmentCaptionsSolo;
	}

	@Override
	public final Object invoke() {
		CaptionsSoloCompanion companion = FragmentCaptionsSolo.Companion;
		return new Delayer(new FragmentCaptionsSolo$uiControlDelay$2$1(0, this.fragment, FragmentCaptionsSolo.class, "hideFullscreenControls", "hideFullscreenControls()V", 0));
	}
}
