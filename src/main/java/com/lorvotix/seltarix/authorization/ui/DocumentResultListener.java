/*
 * Handles the result of a document request for the token-entry screen, and also restores saved
 * state by invoking its owner. The owner is stored as Object and cast to whatever type each method
 * needs. It must be a FragmentEnterToken for onDocumentResult and an Action for restoreState.
 */
package com.lorvotix.seltarix.authorization.ui;

import app.core.Action;
import app.core.CommonUtils;
import app.core.CoroutineLauncher;
import app.core.ResultCallback;
import app.core.SavedStateRestorer;

import android.net.Uri;
import android.os.Bundle;

import kotlin.reflect.KProperty;

public final class DocumentResultListener implements SavedStateRestorer, ResultCallback {
    private final Object owner;

    public DocumentResultListener(Object owner) {
        this.owner = owner;
    }

    @Override // app.core.ResultCallback
    public void onDocumentResult(Object obj) {
        FragmentEnterToken fragmentEnterToken = (FragmentEnterToken) this.owner;
        KProperty[] kPropertyArr = FragmentEnterToken.$$delegatedProperties;
        Uri uri = (Uri) obj;
        // A non-null Uri starts a coroutine in the scope taken from the fragment's view lifecycle
        // owner. A null Uri shows a download-failed alert instead.
        if (uri != null) {
            CoroutineLauncher.launch(CommonUtils.getLifecycleScope(fragmentEnterToken.getViewLifecycleOwner()), null, null, new FragmentEnterToken$createDocumentLauncher$1$1$1(fragmentEnterToken, uri, null), 3);
        } else {
            fragmentEnterToken.showAlertDialog("Please try in Virtual Rooms", "Download failed", 0.0f);
            fragmentEnterToken.getViewModel();
        }
    }

    @Override // app.core.SavedStateRestorer
    public void restoreState(String str, Bundle bundle) {
        ((Action) this.owner).invoke();
    }
}
