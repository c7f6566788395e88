// Stand-in for the vincent filepicker's NormalFile.
package com.vincent.filepicker.filter.entity;

import android.os.Parcel;

public class NormalFile extends BaseFile {

    public static final Creator<NormalFile> CREATOR = new Creator<NormalFile>() {
        @Override
        public NormalFile createFromParcel(Parcel in) {
            NormalFile file = new NormalFile();
            // Only the path survives parcelling in this stub; the library's files carry more
            // fields.
            file.setPath(in.readString());
            return file;
        }

        @Override
        public NormalFile[] newArray(int size) {
            return new NormalFile[size];
        }
    };
}
