// Stand-in for the PushPole push SDK: no push service; getId gives a per-install random id.
package com.pushpole.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class PushPole {

    public static void initialize(Context context, boolean showDialog) {
    }

    public static String getId(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("pushpole", Context.MODE_PRIVATE);
        String id = preferences.getString("id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            preferences.edit().putString("id", id).apply();
        }
        return id;
    }
}
