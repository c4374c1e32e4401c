/*
 * Shows a bottom sheet of actions for the current book. showDialog stores the book and shows the
 * sheet. onCreate binds the views, pins the window to the bottom at full width and attaches the
 * listeners. tv_one opens BookInfoActivity with the book's id, tv_five opens a ShareDialog, and
 * both then close this sheet.
 */
package com.jallavik.pocketbook.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jallavik.pocketbook.R;
import com.jallavik.pocketbook.bean.Book;
import com.jallavik.pocketbook.demo.BookInfoActivity;

public class ReadMenuDialog extends Dialog {
    Activity context;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_one)
    TextView tv_one;
    @BindView(R.id.tv_five)
    TextView tv_five;
    /**
     * Set only by showDialog, and tv_one's listener reads its id, so the sheet must be opened
     * through showDialog rather than show().
     */
    Book book;

    public ReadMenuDialog(@NonNull Activity context) {
        super(context, R.style.ShapreDialog);
        this.context = context;
    }

    private void setUpWindow() {
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_read_menu);
        ButterKnife.bind(this);
        setUpWindow();
        this.setCanceledOnTouchOutside(true);
        initListener();
    }

    private void initListener() {
        tv_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, BookInfoActivity.class);
                // BookInfoActivity receives the id under the extra key "novelid".
                intent.putExtra("novelid", book.getId());
                context.startActivity(intent);
                dismiss();
            }
        });
        tv_five.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new ShareDialog is built on each click, with the same activity as its host,
                // and is shown before this sheet is dismissed.
                ShareDialog shareDialog=new ShareDialog(context);
                shareDialog.show();
                dismiss();
            }
        });
    }

    public void showDialog(Book book) {
        this.book = book;
        this.show();
    }
}
