package com.jallavik.pocketbook.util;

import com.jallavik.pocketbook.MyApplication;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

/**
 * File helpers; none of them throws a checked exception.
 */
public class FileUtils {

    /**
     * Creates the parent folders and the file when missing; null when that fails.
     */
    public static File getFile(String path) {
        File file = new File(path);
        try {
            if (!file.exists()) {
                File parent = file.getParentFile();
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                // createNewFile returns false if the file appeared meanwhile; the File is returned
                // either way.
                file.createNewFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Only an IOException gives null.
            return null;
        }
        return file;
    }

    /**
     * Deletes a file or a whole folder.
     */
    public static void deleteFile(String path) {
        // Stops at the first entry that cannot be deleted.
        DataCleanManager.deleteDir(new File(path));
    }

    /**
     * Replaces the file's content.
     */
    public static void writeFile(String path, String content) {
        Writer writer = null;
        try {
            // FileWriter truncates and uses the platform default charset; a failure is only
            // printed.
            writer = new FileWriter(path);
            writer.write(content);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The app's cache folder (used by the WebView).
     */
    public static String getCachePath() {
        return MyApplication.getContext().getCacheDir().getAbsolutePath();
    }
}
