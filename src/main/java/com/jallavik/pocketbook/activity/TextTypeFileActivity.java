/*
 * Lets the user pick a font file from external storage and makes it the reading typeface.
 * onInitView starts a background scan of the whole storage tree, and the files it finds are added
 * to the adapter's list on the UI thread. Tapping a row runs choose. choose copies the file into
 * the download folder unless it already lies there, stores its name and type in
 * ReadSettingManager, and finishes with RESULT_OK.
 */
package com.jallavik.pocketbook.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;

import com.jallavik.pocketbook.R;
import com.jallavik.pocketbook.adapter.TypeFileAdapter;
import com.jallavik.pocketbook.base.BaseGodMvpActivity;
import com.jallavik.pocketbook.base.BasePresenter;
import com.jallavik.pocketbook.bean.gen.ReadSettingManager;
import com.jallavik.pocketbook.util.ToastUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Picks a font file (.ttf/.otf) on the external storage. The chosen file is copied into
 * meiriq-download, where TypeFaceUtils reads it, and becomes text type 5; the result carries a
 * non-null Intent, which ChapterActivity needs to apply it (request 3).
 */
public class TextTypeFileActivity extends BaseGodMvpActivity {
    private final List<File> list = new ArrayList<>();
    private TypeFileAdapter adapter;
    /**
     * This is the folder the chosen font is copied into. The scan walks it too, so a font already
     * inside it can be picked.
     */
    private final String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/meiriq-download";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_text_type_file;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        ListView lv_file = findViewById(R.id.lv_file);
        adapter = new TypeFileAdapter(this, list);
        lv_file.setAdapter(adapter);
        lv_file.setOnItemClickListener((parent, view, position, id) -> choose(list.get(position)));
        // The scan can be slow, so it runs off the UI thread. list is changed only inside
        // runOnUiThread, where the adapter also reads it.
        new Thread(() -> {
            List<File> fonts = findFonts(Environment.getExternalStorageDirectory());
            runOnUiThread(() -> {
                list.addAll(fonts);
                adapter.notifyDataSetChanged();
                findViewById(R.id.tv_empty).setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
            });
        }).start();
    }

    /** A breadth-first walk that skips hidden files and folders. */
    private List<File> findFonts(File root) {
        List<File> fonts = new ArrayList<>();
        LinkedList<File> dirs = new LinkedList<>();
        dirs.add(root);
        while (!dirs.isEmpty()) {
            File[] files = dirs.removeFirst().listFiles();
            // listFiles returns null for a folder that cannot be read, and such folders are
            // skipped.
            if (files == null) {
                continue;
            }
            for (File file : files) {
                // The name is lower-cased so that upper-case extensions such as .TTF also match.
                String name = file.getName().toLowerCase();
                if (file.isHidden()) {
                    continue;
                }
                if (file.isDirectory()) {
                    dirs.add(file);
                } else if (name.endsWith(".ttf") || name.endsWith(".otf")) {
                    fonts.add(file);
                }
            }
        }
        return fonts;
    }

    private void choose(File font) {
        File target = new File(path, font.getName());
        // When the picked file already is the target, the copy is skipped. FileOutputStream
        // empties a file when it opens it, so copying a file onto itself would leave it empty. A
        // same-named font from another folder overwrites the one stored here.
        if (!target.getAbsolutePath().equals(font.getAbsolutePath())) {
            new File(path).mkdirs();
            try (InputStream in = new FileInputStream(font); OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                int len;
                // read returns -1 at the end. Only len bytes are written, because the last read
                // may fill only part of the buffer.
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            } catch (IOException e) {
                ToastUtils.showToast("字体文件复制失败");
                // On failure no setting changes and the screen stays open, so the user can pick
                // again.
                return;
            }
        }
        ReadSettingManager.getInstance().setTextTypeName(font.getName());
        ReadSettingManager.getInstance().setTextType(5);
        setResult(RESULT_OK, new Intent());
        finish();
    }

    @Override
    protected void onEvent() {
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }
}
