package com.jallavik.pocketbook.activity;

import android.support.v7.app.AppCompatActivity;

/**
 * The rule-source manager. The screen comes with the sources (issue 8).
 */
public class SourceMangerActivity extends AppCompatActivity {

    /** Filters the sources by name (called by view.dialog.SearchDialog); nothing to filter yet. */
    public void search(String keyword) {
    }
}
