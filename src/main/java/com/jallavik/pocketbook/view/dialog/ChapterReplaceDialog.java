/*
 * Reading-page dialog for defining a text replacement: original text plus new text, with a choice
 * between a five-line scope and the whole chapter. `showContent` fills the two fields, preferring
 * the selected text, then a stored rule looked up by `id`, then blanks. On confirm, the inputs are
 * copied into a `PurifyAndReplace` and saved through `BookRepository`, and the host
 * `ChapterActivity` is told via `toAddReplace`. The dialog also registers on the default
 * `EventBus` for as long as it is shown.
 */
package com.jallavik.pocketbook.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jallavik.pocketbook.R;
import com.jallavik.pocketbook.bean.PurifyAndReplace;
import com.jallavik.pocketbook.demo.ChapterActivity;
import com.jallavik.pocketbook.manager.BookRepository;
import com.jallavik.pocketbook.util.ToastUtils;

import org.simple.eventbus.EventBus;

public class ChapterReplaceDialog extends Dialog {
    private ChapterActivity      context;
    private PurifyAndReplace     purifyAndReplace;
    @BindView(R.id.edt_content) EditText edtContent;
    @BindView(R.id.edt_new_content) EditText edtNewContent;
    private String bookid;
    @BindView(R.id.rb_five)  RadioButton rbFive;
    @BindView(R.id.rb_all)   RadioButton rbAll;
    @BindView(R.id.rg)       RadioGroup  rg;
    @BindView(R.id.cancel)   TextView    cancel;
    @BindView(R.id.confirm)  TextView    confirm;
    /**
     * Only a value of 0 or more makes `showContent` load a stored rule; -1 means start blank.
     */
    private long   id        = -1;//净化规则的id
    private String mSelectStr;

    public ChapterReplaceDialog(ChapterActivity context, String bookid, String select) {
        super(context, R.style.AlertDialogStyle);
        this.context = context;
        this.bookid = bookid;
        this.mSelectStr = select;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_replace);
        ButterKnife.bind(this);
        // Runs after binding because it writes into the bound `EditText`s.
        showContent();
    }

    @OnClick({R.id.confirm, R.id.cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.confirm:
                // Hides the keyboard before reading the fields and before any early return, so it
                // closes even when the input is rejected.
                close_hideSoftInput();
                String contentStr = edtContent.getText().toString().trim();
                String newContentStr = edtNewContent.getText().toString().trim();
                // Input that still contains a line break after trimming is refused with a toast,
                // and the dialog stays open without saving.
                if ((contentStr.contains("\n") || contentStr.contains("\r\n"))) {
                    ToastUtils.showToast("暂不支持跨段落替换");
                    return;
                }
                // Reuses the rule loaded by `showContent` when one was found by id; otherwise a
                // fresh object is created.
                if (purifyAndReplace == null) {
                    purifyAndReplace = new PurifyAndReplace();
                }
                purifyAndReplace.setBookId(bookid);
                purifyAndReplace.setIsReplace(0);
                // Checked five-line button gives 0, and the whole-chapter button gives 1.
                purifyAndReplace.setIsAll(rbFive.isChecked() ? 0 : 1);//是否包含上下五行
                purifyAndReplace.setContentStr(contentStr);
                purifyAndReplace.setNewContentStr(newContentStr);
                purifyAndReplace.setIsRegular(0);
                // Saves first, then notifies the host, so the activity sees the stored rule when
                // it reacts.
                BookRepository.getInstance().savePurifyAndReplace(purifyAndReplace);
                context.toAddReplace();
                dismiss();
                break;
            case R.id.cancel:
                close_hideSoftInput();
                dismiss();
                break;
        }
    }

    /**
     * Takes effect on the next `showContent` call, which happens in `onCreate` or `setSelect`.
     */
    public void setId(long id) {
        this.id = id;
    }

    /** On the event bus while shown: registered on each show, unregistered in onStop. */
    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Uses the window token of the currently focused view in this dialog to close the on-screen
     * keyboard.
     */
    private void close_hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.
                INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager
                .HIDE_NOT_ALWAYS);
    }

    /**
     * Refreshes the fields at once, so it must be called after `onCreate` has bound the views.
     */
    public void setSelect(String select) {
        mSelectStr = select;
        showContent();
    }

    /**
     * Precedence example: with selection "abc", the content field gets "abc" and the new field is
     * cleared, whatever `id` is. With no selection and `id` 5, both fields come from stored rule
     * 5, or stay unchanged if none exists. With no selection and `id` -1, both are blank.
     */
    private void showContent() {
        if (mSelectStr != null && !"".equals(mSelectStr)) {
            edtContent.setText(mSelectStr);
            edtNewContent.setText("");
        } else {
            if (id >= 0) {
                purifyAndReplace = BookRepository.getInstance().getPurifyAndReplace(id);
                if (purifyAndReplace != null) {
                    edtContent.setText(purifyAndReplace.getContentStr());
                    edtNewContent.setText(purifyAndReplace.getNewContentStr());
                }
            } else {
                edtContent.setText("");
                edtNewContent.setText("");
            }

        }
    }
}
