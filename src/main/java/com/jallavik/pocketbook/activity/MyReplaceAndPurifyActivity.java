package com.jallavik.pocketbook.activity;

import android.content.Context;

/**
 * The global replace and purify rules: ChapterPurifyActivity already shows them for the book id
 * "" (its "全局" list), so this only leads there.
 */
public class MyReplaceAndPurifyActivity {

    public static void jumpTo(Context context) {
        // These are the arguments ChapterPurifyActivity.jumpTo takes for the global rules.
        ChapterPurifyActivity.jumpTo(context, "", false, "");
    }
}
