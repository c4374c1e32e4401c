/*
 * Builds a confirm-style dialog from a layout that holds an editable message field, a checkbox,
 * and cancel and confirm labels, using the shared AlertDialogStyle theme. Only cancel is wired
 * here. Callers use the public views to fill the message, read the checkbox and attach the confirm
 * action.
 */
package com.jallavik.pocketbook.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.jallavik.pocketbook.R;

public class AutrolDialog extends Dialog {
    Context context;
    public EditText tv_msg;
    public TextView tv_cancel;
    public TextView tv_sure;
    public CheckBox cb;

    public AutrolDialog(Context context) {
        super(context, R.style.AlertDialogStyle);
        this.context=context;
        // Inflated with a null parent so that the dialog window, through setContentView below,
        // supplies the layout parameters.
        View view=getLayoutInflater().inflate(R.layout.dialog_autrol,null);
        tv_msg=view.findViewById(R.id.tv_msg);
        tv_cancel=view.findViewById(R.id.tv_cancel);
        tv_sure=view.findViewById(R.id.tv_sure);
        cb=view.findViewById(R.id.cb);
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
        super.onCreate(savedInstanceState);

    }
}
