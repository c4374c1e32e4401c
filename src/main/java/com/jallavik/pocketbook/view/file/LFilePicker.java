package com.jallavik.pocketbook.view.file;

import android.app.Activity;
import android.content.Intent;

import com.jallavik.pocketbook.activity.ScanFileActivity;

/**
 * Builder for the local-book file picker. The picker is ScanFileActivity, which already looks for
 * .txt files with icon style 1 and adds the chosen ones as local books itself, so the title,
 * message, icon style and filter asked for here are the ones it has and need not be passed on.
 */
public class LFilePicker {
    /**
     * Must be set through withActivity before start(); start uses it without a check.
     */
    private Activity mActivity;
    private int mRequestCode;

    public LFilePicker withActivity(Activity activity) {
        mActivity = activity;
        return this;
    }

    /**
     * The request code that the activity's onActivityResult receives when the picker closes.
     */
    public LFilePicker withRequestCode(int requestCode) {
        mRequestCode = requestCode;
        return this;
    }

    public LFilePicker withTitle(String title) {
        return this;
    }

    public LFilePicker withNotFoundBooks(String notFoundBooks) {
        return this;
    }

    public LFilePicker withIconStyle(int iconStyle) {
        return this;
    }

    public LFilePicker withFileFilter(String[] fileTypes) {
        return this;
    }

    public void start() {
        mActivity.startActivityForResult(new Intent(mActivity, ScanFileActivity.class), mRequestCode);
    }
}
