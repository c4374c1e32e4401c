/*
 * A confirm-or-cancel prompt shown over BookInfoActivity. Confirm asks the activity to open its
 * popup through toOpenPop and then closes; cancel only closes. Both clicks reach onViewClicked
 * through @OnClick, which is wired when ButterKnife.bind runs in onCreate.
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
import com.jallavik.pocketbook.demo.BookInfoActivity;

public class BookInfoErrorDialog extends Dialog {
    private BookInfoActivity context;

    public BookInfoErrorDialog(BookInfoActivity context) {
        super(context, R.style.AlertDialogStyle);
        this.context = context;
    }
    @BindView(R.id.confirm)
    TextView confirm;
    @BindView(R.id.cancel)
    TextView cancel;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_book_info_error_source);
        ButterKnife.bind(this);

    }

    @OnClick({R.id.confirm, R.id.cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.confirm:
                // The activity's popup is requested before this dialog closes.
                context.toOpenPop();
                dismiss();
                break;
            case R.id.cancel:
                dismiss();
                break;
        }
    }
}
