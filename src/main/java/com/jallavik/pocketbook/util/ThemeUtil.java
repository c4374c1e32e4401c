/*
 * Copies the bundled night skin from assets/skins into Constant.SKIN_DIR under the same file name,
 * replacing any existing copy.
 */
package com.jallavik.pocketbook.util;

import android.content.Context;

import com.alibaba.fastjson.util.IOUtils;
import com.jallavik.pocketbook.contant.Constant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ThemeUtil {

    public static void saveAssets(Context context) {
        File mFile = new File(Constant.SKIN_DIR, "skin-night.skin");

        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            // Missing parent directories are created before writing. Any IOException is only
            // printed, and a copy that stops midway stays on disk truncated.
            inputStream = context.getAssets().open("skins/skin-night.skin");
            mFile.getParentFile().mkdirs();
            mFile.createNewFile();
            fileOutputStream = new FileOutputStream(mFile);
            byte[] buffer = new byte[1024];
            int len = -1;
            while ((len = inputStream.read(buffer)) != -1) {
                fileOutputStream.write(buffer, 0, len);
                fileOutputStream.flush();
            }
        } catch (IOException e) {
            e.printStackTrace();

        } finally {
            // Both streams are closed here whether or not the copy finished.
            IOUtils.close(fileOutputStream);
            IOUtils.close(inputStream);
        }

    }
}
