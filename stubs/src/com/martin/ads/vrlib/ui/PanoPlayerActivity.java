// Stand-in for the Pano360 vrlib player activity: a plain view in place of the 360 renderer.
package com.martin.ads.vrlib.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

public class PanoPlayerActivity extends Activity {

    public static final String CONFIG_BUNDLE = "configBundle";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new View(this));
    }
}
