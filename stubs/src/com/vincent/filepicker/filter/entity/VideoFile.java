// Stand-in for the vincent filepicker's VideoFile.
package com.vincent.filepicker.filter.entity;

import android.os.Parcel;

public class VideoFile extends BaseFile {

    public static final Creator<VideoFile> CREATOR = new Creator<VideoFile>() {
        @Override
        public VideoFile createFromParcel(Parcel in) {
            VideoFile file = new VideoFile();
            // Only the path survives parcelling in this stub; the library's files carry more
            // fields.
            file.setPath(in.readString());
            return file;
        }

        @Override
        public VideoFile[] newArray(int size) {
            return new VideoFile[size];
        }
    };
}
