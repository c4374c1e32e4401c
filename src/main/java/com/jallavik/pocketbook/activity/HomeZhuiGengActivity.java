package com.jallavik.pocketbook.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;

/**
 * The books still being checked for updates. The screen comes with follow-updates (issue 7).
 */
public class HomeZhuiGengActivity extends AppCompatActivity {

    public static void jumpTo(Context context) {
        context.startActivity(new Intent(context, HomeZhuiGengActivity.class));
    }
}
