/*
 * Displays the activity_garson layout when created and adds no behavior beyond what
 * AppCompatActivity provides.
 */
package com.zenrovik.polo;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class ActivityGarson extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_garson);
    }
}
