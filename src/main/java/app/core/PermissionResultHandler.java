/*
 * Bridges activity-result and fragment-result callbacks back to a single FragmentRMTC. onResult
 * receives the map from a multi-permission request and calls either the fragment interaction's
 * onPermissionsGranted or PermissionHelper.onPermissionsDenied. c handles fragment results by
 * mode: mode 3 flags resumePending and opens the system settings page for this app, while every
 * other mode calls exitConfirmed.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import com.lorvotix.seltarix.main.roles.rmtc.FragmentRMTC;

import java.util.Map;

/**
 * Handles the permission request results and the fragment results of a [FragmentRMTC].
 */
public final class PermissionResultHandler implements ActivityResultHandler, ff1 {

    /**
     * Fixed at construction; read only by c, where 3 opens settings and any other value exits.
     */
    public final int mode;
    public final FragmentRMTC fragment;

    public PermissionResultHandler(FragmentRMTC obj, int i) {
        this.mode = i;
        this.fragment = obj;
    }

    @Override
    public void onResult(Object obj) {
        Map map = (Map) obj;
        FragmentRMTCCompanion companion = FragmentRMTC.Companion;
        mt1.v(map, "result");
        Object obj2 = map.get("android.permission.RECORD_AUDIO");
        // A missing RECORD_AUDIO, Bluetooth or phone-state entry counts as denied.
        boolean booleanValue = obj2 != null ? ((Boolean) obj2).booleanValue() : false;
        Object obj3 = map.get("android.permission.BLUETOOTH");
        boolean booleanValue2 = obj3 != null ? ((Boolean) obj3).booleanValue() : false;
        Object obj4 = map.get("android.permission.BLUETOOTH_SCAN");
        boolean booleanValue3 = obj4 != null ? ((Boolean) obj4).booleanValue() : false;
        Object obj5 = map.get("android.permission.BLUETOOTH_CONNECT");
        boolean booleanValue4 = obj5 != null ? ((Boolean) obj5).booleanValue() : false;
        Object obj6 = map.get("android.permission.READ_PHONE_STATE");
        boolean booleanValue5 = obj6 != null ? ((Boolean) obj6).booleanValue() : false;
        // On API 31 and above all five permissions must be granted; below that only RECORD_AUDIO
        // counts. For example, on API 30 a map holding just RECORD_AUDIO=true grants, while on API
        // 31 the same map is denied.
        boolean r = Build.VERSION.SDK_INT >= 31;
        FragmentRMTC fragmentRMTC = this.fragment;
        if (r) {
            if (booleanValue && booleanValue2 && booleanValue4 && booleanValue3 && booleanValue5) {
                fragmentRMTC.getInteraction().onPermissionsGranted();
                return;
            }
            // A single false or absent entry among the five lands here, with the full result map.
            PermissionHelper.onPermissionsDenied(fragmentRMTC, map);
            return;
        }
        if (booleanValue) {
            fragmentRMTC.getInteraction().onPermissionsGranted();
            return;
        }
        PermissionHelper.onPermissionsDenied(fragmentRMTC, map);
    }

    @Override
    public void c(String str, Bundle bundle) {
        switch (this.mode) {
            case 1:
                FragmentRMTCCompanion companion = FragmentRMTC.Companion;
                this.fragment.exitConfirmed();
                return;
            case 2:
                FragmentRMTCCompanion companion2 = FragmentRMTC.Companion;
                this.fragment.exitConfirmed();
                return;
            case 3:
                FragmentRMTCCompanion companion3 = FragmentRMTC.Companion;
                FragmentRMTC fragmentRMTC = this.fragment;
                // Set before launching settings, so it is already true by the time the fragment
                // resumes.
                fragmentRMTC.resumePending = true;
                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                Context context = fragmentRMTC.getContext();
                // With no attached context the package part of the URI is null.
                Uri uri = Uri.fromParts("package", context != null ? context.getPackageName() : null, (String) null);
                mt1.u(uri, "fromParts(...)");
                intent.setData(uri);
                fragmentRMTC.startActivity(intent);
                return;
            case 4:
                FragmentRMTCCompanion companion4 = FragmentRMTC.Companion;
                this.fragment.exitConfirmed();
                return;
            case 5:
                FragmentRMTCCompanion companion5 = FragmentRMTC.Companion;
                this.fragment.exitConfirmed();
                return;
            default:
                FragmentRMTCCompanion companion6 = FragmentRMTC.Companion;
                this.fragment.exitConfirmed();
                return;
        }
    }
}
