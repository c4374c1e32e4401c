/*
 * Wraps an input dialog layout that holds a title and message text, a URL entry field, a checkbox
 * and three action labels. Only cancel gets behavior here. Callers set the title and message, read
 * et_url and the checkbox, and attach handlers to the confirm and tv_jiaoyan labels through the
 * public fields.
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

public class EditDialog extends Dialog {
    Context context;
    public EditText et_url;
    public TextView tv_title,tv_msg;
    public TextView tv_cancel, tv_sure,tv_jiaoyan;
    public CheckBox cb;

    public EditDialog(Context context) {
        super(context, R.style.AlertDialogStyle);
        this.context = context;
        // Views are found on this inflated tree, so the lookups succeed even though the content
        // view is only set afterwards.
        View view = getLayoutInflater().inflate(R.layout.dialog_edit, null);
        et_url=view. findViewById(R.id.et_url);
        tv_msg=view.findViewById(R.id.tv_msg);
        tv_title=view. findViewById(R.id.tv_title);
        tv_cancel = view.findViewById(R.id.tv_cancel);
        tv_sure = view.findViewById(R.id.tv_sure);
        tv_jiaoyan=view.findViewById(R.id.tv_jiaoyan);
        cb = view.findViewById(R.id.cb);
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
