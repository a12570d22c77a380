/*
 * Stand-in for the Pix image picker library, which no registry here serves: a plain picker screen
 * that lists the .jpg, .jpeg and .png files under the device's DCIM folder, subfolders included.
 */
package com.fxn.pix;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;

public class Pix extends Activity {

    /** The result extra: an ArrayList<String> of the chosen absolute paths. */
    public static final String IMAGE_RESULTS = "image_results";

    static final String COUNT = "count";

    final ArrayList<String> images = new ArrayList<>();
    final ArrayList<String> picked = new ArrayList<>();

    /** Opens the picker; each tap picks one image, and the result is returned after count picks. */
    public static void start(Activity context, int requestCode, int count) {
        context.startActivityForResult(new Intent(context, Pix.class).putExtra(COUNT, count), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final int count = getIntent().getIntExtra(COUNT, 1);
        addImages(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM));
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, images));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                picked.add(images.get(position));
                // The result waits for exactly count taps, and repeats are allowed; Pix treats
                // count as a maximum.
                if (picked.size() >= count) {
                    setResult(RESULT_OK, new Intent().putStringArrayListExtra(IMAGE_RESULTS, picked));
                    finish();
                }
            }
        });
        setContentView(list);
    }

    void addImages(File dir) {
        File[] files = dir.listFiles();
        if (files == null) return;
        for (File file : files) {
            String name = file.getName().toLowerCase();
            if (file.isDirectory()) {
                addImages(file);
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
                images.add(file.getAbsolutePath());
            }
        }
    }
}
