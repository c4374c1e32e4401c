/*
 * Edits one find-and-replace rule for a book. The id given through setId picks the rule:
 * showContent either loads that stored PurifyAndReplace record into the two text fields and the
 * radio group, or clears them for a new rule. Confirm rejects find text that spans lines.
 * Otherwise it fills the record from the fields, saves it through BookRepository, calls the
 * activity's toAddReplace and dismisses. setId may run before or after the views are bound, and
 * the dialog is registered on EventBus only between onStart and onStop.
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
import com.jallavik.pocketbook.activity.ChapterPurifyActivity;
import com.jallavik.pocketbook.bean.PurifyAndReplace;
import com.jallavik.pocketbook.manager.BookRepository;
import com.jallavik.pocketbook.util.ToastUtils;

import org.simple.eventbus.EventBus;

public class ReplaceDialog extends Dialog {

    @BindView(R.id.edt_content)
    EditText edtContent;
    @BindView(R.id.edt_new_content)
    EditText edtNewContent;
    @BindView(R.id.rb_five)
    RadioButton rbFive;
    @BindView(R.id.rb_all)
    RadioButton rbAll;
    @BindView(R.id.rg)
    RadioGroup rg;
    @BindView(R.id.cancel)
    TextView cancel;
    @BindView(R.id.confirm)
    TextView confirm;
    private ChapterPurifyActivity context;
    private String bookid;
    /**
     * -1 marks a new rule: showContent clears the fields and the record when id is negative.
     */
    private long id = -1;

    public ReplaceDialog(ChapterPurifyActivity context, String bookid) {
        super(context, R.style.AlertDialogStyle);
        this.context = context;
        this.bookid = bookid;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_replace);
        ButterKnife.bind(this);

        // Views are bound only after ButterKnife.bind, so this is where an id set before the first
        // show takes effect.
        showContent();
    }

    @OnClick({R.id.confirm, R.id.cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.confirm:
                String contentStr = edtContent.getText().toString().trim();
                // trim has already stripped line breaks at both ends, so only a break inside the
                // text shows the toast and keeps the dialog open.
                if (contentStr.contains("\n") || contentStr.contains("\r\n")) {
                    ToastUtils.showToast("暂不支持跨段落替换");
                } else {
                    close_hideSoftInput();
                    String newContentStr = edtNewContent.getText().toString().trim();
                    // Reusing the record means a rule loaded by showContent is the object passed
                    // to save, with its fields overwritten, while a new rule gets a fresh object.
                    if (purifyAndReplace==null){
                        purifyAndReplace = new PurifyAndReplace();
                    }
                    purifyAndReplace.setBookId(bookid);
                    purifyAndReplace.setIsReplace(0);
                    // Only rbFive maps to 0; rbAll checked, or neither button checked, gives 1.
                    purifyAndReplace.setIsAll(rbFive.isChecked() ? 0 : 1);
                    purifyAndReplace.setContentStr(contentStr);
                    purifyAndReplace.setNewContentStr(newContentStr);
                    purifyAndReplace.setIsRegular(0);
                    BookRepository.getInstance().savePurifyAndReplace(purifyAndReplace);
                    context.toAddReplace();
                    dismiss();
                }

                break;
            case R.id.cancel:
                close_hideSoftInput();
                dismiss();
                break;
        }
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
     * Holds the record being edited; it is null for a new rule or when the id had no stored
     * record.
     */
    private PurifyAndReplace purifyAndReplace;
    /**
     * Before onCreate the views are still null, so the id is only stored and applied at bind time.
     * Afterwards it refreshes the fields at once.
     */
    public void setId(long id) {
        this.id = id;
        if (edtContent != null) {
            showContent();
        }
    }

    private void showContent() {
        // A negative id clears both fields and the record for a new rule; an id with no stored
        // record leaves the fields as they were.
        if (id>=0){
            purifyAndReplace = BookRepository.getInstance().getPurifyAndReplace(id);
            if (purifyAndReplace!=null){
                edtContent.setText(purifyAndReplace.getContentStr());
                edtNewContent.setText(purifyAndReplace.getNewContentStr());
                if (purifyAndReplace.getIsAll()==1){
                    rbAll.setChecked(true);
                }else {
                    rbFive.setChecked(true);
                }
            }
        }else {
            purifyAndReplace = null;
            edtContent.setText("");
            edtNewContent.setText("");
        }

    }

    private void close_hideSoftInput() {
        //收起键盘
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the focused view's window token, so the keyboard is hidden before the dialog goes
        // away.
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

}
