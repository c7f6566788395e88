// Stand-in for the nabinbhandari Android Permissions library: checks with Android's own permission check, asks the activity for what is missing.
package com.nabinbhandari.android.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;

public class Permissions {

    public static class Options {
    }

    public static void check(Context context, String[] permissions, String rationale, Options options, PermissionHandler handler) {
        ArrayList<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            handler.onGranted();
            return;
        }
        if (context instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) context, denied.toArray(new String[0]), 1);
        }
        // This stub calls onDenied right after asking, without waiting for the user's answer, and
        // never calls onGranted later; the library reports the outcome of the request.
        handler.onDenied(context, denied);
    }
}
