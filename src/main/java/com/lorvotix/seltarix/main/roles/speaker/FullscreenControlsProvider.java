/*
 * Supplies, each time invoke runs, a Delayer wrapping a callback bound to this speaker's
 * hideFullscreenControls method.
 */
package com.lorvotix.seltarix.main.roles.speaker;

import app.core.Action;

import com.lorvotix.seltarix.main.Delayer;

public final class FullscreenControlsProvider implements Action {
    public final FragmentSpeaker speaker;

    public FullscreenControlsProvider(FragmentSpeaker speaker) {
        this.speaker = speaker;
    }

    @Override
    public final Object invoke() {
        SpeakerFactory companion = FragmentSpeaker.Companion;
        // A new Delayer and callback are built on every call; this object keeps no reference to
        // them.
        return new Delayer(new FragmentSpeaker$uiControlDelay$2$1(
                0,
                speaker,
                FragmentSpeaker.class,
                "hideFullscreenControls",
                "hideFullscreenControls()V",
                0
        ));
    }
}
