// Stand-in for the vincent filepicker's NormalFilePickActivity: lists files with the "Suffix" extra's extensions.
package com.vincent.filepicker.activity;

import com.vincent.filepicker.filter.entity.BaseFile;
import com.vincent.filepicker.filter.entity.NormalFile;

public class NormalFilePickActivity extends BasePickActivity {

    @Override
    String[] getSuffixes() {
        return getIntent().getStringArrayExtra("Suffix");
    }

    @Override
    BaseFile newFile() {
        return new NormalFile();
    }

    @Override
    String getResultKey() {
        return "ResultPickFILE";
    }
}
