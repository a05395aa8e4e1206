/*
 * Starts the captions-off cleanup for each captions page of the main screen. Each cleanup runs as
 * a coroutine on that screen's lifecycle scope, so it is cancelled when the fragment's lifecycle
 * is destroyed.
 */
package com.lorvotix.seltarix.main.roles.main;

import app.core.CoroutineLauncher;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleKt;
import kotlin.coroutines.Continuation;

import androidx.fragment.app.Fragment;

import com.lorvotix.seltarix.main.ui.fragments.captions.CloseCaptionFragment;

import java.util.ArrayList;

public final class CaptionsOffTask implements Runnable {
    public final MainFragment fragment;

    public CaptionsOffTask(MainFragment mainFragment) {
        this.fragment = mainFragment;
    }

    @Override
    public final void run() {
        MainFragment fragment = this.fragment;
        // Does nothing unless the fragment is added, not detached, and its fragment manager has
        // not yet saved state.
        if (fragment.isAdded() && !fragment.isDetached() && !fragment.getParentFragmentManager().isStateSaved()) {
            // Loops over a copy, so later changes to the adapter's list do not affect this pass.
            for (Fragment child : new ArrayList<>(fragment.adapter.getFragments())) {
                if (child instanceof CloseCaptionFragment) {
                    Lifecycle lifecycle = fragment.getLifecycle();
                    CoroutineLauncher.launch(LifecycleKt.getCoroutineScope(lifecycle), null, null, (scope, continuation) ->
                            CaptionsOffCleanupKt.captionsOffCleanup(fragment, (CloseCaptionFragment) child, (Continuation) continuation), 3);
                }
            }
        }
    }
}
