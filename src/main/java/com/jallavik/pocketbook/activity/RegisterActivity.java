package com.jallavik.pocketbook.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;

/**
 * Registration. The screen comes with the account (issue 13).
 */
public class RegisterActivity extends AppCompatActivity {

    public static void jumpTo(Context context) {
        context.startActivity(new Intent(context, RegisterActivity.class));
    }
}
