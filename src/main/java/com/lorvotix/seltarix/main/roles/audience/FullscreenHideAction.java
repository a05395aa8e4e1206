/*
 * An Action bound at construction to one FragmentAudienceAudioVideoSession. Each invoke builds and
 * returns a new Delayer around a callback that refers to that fragment's hideFullscreenControls
 * method, so every call yields a fresh Delayer.
 */
package com.lorvotix.seltarix.main.roles.audience;

import app.core.Action;
import app.core.AudienceAudioVideoSessionCompanion;

public final class FullscreenHideAction implements Action {
    public final FragmentAudienceAudioVideoSession fragment;

    public FullscreenHideAction(FragmentAudienceAudioVideoSession fragmentAudienceAudioVideoSession) {
        this.fragment = fragmentAudienceAudioVideoSession;
    }

    @Override // app.core.Action
    public final Object invoke() {
        AudienceAudioVideoSessionCompanion companion = FragmentAudienceAudioVideoSession.Companion;
        return new com.lorvotix.seltarix.main.Delayer(new FragmentAudienceAudioVideoSession$uiControlDelay$2$1(0, fragment, FragmentAudienceAudioVideoSession.class, "hideFullscreenControls", "hideFullscreenControls()V", 0));
    }
}
