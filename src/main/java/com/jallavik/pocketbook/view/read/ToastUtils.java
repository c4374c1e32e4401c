/*
 * Shows toasts through the application context. One helper shows a plain short message; the other
 * shows a long custom toast inflated from a layout. That layout holds the message and an
 * underlined link, which opens DownLoadActivity through the caller's context.
 */
package com.jallavik.pocketbook.view.read;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.jallavik.pocketbook.MyApplication;
import com.jallavik.pocketbook.R;
import com.jallavik.pocketbook.activity.DownLoadActivity;

public class ToastUtils {
    public static void show(String msg) {
        // Uses the application context, so it can be called without an activity.
        Toast.makeText(MyApplication.getContext(), msg, Toast.LENGTH_SHORT).show();
    }


    public static void showToast(Context context,String msg){
        Toast toast = new Toast(MyApplication.getContext());
        View view = LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.toast, null);
        TextView tv_msg=view.findViewById(R.id.tv_msg);
        TextView tv_show=view.findViewById(R.id.tv_show);
        // setFlags replaces every paint flag with the underline flag alone.
        tv_show.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_show.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The caller's context, captured by this listener, starts the activity, not the
                // application context used to build the toast.
                Intent intent=new Intent(context, DownLoadActivity.class);
                context.startActivity(intent);
            }
        });
        tv_msg.setText(msg);
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.show();
    }
}
