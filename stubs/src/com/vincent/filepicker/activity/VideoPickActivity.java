// Stand-in for the vincent filepicker's VideoPickActivity.
package com.vincent.filepicker.activity;

import com.vincent.filepicker.filter.entity.BaseFile;
import com.vincent.filepicker.filter.entity.VideoFile;

public class VideoPickActivity extends BasePickActivity {

    @Override
    String[] getSuffixes() {
        // Picks by file extension; the library queries MediaStore's video table instead.
        return new String[]{"mp4", "3gp", "mkv", "webm", "avi", "wmv"};
    }

    @Override
    BaseFile newFile() {
        return new VideoFile();
    }

    @Override
    String getResultKey() {
        return "ResultPickVideo";
    }
}
