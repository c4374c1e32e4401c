// Replacement for ImageSelector (com.yuyh.library.imgsel): the picker screen. It lists the images in the
// device's Pictures folder; tapping one returns its path in a String ArrayList under "result".
package com.yuyh.library.imgsel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.yuyh.library.imgsel.config.ISListConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ISListActivity extends Activity {

    static final String EXTRA_CONFIG = "config";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ISListConfig config = (ISListConfig) getIntent().getSerializableExtra(EXTRA_CONFIG);
        if (config.statusBarColor != 0) {
            getWindow().setStatusBarColor(config.statusBarColor);
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(config.title);
        title.setTextColor(config.titleColor);
        title.setBackgroundColor(config.titleBgColor);
        title.setPadding(32, 32, 32, 32);
        root.addView(title);

        final List<String> paths = images();
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<String>(this, 0, paths) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                LinearLayout row = new LinearLayout(getContext());
                ImageView image = new ImageView(getContext());
                row.addView(image, new LinearLayout.LayoutParams(160, 160));
                TextView name = new TextView(getContext());
                name.setText(new File(paths.get(position)).getName());
                name.setPadding(32, 0, 0, 0);
                row.addView(name);
                ISNav.getInstance().getImageLoader().displayImage(getContext(), paths.get(position), image);
                return row;
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ArrayList<String> result = new ArrayList<>();
                result.add(paths.get(position));
                setResult(RESULT_OK, new Intent().putStringArrayListExtra("result", result));
                finish();
            }
        });
        root.addView(list);
        setContentView(root);
    }

    /** The image files of the Pictures folder, by name. */
    private static List<String> images() {
        List<String> paths = new ArrayList<>();
        // Only files sitting directly in the public Pictures folder are listed, unlike
        // ImageSelector, which gathers images through the media store.
        File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        if (files != null) {
            Arrays.sort(files);
            for (File file : files) {
                if (file.getName().toLowerCase().matches(".*\\.(jpe?g|png|gif|webp|bmp)")) {
                    paths.add(file.getAbsolutePath());
                }
            }
        }
        return paths;
    }
}
