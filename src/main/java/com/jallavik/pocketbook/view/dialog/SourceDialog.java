/*
 * Dialog with a list view and a cancel action, inflated and wired in the constructor so both
 * fields are set as soon as the dialog exists. No adapter is set on lv_source here. Cancel only
 * dismisses.
 */
package com.jallavik.pocketbook.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jallavik.pocketbook.R;

public class SourceDialog extends Dialog {
    Activity context;
    ListView lv_source;
    TextView tv_cancel;

    public SourceDialog(Activity context) {
        super(context, R.style.AlertDialogStyle);
        this.context = context;
        View view = getLayoutInflater().inflate(R.layout.dialog_source, null);
        tv_cancel = view.findViewById(R.id.tv_cancel);
        lv_source = view.findViewById(R.id.lv_source);
        setContentView(view);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Nothing is added here because the content view was set in the constructor.
        super.onCreate(savedInstanceState);
    }
}
