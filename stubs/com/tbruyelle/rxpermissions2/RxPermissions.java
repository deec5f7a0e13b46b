/*
 * Stand-in for RxPermissions (com.github.tbruyelle:rxpermissions, not served by the registry):
 * only the members the app calls. It asks the system and reports the grant state it then finds.
 */
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

public class RxPermissions {
    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    public boolean isGranted(String permission) {
        return Build.VERSION.SDK_INT < 23
                || activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** Asks for the permissions not yet granted and emits the ones still denied. */
    public Observable<List<String>> request(String... permissions) {
        return Observable.fromCallable(() -> {
            List<String> denied = new ArrayList<>();
            for (String permission : permissions) {
                if (!isGranted(permission)) {
                    denied.add(permission);
                }
            }
            if (!denied.isEmpty() && Build.VERSION.SDK_INT >= 23) {
                activity.requestPermissions(denied.toArray(new String[0]), 1);
            }
            return denied;
        });
    }
}
