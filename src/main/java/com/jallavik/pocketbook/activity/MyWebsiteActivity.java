package com.jallavik.pocketbook.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;

/**
 * My websites. The screen comes with the shelf (issue 7).
 */
public class MyWebsiteActivity extends AppCompatActivity {

    public static void jumpTo(Context context) {
        context.startActivity(new Intent(context, MyWebsiteActivity.class));
    }
}
