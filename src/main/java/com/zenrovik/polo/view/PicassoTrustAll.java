/*
 * Lazily builds one Picasso from the application context and hands that same instance to every
 * later caller.
 */
package com.zenrovik.polo.view;

import android.content.Context;

import com.squareup.picasso.Picasso;

public class PicassoTrustAll {

    private static Picasso instance;

    public static Picasso getInstance(Context context) {
        if (instance == null) {
            instance = new Picasso.Builder(context.getApplicationContext()).build();
        }
        return instance;
    }
}
