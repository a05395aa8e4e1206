/*
 * Decides what the system back action does on a session screen and runs the exit flow that
 * follows. A visible language list of either kind sends the exit event at once. A visible settings
 * widget is hidden instead. Fullscreen mode is left next, and in any other case the exit event is
 * sent through the view model's disconnect stream. The constructor subscribes to that stream and
 * registers result listeners for three exit-related dialogs. showExitConfirmation keeps the dialog
 * it opens in a field so only one is shown at a time, and leaveToPartnerApp finishes by
 * relaunching a stored activity or closing the task.
 */
package com.lorvotix.seltarix.main.ui.delegates;

import app.core.Analytics;
import app.core.BackPressCallback;
import app.core.BaseDialogFragment;
import app.core.BaseSessionFragment;
import app.core.DelegateAction;
import app.core.DelegateCallback;
import app.core.DispatchLambda;
import app.core.EventObserver;
import app.core.ExitEvent;
import kotlin.jvm.internal.Intrinsics;
import app.core.LanguageFragment;
import app.core.NavOptionsFactory;
import app.core.PermissionHelper;
import app.core.PrefsHelper;
import app.core.PreferenceStore;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.lorvotix.seltarix.analytics.TrackEvents;
import com.lorvotix.seltarix.core.utils.CoreExtKt;
import com.lorvotix.seltarix.datastore.models.ModelRoom;
import com.lorvotix.seltarix.main.session.BaseVmSession;
import com.lorvotix.seltarix.main.ui.languages.DynamicWidgetLanguageList;
import com.lorvotix.seltarix.main.ui.languages.WidgetLanguageList;
import com.lorvotix.seltarix.main.ui.settings.WidgetSettings;

public final class BackPressDelegate extends BackPressCallback {
    public final BaseSessionFragment fragment;
    public final BaseVmSession viewModel;
    public final WidgetSettings settings;
    public final WidgetLanguageList languageList;
    public final DynamicWidgetLanguageList dynamicLanguageList;
    public final ModelRoom modelRoom;
    public String pendingSource;
    /**
     * Holds the dialog opened by showExitConfirmation. While it is non-null, further calls return
     * early, so repeated back presses don't stack dialogs. It is set to null when the session is
     * stopped without confirmation.
     */
    public BaseDialogFragment confirmationFragment;

    public BackPressDelegate(BaseSessionFragment baseSessionFragment, BaseVmSession baseVmSession, WidgetSettings widgetSettings, WidgetLanguageList widgetLanguageList, DynamicWidgetLanguageList dynamicWidgetLanguageList, ModelRoom modelRoom) {
        super(true);
        // Only the fragment and view model are checked for null. The settings widget may be null,
        // which handleOnBackPressed allows for. Callers must pass non-null language lists because
        // they are dereferenced on every back press.
        Intrinsics.checkNotNullParameter(baseSessionFragment, "fragment");
        Intrinsics.checkNotNullParameter(baseVmSession, "vm");
        this.fragment = baseSessionFragment;
        this.viewModel = baseVmSession;
        this.settings = widgetSettings;
        this.languageList = widgetLanguageList;
        this.dynamicLanguageList = dynamicWidgetLanguageList;
        this.modelRoom = modelRoom;
        this.pendingSource = "";
        // Calls getViewLifecycleOwner, so the delegate must be built after the fragment's view
        // exists. The observer stops when that view is destroyed.
        baseVmSession.disconnectEvents.observe(baseSessionFragment.getViewLifecycleOwner(), new EventObserver(1, new BackPressDelegate$1(1, this, BackPressDelegate.class, "onEvent", "onEvent(Lcom/lorvotix/seltarix/main/EventsBackButton;)V", 0)));
        FragmentManager childFragmentManager = baseSessionFragment.getChildFragmentManager();
        // Each of the nine dialog result keys gets a DelegateCallback with its own index from 0 to
        // 8, which tells the callback which outcome arrived. Keep each index matched to its key
        // when adding or reordering listeners.
        childFragmentManager.setFragmentResultListener("DialogExitConfirmation_OK", baseSessionFragment, new DelegateCallback(this, 0));
        childFragmentManager.setFragmentResultListener("DialogExitConfirmation_CANCEL", baseSessionFragment, new DelegateCallback(this, 1));
        childFragmentManager.setFragmentResultListener("DialogExitConfirmation_CANCELED", baseSessionFragment, new DelegateCallback(this, 2));
        childFragmentManager.setFragmentResultListener("DialogLeaveWithCaptionsMessage_OK", baseSessionFragment, new DelegateCallback(this, 3));
        childFragmentManager.setFragmentResultListener("DialogLeaveWithCaptionsMessage_CANCEL", baseSessionFragment, new DelegateCallback(this, 4));
        childFragmentManager.setFragmentResultListener("DialogLeaveWithCaptionsMessage_CANCELED", baseSessionFragment, new DelegateCallback(this, 5));
        childFragmentManager.setFragmentResultListener("DialogSurveyConfirmation_OK", baseSessionFragment, new DelegateCallback(this, 6));
        childFragmentManager.setFragmentResultListener("DialogSurveyConfirmation_CANCEL", baseSessionFragment, new DelegateCallback(this, 7));
        childFragmentManager.setFragmentResultListener("DialogSurveyConfirmation_CANCELED", baseSessionFragment, new DelegateCallback(this, 8));
    }

    @Override
    public final void handleOnBackPressed() {
        BaseVmSession baseVmSession = this.viewModel;
        // Visibility 0 is View.VISIBLE. The checks run in priority order, and a shown language
        // list ends the session rather than just closing the list.
        if (this.languageList.getVisibility() == 0) {
            baseVmSession.getClass();
            Analytics.track(TrackEvents.LOGOUT_BTN_CLICK);
            baseVmSession.disconnectEvents.send(ExitEvent.INSTANCE);
        } else if (this.dynamicLanguageList.getVisibility() == 0) {
            baseVmSession.getClass();
            Analytics.track(TrackEvents.LOGOUT_BTN_CLICK);
            baseVmSession.disconnectEvents.send(ExitEvent.INSTANCE);
        } else {
            WidgetSettings widgetSettings = this.settings;
            BaseSessionFragment baseSessionFragment = this.fragment;
            // A null settings widget skips this branch, so the fullscreen check comes next.
            if (widgetSettings != null && widgetSettings.getVisibility() == 0) {
                if (widgetSettings != null) {
                    PermissionHelper.hideView(widgetSettings);
                }
                // Once settings is hidden, the nav bar icon colour is refreshed from whether the
                // service is running.
                baseSessionFragment.updateNavBarIconColorOnWidgetClosed$main_screen_seltarixProdRelease(baseVmSession.isServiceRunning());
            } else if (baseVmSession.isFullscreen()) {
                baseSessionFragment.onDisableFullscreenButtonClicked$main_screen_seltarixProdRelease();
            } else {
                // Reached only when no overlay is visible and the screen is not fullscreen; it
                // tracks and exits the same way as the language-list cases.
                Analytics.track(TrackEvents.LOGOUT_BTN_CLICK);
                baseVmSession.disconnectEvents.send(ExitEvent.INSTANCE);
            }
        }
    }

    /**
     * When z2 is true, reads the partner package and activity names from session preferences. If
     * both are non-empty, the stored names are cleared and that exact component is launched.
     * Otherwise the whole task is finished with finishAffinity. Whether z2 is true or false, a
     * back press is then forwarded to the host activity.
     */
    public final void leaveToPartnerApp(boolean z2) {
        BaseVmSession baseVmSession = this.viewModel;
        String string = baseVmSession.sessionStorage.prefs.getSharedPreferences().getString("PREFS_SELTARIX_PACKAGE_NAME", null);
        PreferenceStore sessionStorage = baseVmSession.sessionStorage;
        String string2 = sessionStorage.prefs.getSharedPreferences().getString("PREFS_SELTARIX_PACKAGE_ACTIVITY", null);
        Fragment fragment = this.fragment;
        if (z2) {
            if (CoreExtKt.isNotNullOrEmpty(string) && CoreExtKt.isNotNullOrEmpty(string2)) {
                // Both keys are cleared before launching, so a later exit does not reopen the same
                // activity. One key goes through PrefsHelper and the other through a direct editor
                // with apply.
                PrefsHelper.putString(sessionStorage.prefs, "PREFS_SELTARIX_PACKAGE_NAME", null);
                SharedPreferences.Editor edit = sessionStorage.prefs.getSharedPreferences().edit();
                edit.putString("PREFS_SELTARIX_PACKAGE_ACTIVITY", null);
                edit.apply();
                Intent intent = new Intent();
                intent.setComponent(new ComponentName(string, string2));
                // requireActivity throws IllegalStateException if the fragment is no longer
                // attached.
                fragment.requireActivity().startActivity(intent);
            } else {
                Activity activity = fragment.getActivity();
                if (activity != null) {
                    activity.finishAffinity();
                }
            }
        }
        fragment.requireActivity().onBackPressed();
    }

    /**
     * If the fragment asks for confirmation, picks one of three dialogs: a source-specific dialog
     * when a non-empty source is stored, a LanguageFragment for a master session in fullscreen
     * mode, and a generic dialog otherwise. Without confirmation, streaming and the view model are
     * stopped immediately.
     */
    public final void showExitConfirmation() {
        BaseSessionFragment baseSessionFragment = this.fragment;
        boolean shouldWeShowConfirmationFragment = baseSessionFragment.shouldWeShowConfirmationFragment();
        BaseVmSession baseVmSession = this.viewModel;
        BaseDialogFragment baseDialogFragment = null;
        if (shouldWeShowConfirmationFragment) {
            if (this.confirmationFragment != null) {
                return;
            }
            String string = baseVmSession.sessionStorage.prefs.getSharedPreferences().getString("PREFS_SELTARIX_SOURCE", null);
            if (CoreExtKt.isNotNullOrEmpty(string)) {
                this.confirmationFragment = NavOptionsFactory.showDialog(baseSessionFragment, new DelegateAction(0, this, string));
                return;
            }
            if (baseVmSession.isMaster() && baseVmSession.isFullscreenFlag) {
                // When this condition on the child manager is not met, nothing is shown and the
                // field is set to null, so a later call can try again.
                if (!baseSessionFragment.getChildFragmentManager().P()) {
                    LanguageFragment languageFragment = new LanguageFragment();
                    languageFragment.setArguments(new Bundle());
                    languageFragment.show(baseSessionFragment.getChildFragmentManager(), LanguageFragment.class.getName());
                    baseDialogFragment = languageFragment;
                }
                this.confirmationFragment = baseDialogFragment;
                return;
            }
            this.confirmationFragment = NavOptionsFactory.showDialog(baseSessionFragment, new DispatchLambda(4, this));
            return;
        }
        // Streaming stops before the view model does. Clearing the tracked dialog lets a later
        // confirmation appear.
        baseSessionFragment.stopStreaming();
        this.confirmationFragment = null;
        baseVmSession.stop();
    }
}
