/*
 * Writes a collection of files into one new zip, copying each through a shared 8 KB buffer, and
 * sets the archive comment last.
 */
package com.jallavik.pocketbook.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipUtils {

    /**
     * Zips the files into zipFile, each entry under the file's bare name; comment is the zip's
     * comment.
     */
    public static void zipFiles(Collection<File> files, File zipFile, String comment) throws IOException {
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFile));
        try {
            byte[] buffer = new byte[8192];
            for (File file : files) {
                // Entries use bare names, so two files with the same name make putNextEntry throw
                // ZipException for a duplicate entry.
                out.putNextEntry(new ZipEntry(file.getName()));
                InputStream in = new FileInputStream(file);
                try {
                    int len;
                    while ((len = in.read(buffer)) > 0) {
                        out.write(buffer, 0, len);
                    }
                } finally {
                    in.close();
                }
                out.closeEntry();
            }
            // The comment goes into the central directory, which is written on close, so setting
            // it after the entries still works.
            out.setComment(comment);
        } finally {
            // Closing writes the central directory; without it the zip cannot be read.
            out.close();
        }
    }
}
