package com.jallavik.pocketbook.view.file.filter;

import java.io.File;
import java.io.FileFilter;

/**
 * Accepts folders and the files whose name ends in one of the given types (any letter case).
 */
public class LFileFilter implements FileFilter {
    private final String[] mTypes;

    public LFileFilter(String[] types) {
        mTypes = types;
    }

    @Override
    public boolean accept(File file) {
        // Folders always pass, whatever the types, so the picker can walk into them.
        if (file.isDirectory()) {
            return true;
        }
        for (String type : mTypes) {
            // The dot is added here, so types are given without it. "txt" matches "A.TXT" but not
            // "atxt".
            if (file.getName().toLowerCase().endsWith("." + type.toLowerCase())) {
                return true;
            }
        }
        return false;
    }
}
