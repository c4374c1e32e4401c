/*
 * Presents a themed dialog with three radio options in one group, plus cancel and confirm labels.
 * Cancel dismisses here. The confirm label and radio buttons are public, so the caller attaches
 * the confirm action and reads the chosen option, for example through
 * rg.getCheckedRadioButtonId().
 */
package com.jallavik.pocketbook.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jallavik.pocketbook.R;

public class DownLoadDialog extends Dialog {
    Context context;
    public TextView tv_cancel,tv_sure;
    public RadioButton rb_all,rb_current,rb_five;
    public RadioGroup rg;

    public DownLoadDialog(Context context) {
        super(context, R.style.AlertDialogStyle);
        this.context=context;
        // Lookups run on the inflated tree rather than the window, so they succeed before
        // setContentView attaches it, and every public field is set by the time the constructor
        // returns.
        View view=getLayoutInflater().inflate(R.layout.dialog_download,null);
        tv_cancel=view.findViewById(R.id.tv_cancel);
        tv_sure=view.findViewById(R.id.tv_sure);
        rb_all=view.findViewById(R.id.rb_all);
        rb_current=view.findViewById(R.id.rb_current);
        rb_five=view.findViewById(R.id.rb_five);
        rg=view.findViewById(R.id.rg);

        setContentView(view);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
}
