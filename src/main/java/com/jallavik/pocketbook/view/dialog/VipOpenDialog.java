/*
 * Confirm/cancel dialog tied to a ChapterActivity. Confirm calls the activity's toVipShare and
 * then dismisses; cancel only dismisses.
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

public class VipOpenDialog extends Dialog {

    @BindView(R.id.confirm)
    TextView confirm;
    @BindView(R.id.cancel)
    TextView cancel;

    /**
     * Typed as ChapterActivity because the confirm click calls toVipShare on it.
     */
    private ChapterActivity context;

    public VipOpenDialog(ChapterActivity context) {
        super(context, R.style.AlertDialogStyle);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_vip_open);
        ButterKnife.bind(this);
    }

    /**
     * ButterKnife routes clicks on both ids here. The switch has no default branch, so any other
     * id is ignored.
     */
    @OnClick({R.id.confirm, R.id.cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.confirm:
                context.toVipShare();
                dismiss();
                break;
            case R.id.cancel:
                dismiss();
                break;
        }
    }
}
