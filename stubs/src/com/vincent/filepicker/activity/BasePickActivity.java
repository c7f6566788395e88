// Stand-in for the vincent filepicker's pick screens: lists the files of the asked kind under the app's storage.
package com.vincent.filepicker.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.vincent.filepicker.filter.entity.BaseFile;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public abstract class BasePickActivity extends Activity {

    private final List<File> files = new ArrayList<>();

    abstract String[] getSuffixes();

    abstract BaseFile newFile();

    abstract String getResultKey();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This stub walks the app's and shared storage folders itself, where the library queries
        // the system media store.
        Set<File> found = new TreeSet<>();
        collect(getExternalFilesDir(null), found);
        File storage = Environment.getExternalStorageDirectory();
        if (storage.canRead()) {
            collect(storage, found);
        }
        files.addAll(found);
        List<String> names = new ArrayList<>();
        for (File file : files) {
            names.add(file.getName());
        }
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // One tap returns that single file here; the library lets several be picked, up to
                // its MaxNumber extra, before confirming.
                BaseFile file = newFile();
                file.setPath(files.get(position).getPath());
                ArrayList<BaseFile> picked = new ArrayList<>();
                picked.add(file);
                setResult(RESULT_OK, new Intent().putParcelableArrayListExtra(getResultKey(), picked));
                finish();
            }
        });
        setContentView(listView);
    }

    private void collect(File dir, Set<File> found) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                collect(child, found);
            } else if (accepts(child.getName())) {
                found.add(child);
            }
        }
    }

    private boolean accepts(String name) {
        for (String suffix : getSuffixes()) {
            if (name.toLowerCase().endsWith("." + suffix.toLowerCase())) {
                return true;
            }
        }
        return false;
    }
}
