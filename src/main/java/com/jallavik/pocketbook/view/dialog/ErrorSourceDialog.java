/*
 * Two-button confirmation dialog on the reading page: confirm calls the host `ChapterActivity`'s
 * `toSource` and closes, and cancel only closes. Click handling is wired by ButterKnife after the
 * layout is set in `onCreate`.
 */
package com.jallavik.pocketbook.view.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jallavik.pocketbook.R;
import com.jallavik.pocketbook.demo.ChapterActivity;

public class ErrorSourceDialog extends Dialog {

    private ChapterActivity context;
    @BindView(R.id.cancel) TextView cancel;
    @BindView(R.id.confirm) TextView confirm;

    public ErrorSourceDialog(ChapterActivity context) {
        super(context, R.style.AlertDialogStyle);
        this.context = context;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_error_source);
        ButterKnife.bind(this);

    }

    @OnClick({R.id.cancel, R.id.confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cancel:
                dismiss();
                break;
            // Hands control to the activity first, then removes this dialog.
            case R.id.confirm:
                context.toSource();
                dismiss();
                break;
        }
    }
}
