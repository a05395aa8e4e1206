/*
 * Moves the speaker screen between the host-connected and awaiting-host states by writing
 * hostAvailability on the shared SpeakerViewStateDelegate and updating the raise-hand button to
 * match. Both handlers return at once while the delegate reports the classroom unavailable, so
 * they only take effect after markClassroomAvailable.
 */
package com.lorvotix.seltarix.main.roles.speaker;

import app.SpeakerLayoutBinding;
import app.ViewUtils;

import com.lorvotix.seltarix.main.ui.buttons.ButtonHand;

public final class HostAvailabilityController {
    public final SpeakerViewStateDelegate delegate;

    public HostAvailabilityController(SpeakerViewStateDelegate delegate) {
        this.delegate = delegate;
    }

    public final void onHostConnected() {
        SpeakerLayoutBinding controls = delegate.controls;
        if (!delegate.isClassroomAvailable()) {
            return;
        }

        delegate.hostAvailability = SpeakerViewStateDelegate$ClassroomAvailability.HostConnected;
        ButtonHand raiseHandButton = controls.btnRaiseHand;
        delegate.showSubtitleControls(raiseHandButton);
        raiseHandButton.setEnabled(true);
        ViewUtils.setActive(raiseHandButton, true);
    }

    public final void onAwaitingHost() {
        SpeakerLayoutBinding controls = delegate.controls;
        if (!delegate.isClassroomAvailable()) {
            return;
        }

        delegate.hostAvailability = SpeakerViewStateDelegate$ClassroomAvailability.AwaitingHost;
        ButtonHand raiseHandButton = controls.btnRaiseHand;
        delegate.hideSubtitleControls(raiseHandButton);
        // Only the button's active look is cleared here, not its enabled flag; onHostConnected is
        // the one place in this class that enables it.
        ViewUtils.setActive(raiseHandButton, false);
    }
}
