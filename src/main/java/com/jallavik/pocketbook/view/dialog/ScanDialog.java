package com.jallavik.pocketbook.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.jallavik.pocketbook.R;
import com.jallavik.pocketbook.view.TipDialog;

/**
 * The scan's progress message with one stop button (tv_sure); it cannot be cancelled otherwise.
 */
public class ScanDialog extends TipDialog {
    public TextView tv_msg;

    public ScanDialog(Context context, String msg) {
        super(context, msg);
        // Public, so the progress text can be changed while the dialog is showing.
        tv_msg = findViewById(R.id.tv_msg);
        tv_cancel.setVisibility(View.GONE);
        cb.setVisibility(View.GONE);
        tv_sure.setText("停止");
        // Back and outside taps cannot dismiss it; with tv_cancel hidden, tv_sure is the only
        // button left.
        setCancelable(false);
    }
}
