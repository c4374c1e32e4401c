/*
 * Offers a themed three-choice dialog: a cancel label that closes it, and two public action
 * labels, tv_quanwang and tv_search, whose click behavior the caller must supply after
 * construction.
 */
package com.jallavik.pocketbook.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jallavik.pocketbook.R;

public class JuHeDialog extends Dialog {
    Context context;
    public TextView tv_cancel, tv_quanwang, tv_search;

    public JuHeDialog(Context context) {
        super(context, R.style.AlertDialogStyle);
        this.context = context;
        View view = getLayoutInflater().inflate(R.layout.dialog_juhe, null);
        tv_cancel = view.findViewById(R.id.tv_cancel);
        tv_quanwang = view.findViewById(R.id.tv_quanwang);
        tv_search = view.findViewById(R.id.tv_search);
        setContentView(view);
        // Cancel is the only listener set in this class, so if the dialog is shown without wiring
        // the other two labels, they do nothing when tapped.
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
