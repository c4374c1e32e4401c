package com.jallavik.pocketbook.activity;

import android.support.v7.app.AppCompatActivity;

/**
 * The gesture check before the private shelf (extra "type": 0 from the drawer, 1 from the privacy switch). The screen comes with the private shelf (issue 7); until then it opens nothing, so the private shelf stays locked.
 */
public class LockActivity extends AppCompatActivity {
}
