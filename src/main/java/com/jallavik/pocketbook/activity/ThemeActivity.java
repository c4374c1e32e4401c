package com.jallavik.pocketbook.activity;

import android.support.v7.app.AppCompatActivity;

/**
 * The theme chooser (opened from the drawer). The screen itself comes with the themes (issue 13).
 */
public class ThemeActivity extends AppCompatActivity {
}
