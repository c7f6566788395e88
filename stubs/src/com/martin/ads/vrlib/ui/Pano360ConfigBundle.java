// Stand-in for the Pano360 vrlib 360 viewer's config bundle (no registry serves the library).
package com.martin.ads.vrlib.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import java.io.Serializable;

public class Pano360ConfigBundle implements Serializable {

    private String filePath;
    private int mimeType;
    private boolean planeModeEnabled;
    private boolean removeHotspot;
    private String videoHotspotPath;

    public static Pano360ConfigBundle newInstance() {
        return new Pano360ConfigBundle();
    }

    public Pano360ConfigBundle setFilePath(String filePath) {
        this.filePath = filePath;
        return this;
    }

    public Pano360ConfigBundle setMimeType(int mimeType) {
        this.mimeType = mimeType;
        return this;
    }

    public Pano360ConfigBundle setPlaneModeEnabled(boolean planeModeEnabled) {
        this.planeModeEnabled = planeModeEnabled;
        return this;
    }

    public Pano360ConfigBundle setRemoveHotspot(boolean removeHotspot) {
        this.removeHotspot = removeHotspot;
        return this;
    }

    public Pano360ConfigBundle setVideoHotspotPath(String videoHotspotPath) {
        this.videoHotspotPath = videoHotspotPath;
        return this;
    }

    public String getFilePath() {
        return filePath;
    }

    public int getMimeType() {
        return mimeType;
    }

    public void startEmbeddedActivity(Context context) {
        Intent intent = new Intent(context, PanoPlayerActivity.class);
        intent.putExtra(PanoPlayerActivity.CONFIG_BUNDLE, this);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void startEmbeddedActivityWithSpecifiedBitmap(Context context, Bitmap bitmap) {
        // The bitmap argument is ignored in this stub, which opens the same player as
        // startEmbeddedActivity; the library shows the given bitmap instead.
        startEmbeddedActivity(context);
    }
}
