/*
 * Shows a message dialog with cancel and confirm labels and a checkbox. The constructor inflates
 * the layout, sets the message and makes cancel dismiss; confirm and the checkbox are public, so
 * the caller attaches its own confirm action and reads the checkbox.
 */
package com.jallavik.pocketbook.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.jallavik.pocketbook.R;

public class TipDialog extends Dialog {
    Context context;
    String msg;
    TextView tv_msg;
    public TextView tv_cancel;
    public TextView tv_sure;
    public CheckBox cb;

    public TipDialog(Context context, String msg){
        super(context, R.style.AlertDialogStyle);
        this.msg =msg;
        this.context =context;
        View view = getLayoutInflater().inflate(R.layout.dialog_tip, null);
        tv_msg = view.findViewById(R.id.tv_msg);
        tv_cancel = view.findViewById(R.id.tv_cancel);
        tv_sure = view.findViewById(R.id.tv_sure);
        cb = view.findViewById(R.id.cb);

        tv_msg.setText(msg);
        setContentView( view);
        // Cancel only closes the dialog and reports nothing back.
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
