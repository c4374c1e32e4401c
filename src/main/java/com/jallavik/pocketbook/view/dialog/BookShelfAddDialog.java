/*
 * A prompt for the name of a new shelf category. The typed text is trimmed; empty input shows a
 * toast and keeps the dialog open. Any other name goes to MyBookShelfActivity.toSetNmae, and then
 * the dialog closes.
 */
package com.jallavik.pocketbook.view.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jallavik.pocketbook.R;
import com.jallavik.pocketbook.activity.MyBookShelfActivity;
import com.jallavik.pocketbook.view.read.ToastUtils;

public class BookShelfAddDialog extends Dialog {


    @BindView(R.id.et_keyword)
    EditText etKeyword;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_sure)
    TextView tvSure;
    MyBookShelfActivity context;
    public BookShelfAddDialog(MyBookShelfActivity context) {
        super(context, R.style.AlertDialogStyle);
        this.context = context;

    }



    private void initListener() {
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimming makes whitespace-only input count as empty: "  " becomes "" and is
                // rejected.
                String name = etKeyword.getText().toString().trim();
                if ("".equals(name)) {
                    // The dialog is not dismissed here, so the user can correct the name and try
                    // again.
                    ToastUtils.show("新建分类名称不能为空！");
                }else{
                    context.toSetNmae(name);
                    dismiss();
                }
            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_book_shelf_add);

        ButterKnife.bind(this);
        // Listeners go on after binding, because tvCancel and tvSure are null until then.
        initListener();
    }

}
