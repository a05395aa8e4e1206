/*
 * View model that starts an Active Directory sign-in coroutine bound to a WebView. The coroutine
 * runs in the view model's own scope. Pending token and name fields hold values between steps, and
 * results are delivered as events through resultLiveData.
 */
package com.lorvotix.seltarix.authorization.interaction.vm;

import app.core.ActiveDirectoryCompanion;
import app.core.AuthViewModel;
import app.core.Checks;
import app.core.CoroutineLauncher;
import app.core.EventTokenData;
import app.core.ViewModelScopes;

import android.app.Application;
import android.webkit.WebView;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.Lazy;

import org.jetbrains.annotations.NotNull;

@Instrumented
public final class VmActiveDirectory extends AuthViewModel {
    /**
     * Held as a dagger Lazy, so the API service is only obtained when first requested.
     */
    public final Lazy activeDirectoryApiService;
    /**
     * Starts as an empty string rather than null.
     */
    public String pendingToken;
    public String pendingName;
    public final EventTokenData resultLiveData;
    @NotNull
    public static final ActiveDirectoryCompanion Companion = new ActiveDirectoryCompanion();

    public VmActiveDirectory(Application application, Lazy activeDirectoryApiService) {
        super(application);
        Checks.checkNotNullParameter(activeDirectoryApiService, "activeDirectoryApiService");
        this.activeDirectoryApiService = activeDirectoryApiService;

        // All three fields are set here, so none of them is null once construction finishes.
        this.resultLiveData = new EventTokenData();
        this.pendingToken = "";
        this.pendingName = "";
    }

    /**
     * Each call launches a new coroutine in the view model scope and does not cancel any earlier
     * one.
     */
    public final void getActiveDirectory(WebView webView) {
        CoroutineLauncher.launch(ViewModelScopes.getOrCreateScope(this), null, null, new GetActiveDirectoryCoroutine(this, webView, null), 3);
    }

}
