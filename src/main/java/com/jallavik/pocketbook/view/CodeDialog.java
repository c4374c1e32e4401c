/*
 * Shows a fixed layout in a themed dialog and closes it when the user taps the ll_dissmiss
 * container. No views are exposed, so callers can only show or dismiss it.
 */
package com.jallavik.pocketbook.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.jallavik.pocketbook.R;

public class CodeDialog extends Dialog {
    Context context;
    LinearLayout ll_dissmiss;

    public CodeDialog(Context context) {
        super(context, R.style.AlertDialogStyle);
        this.context=context;
        View view=getLayoutInflater().inflate(R.layout.dialog_code,null);
        ll_dissmiss=view.findViewById(R.id.ll_dissmiss);
        setContentView(view);
        // Within this class, tapping that container is the only step that closes the dialog.
        ll_dissmiss.setOnClickListener(new View.OnClickListener() {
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
