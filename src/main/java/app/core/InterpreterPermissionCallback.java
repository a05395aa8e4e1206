/*
 * Serves a FragmentInterpreter in two roles. onResult takes a permission-request result, a map
 * from permission name to Boolean, and either tells the interaction view model that permissions
 * were granted or passes the map to PermissionHelper's denied handling. restoreState runs one
 * fragment action chosen by the kind given at construction and ignores its key and bundle
 * arguments. onResult does not read kind.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import com.lorvotix.seltarix.main.roles.interpreter.FragmentInterpreter;
import com.lorvotix.seltarix.main.roles.interpreter.FragmentInterpreterFactory;

import java.util.Map;

public final class InterpreterPermissionCallback implements SavedStateRestorer, ResultCallback {
    /**
     * Selects the restoreState action. 0 opens app settings, and 1 or any unlisted value such as 2
     * disconnects and then exits. 3 to 7 only confirm exit, 8 and 10 open language selection, and
     * 9 sends state.
     */
    public final int kind;
    public final FragmentInterpreter interpreter;

    public InterpreterPermissionCallback(FragmentInterpreter fragmentInterpreter, int i) {
        this.kind = i;
        this.interpreter = fragmentInterpreter;
    }

    @Override
    public void onResult(Object obj) {
        // Anything other than a Map passed here throws ClassCastException.
        Map map = (Map) obj;
        FragmentInterpreterFactory fragmentInterpreterFactory = FragmentInterpreter.Companion;
        // A missing RECORD_AUDIO, Bluetooth or phone-state entry counts as denied.
        Boolean bool = (Boolean) map.get("android.permission.RECORD_AUDIO");
        boolean booleanValue = bool != null ? bool.booleanValue() : false;
        Boolean bool2 = (Boolean) map.get("android.permission.BLUETOOTH");
        boolean bluetoothGranted = bool2 != null ? bool2.booleanValue() : false;
        Boolean bool3 = (Boolean) map.get("android.permission.BLUETOOTH_CONNECT");
        boolean bluetoothConnectGranted = bool3 != null ? bool3.booleanValue() : false;
        Boolean bool4 = (Boolean) map.get("android.permission.BLUETOOTH_SCAN");
        boolean bluetoothScanGranted = bool4 != null ? bool4.booleanValue() : false;
        Boolean bool5 = (Boolean) map.get("android.permission.READ_PHONE_STATE");
        boolean phoneStateGranted = bool5 != null ? bool5.booleanValue() : false;
        int i = Build.VERSION.SDK_INT;
        FragmentInterpreter fragmentInterpreter = this.interpreter;
        // From Android 12 on, the Bluetooth and phone-state permissions are required as well
        if (i >= 31) {
            // All five entries must be true. For example, RECORD_AUDIO true with BLUETOOTH_SCAN
            // absent counts as denied.
            if (booleanValue && bluetoothGranted && bluetoothConnectGranted && bluetoothScanGranted && phoneStateGranted) {
                fragmentInterpreter.getInteractionViewModel().onPermissionsGranted();
                return;
            } else {
                // The whole result map is passed on, not just the denied permission names.
                PermissionHelper.onPermissionsDenied(fragmentInterpreter, map);
                return;
            }
        }
        // Below API 31 only RECORD_AUDIO decides. On API 30, {RECORD_AUDIO=true, BLUETOOTH=false}
        // counts as granted.
        if (booleanValue) {
            fragmentInterpreter.getInteractionViewModel().onPermissionsGranted();
        } else {
            PermissionHelper.onPermissionsDenied(fragmentInterpreter, map);
        }
    }

    @Override
    public void restoreState(String key, Bundle bundle) {
        FragmentInterpreter fragmentInterpreter = this.interpreter;
        switch (this.kind) {
            case 0:
                FragmentInterpreterFactory fragmentInterpreterFactory = FragmentInterpreter.Companion;
                // pendingPermissionRequest is set before the system app-details settings screen is
                // launched for this app's package.
                fragmentInterpreter.pendingPermissionRequest = true;
                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                Context context = fragmentInterpreter.getContext();
                // The package name comes from the fragment's context. With no context attached,
                // null is passed as the package part.
                Uri uriFromParts = Uri.fromParts("package", context != null ? context.getPackageName() : null, null);
                intent.setData(uriFromParts);
                fragmentInterpreter.startActivity(intent);
                break;
            case 1:
                FragmentInterpreterFactory fragmentInterpreterFactory2 = FragmentInterpreter.Companion;
                // Case 1 and the default close the session before confirming exit, while cases 3
                // to 7 confirm exit without disconnecting.
                fragmentInterpreter.disconnectSession();
                fragmentInterpreter.confirmExit();
                break;
            case 3:
                FragmentInterpreterFactory fragmentInterpreterFactory3 = FragmentInterpreter.Companion;
                fragmentInterpreter.confirmExit();
                break;
            case 4:
                FragmentInterpreterFactory fragmentInterpreterFactory4 = FragmentInterpreter.Companion;
                fragmentInterpreter.confirmExit();
                break;
            case 5:
                FragmentInterpreterFactory fragmentInterpreterFactory5 = FragmentInterpreter.Companion;
                fragmentInterpreter.confirmExit();
                break;
            case 6:
                FragmentInterpreterFactory fragmentInterpreterFactory6 = FragmentInterpreter.Companion;
                fragmentInterpreter.confirmExit();
                break;
            case 7:
                FragmentInterpreterFactory fragmentInterpreterFactory7 = FragmentInterpreter.Companion;
                fragmentInterpreter.confirmExit();
                break;
            case 8:
                FragmentInterpreterFactory fragmentInterpreterFactory8 = FragmentInterpreter.Companion;
                // Cases 8 and 10 open the in and out language selections respectively.
                fragmentInterpreter.openInLanguageSelection();
                break;
            case 9:
                FragmentInterpreterFactory fragmentInterpreterFactory9 = FragmentInterpreter.Companion;
                fragmentInterpreter.sendInterpreterState();
                break;
            case 10:
                FragmentInterpreterFactory fragmentInterpreterFactory10 = FragmentInterpreter.Companion;
                fragmentInterpreter.openOutLanguageSelection();
                break;
            default:
                FragmentInterpreterFactory fragmentInterpreterFactory11 = FragmentInterpreter.Companion;
                fragmentInterpreter.disconnectSession();
                fragmentInterpreter.confirmExit();
                break;
        }
    }
}
