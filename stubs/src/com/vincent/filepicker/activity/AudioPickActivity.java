// Stand-in for the vincent filepicker's AudioPickActivity.
package com.vincent.filepicker.activity;

import com.vincent.filepicker.filter.entity.AudioFile;
import com.vincent.filepicker.filter.entity.BaseFile;

public class AudioPickActivity extends BasePickActivity {

    @Override
    String[] getSuffixes() {
        // Picks by file extension; the library queries MediaStore's audio table instead.
        return new String[]{"mp3", "wav", "m4a", "aac", "ogg", "amr"};
    }

    @Override
    BaseFile newFile() {
        return new AudioFile();
    }

    @Override
    String getResultKey() {
        return "ResultPickAudio";
    }
}
