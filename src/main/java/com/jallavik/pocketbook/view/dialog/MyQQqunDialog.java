/*
 * Bottom-sheet dialog with join, feedback and cancel rows that calls back into the MyFragment that
 * created it. Each tap runs that row's fragment action, if it has one, then dismisses the sheet.
 */
package com.jallavik.pocketbook.view.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.jallavik.pocketbook.R;
import com.jallavik.pocketbook.fragment.MyFragment;

/**
 * The "my" page's feedback row: join the QQ group or write feedback, as a bottom sheet.
 */
public class MyQQqunDialog extends Dialog implements View.OnClickListener {
    MyFragment fragment;

    public MyQQqunDialog(MyFragment fragment) {
        // fragment.getActivity() is used as the context, so the fragment must be attached when
        // this is built.
        super(fragment.getActivity(), R.style.ShapreDialog);
        this.fragment = fragment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_qqqun);
        findViewById(R.id.tv_join).setOnClickListener(this);
        findViewById(R.id.tv_feedback).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
    }

    @Override
    public void onClick(View v) {
        // tv_join calls toJoin and tv_feedback calls toFeedBack; tv_cancel matches no case.
        switch (v.getId()) {
            case R.id.tv_join:
                fragment.toJoin();
                break;
            case R.id.tv_feedback:
                fragment.toFeedBack();
                break;
        }
        // Dismissing after the action means the fragment's method runs while the dialog is still
        // showing.
        dismiss();
    }
}
