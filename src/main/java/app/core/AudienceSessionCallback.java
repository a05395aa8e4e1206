/*
 * Routes two kinds of callback back into an audience audio/video session fragment. A permission
 * result map decides whether the fragment's last selected language is passed to its view model. A
 * restore call runs one fragment action chosen by the mode fixed at construction: opening or
 * showing the language picker, opening the app's system settings page, or dropping the exit
 * confirmation and going back. The same mode value has no effect on the permission path.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import com.lorvotix.seltarix.core.models.LanguageInfo;
import com.lorvotix.seltarix.main.roles.audience.FragmentAudienceAudioVideoSession;
import com.lorvotix.seltarix.main.ui.languages.WidgetLanguageList;

import java.util.Map;

public final class AudienceSessionCallback implements SavedStateRestorer, ActivityResultHandler {
    /**
     * Read only by restoreState. Values 0, 2 and 3 have their own actions, and any other value
     * takes the same path as 1.
     */
    public final int mode;
    public final FragmentAudienceAudioVideoSession session;

    public AudienceSessionCallback(FragmentAudienceAudioVideoSession fragmentAudienceAudioVideoSession, int i) {
        this.mode = i;
        this.session = fragmentAudienceAudioVideoSession;
    }

    @Override
    public void onPermissionsResult(Object obj) {
        LanguageInfo lastSelectedLanguage;
        boolean bluetooth;
        boolean bluetoothConnect;
        boolean bluetoothScan;
        boolean readPhoneState;
        FragmentAudienceAudioVideoSession fragment = this.session;
        Map result = (Map) obj;
        AudienceAudioVideoSessionCompanion audienceAudioVideoSessionCompanion = FragmentAudienceAudioVideoSession.Companion;
        Checks.checkParameterNotNull(result, "result");
        Boolean bool = (Boolean) result.get("android.permission.BLUETOOTH");
        boolean isAndroid12OrLater = false;
        if (bool == null) {
            bluetooth = false;
        } else {
            bluetooth = bool.booleanValue();
        }
        Boolean bool2 = (Boolean) result.get("android.permission.BLUETOOTH_CONNECT");
        if (bool2 == null) {
            bluetoothConnect = false;
        } else {
            bluetoothConnect = bool2.booleanValue();
        }
        Boolean bool3 = (Boolean) result.get("android.permission.BLUETOOTH_SCAN");
        if (bool3 == null) {
            bluetoothScan = false;
        } else {
            bluetoothScan = bool3.booleanValue();
        }
        Boolean bool4 = (Boolean) result.get("android.permission.READ_PHONE_STATE");
        if (bool4 == null) {
            readPhoneState = false;
        } else {
            readPhoneState = bool4.booleanValue();
        }
        // The four flags only gate the outcome on API 31 and later. Older versions go straight to
        // the language lookup whatever the map holds.
        if (Build.VERSION.SDK_INT >= 31) {
            isAndroid12OrLater = true;
        }
        if (isAndroid12OrLater) {
            // One denied permission is enough to hand the whole map to the denial handler and
            // return without applying a language.
            if (!bluetooth || !bluetoothConnect || !bluetoothScan || !readPhoneState) {
                PermissionHelper.onPermissionsDenied(fragment, result);
                return;
            }
            WidgetLanguageList widgetLanguageList2 = fragment.languageList;
            // Nothing happens when the fragment has no language list or the list has no last
            // selection.
            if (widgetLanguageList2 == null || (lastSelectedLanguage = widgetLanguageList2.getLastSelectedLanguage()) == null) {
                return;
            }
        } else {
            WidgetLanguageList widgetLanguageList3 = fragment.languageList;
            if (widgetLanguageList3 == null || (lastSelectedLanguage = widgetLanguageList3.getLastSelectedLanguage()) == null) {
                return;
            }
        }
        // This is reached only with a non-null language, after the permission check on API 31 and
        // later.
        fragment.getViewModel().selectLanguage(lastSelectedLanguage);
    }

    @Override
    public void restoreState(String str, Bundle bundle) {
        FragmentAudienceAudioVideoSession fragment = this.session;
        switch (this.mode) {
            case 0:
                AudienceAudioVideoSessionCompanion audienceAudioVideoSessionCompanion = FragmentAudienceAudioVideoSession.Companion;
                fragment.openLanguagePicker();
                return;
            case 1:
                AudienceAudioVideoSessionCompanion audienceAudioVideoSessionCompanion2 = FragmentAudienceAudioVideoSession.Companion;
                // The flag is cleared before the event is built, so the event carries the value
                // the getter returns after the clear. The back press is skipped when the fragment
                // has no activity.
                fragment.setShowConfirmation(false);
                fragment.sessionEvents.state(new ExitConfirmationNeeded(fragment.getShowConfirmation()));
                HostActivity activity = fragment.getActivity();
                if (activity == null) {
                    return;
                }
                activity.onBackPressed();
                return;
            case 2:
                AudienceAudioVideoSessionCompanion audienceAudioVideoSessionCompanion3 = FragmentAudienceAudioVideoSession.Companion;
                fragment.showLanguagePicker();
                return;
            case 3:
                AudienceAudioVideoSessionCompanion audienceAudioVideoSessionCompanion4 = FragmentAudienceAudioVideoSession.Companion;
                // The flag is set before the settings screen is started.
                fragment.pendingLanguageUpdate = true;
                // Builds a "package:<name>" data URI so the system app-details settings page opens
                // for this app.
                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                Context context = fragment.getContext();
                // When no context is attached, the package part is null.
                Uri fromParts = Uri.fromParts("package", context == null ? null : context.getPackageName(), null);
                Checks.checkValueNotNull(fromParts, "fromParts(...)");
                intent.setData(fromParts);
                fragment.startActivity(intent);
                return;
            default:
                AudienceAudioVideoSessionCompanion audienceAudioVideoSessionCompanion5 = FragmentAudienceAudioVideoSession.Companion;
                fragment.setShowConfirmation(false);
                fragment.sessionEvents.state(new ExitConfirmationNeeded(fragment.getShowConfirmation()));
                HostActivity activity2 = fragment.getActivity();
                if (activity2 == null) {
                    return;
                }
                activity2.onBackPressed();
                return;
        }
    }
}
