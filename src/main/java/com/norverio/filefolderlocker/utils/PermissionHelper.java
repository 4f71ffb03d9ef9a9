/*
 * Checks the app's own process against the read and write external-storage permissions and returns
 * those not granted, so a caller can request just them; an empty list means both are granted.
 * getInstance makes a new helper on every call, holding only the activity.
 */
package com.norverio.filefolderlocker.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;

import java.util.ArrayList;
import java.util.List;

public class PermissionHelper {

    private static final String[] STORAGE_PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private final Activity activity;

    private PermissionHelper(Activity activity) {
        this.activity = activity;
    }

    public static PermissionHelper getInstance(Activity activity) {
        return new PermissionHelper(activity);
    }

    // the storage permissions not granted yet
    public List<String> showRuntimePermissionIfDenied() {
        List<String> denied = new ArrayList<>();
        for (String permission : STORAGE_PERMISSIONS) {
            // Passing this process's own pid and uid tests the app's own grant.
            if (activity.checkPermission(permission, Process.myPid(), Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied;
    }

    public boolean isMarshmallowOrUp() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }
}
