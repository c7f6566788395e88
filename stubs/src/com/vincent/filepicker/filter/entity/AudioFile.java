// Stand-in for the vincent filepicker's AudioFile.
package com.vincent.filepicker.filter.entity;

import android.os.Parcel;

public class AudioFile extends BaseFile {

    public static final Creator<AudioFile> CREATOR = new Creator<AudioFile>() {
        @Override
        public AudioFile createFromParcel(Parcel in) {
            AudioFile file = new AudioFile();
            // Only the path survives parcelling in this stub; the library's files carry more
            // fields.
            file.setPath(in.readString());
            return file;
        }

        @Override
        public AudioFile[] newArray(int size) {
            return new AudioFile[size];
        }
    };
}
