/*
 * Builds a themed choice dialog with cancel, two public action labels and a checkbox that starts
 * checked. Callers wire the two actions and read cb to learn the user's choice.
 */
package com.jallavik.pocketbook.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.jallavik.pocketbook.R;

public class ReadDialog extends Dialog {
    Context context;
    public TextView tv_cancel,tv_quanwang,tv_search;
    public CheckBox cb;

    public ReadDialog(Context context) {
        super(context, R.style.AlertDialogStyle);
        this.context=context;
        View view=getLayoutInflater().inflate(R.layout.dialog_read,null);
        tv_cancel=view.findViewById(R.id.tv_cancel);
        tv_quanwang=view.findViewById(R.id.tv_quanwang);
        tv_search=view.findViewById(R.id.tv_search);
        cb=view.findViewById(R.id.cb);
        setContentView(view);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
       // No listener is attached to cb in this class, so this preset fires nothing here, and
       // callers see the box checked unless the user clears it.
       cb.setChecked(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
}
