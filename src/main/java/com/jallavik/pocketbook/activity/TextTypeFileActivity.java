package com.jallavik.pocketbook.activity;

import android.support.v7.app.AppCompatActivity;

/**
 * Picks a local font file for the reader. The screen comes with the fonts (issue 10).
 */
public class TextTypeFileActivity extends AppCompatActivity {
}
