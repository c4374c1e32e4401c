package com.jallavik.pocketbook.contant;

import android.os.Environment;

/**
 * App-wide folders and the request type sent with the rule request.
 */
public class Constant {

    /** The app's data folder; "the cache" of the settings screen. */
    public static final String PATH_DATA = Environment.getExternalStorageDirectory().getPath() + "/PocketBook/";

    /** Chapter files: BOOK_CACHE_PATH + book id (or "." + id for the private shelf) + "/" + site. */
    public static final String BOOK_CACHE_PATH = PATH_DATA + "book_cache/";

    /** The cloud shelf files (bookdata.json, webdata.json, purifyAndReplacedata.json, bookdata.zip). */
    public static final String PATH_BOOK = PATH_DATA + "book/";

    /** Where the night skin is copied to. */
    public static final String SKIN_DIR = PATH_DATA + "skins/";

    /** The client type sent with the rule request. */
    public static final String type = "android";
}
