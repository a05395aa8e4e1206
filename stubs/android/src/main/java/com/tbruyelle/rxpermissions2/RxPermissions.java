// Stand-in for RxPermissions 0.9.x (com.tbruyelle.rxpermissions2, not served), written from the
// older version's callers: requestEach emits one Permission per name. The stand-in shows no
// system dialog: it answers with what the activity already holds (checkSelfPermission).
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.content.pm.PackageManager;

import io.reactivex.Observable;

public class RxPermissions {
    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    public boolean isGranted(String permission) {
        return activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public Observable<Permission> requestEach(String... permissions) {
        return Observable.fromArray(permissions)
                .map(name -> new Permission(name, isGranted(name), false));
    }
}
