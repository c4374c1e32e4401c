// Replacement for the zzti ImagePicker (com.zzti.fengyongge.imagepicker): the picker screen. It lists the
// images in the device's Pictures folder; tapping one returns its path in a List<String> under "photos"
// (one path, so never more than the "limit" the caller asks for).
package com.zzti.fengyongge.imagepicker;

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
import java.util.Arrays;

public class PhotoSelectorActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ArrayList<String> paths = new ArrayList<>();
        ArrayList<String> names = new ArrayList<>();
        File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        if (files != null) {
            Arrays.sort(files);
            for (File file : files) {
                if (file.getName().toLowerCase().matches(".*\\.(jpe?g|png|gif|webp|bmp)")) {
                    paths.add(file.getAbsolutePath());
                    names.add(file.getName());
                }
            }
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ArrayList<String> photos = new ArrayList<>();
                photos.add(paths.get(position));
                setResult(RESULT_OK, new Intent().putExtra("photos", photos));
                finish();
            }
        });
        setContentView(list);
    }
}
