package com.jallavik.pocketbook.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;

/**
 * Batch edit of a book list (type 0 shelf, 1 private, 4 follow list). The screen comes with the shelf (issue 7).
 */
public class BacthActivity extends AppCompatActivity {

    public static void jumpTo(Context context, int type, int classificationId) {
        Intent intent = new Intent(context, BacthActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("classificationId", classificationId);
        context.startActivity(intent);
    }
}
