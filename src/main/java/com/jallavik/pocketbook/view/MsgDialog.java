/*
 * Displays a message dialog with a single confirm label that closes it.
 */
package com.jallavik.pocketbook.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jallavik.pocketbook.R;

public class MsgDialog extends Dialog {
    Context context;
    /**
     * tv_msg and msg are package-private and get no text in this class, so the message comes from
     * the layout or from code in the same package.
     */
    TextView tv_msg;
    public TextView tv_sure;
    String msg;
    public MsgDialog(Context context) {
        super(context, R.style.AlertDialogStyle);
        this.context=context;
        View view=getLayoutInflater().inflate(R.layout.dialog_msg,null);
        tv_msg=view.findViewById(R.id.tv_msg);
        tv_sure=view.findViewById(R.id.tv_sure);

        setContentView(view);
        // A caller that sets its own listener through the public field replaces this dismiss
        // behavior.
        tv_sure.setOnClickListener(new View.OnClickListener() {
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
