/*
 * Lets the user create or edit a plain-text purify rule for one book, stored as a PurifyAndReplace
 * through BookRepository. showContent fills the single input from a stored rule when id is 0 or
 * more, and otherwise from the selected text. Confirm writes the input and radio choice into the
 * loaded rule or a new one, saves it and calls toAddReplace on the host. The host must be a
 * ChapterActivity when a selection string was given and a ChapterPurifyActivity otherwise, because
 * confirm casts context on that basis.
 */
package com.jallavik.pocketbook.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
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
import com.jallavik.pocketbook.demo.ChapterActivity;
import com.jallavik.pocketbook.manager.BookRepository;
import com.jallavik.pocketbook.util.ToastUtils;

public class PurifyDialog extends Dialog {
    private Context context;
    @BindView(R.id.tv_hint)
    TextView tvHint;
    @BindView(R.id.edt_star)
    EditText edtStar;
    @BindView(R.id.edt_end)
    EditText edtEnd;
    @BindView(R.id.rg)
    RadioGroup rg;
    @BindView(R.id.cancel)
    TextView cancel;
    @BindView(R.id.confirm)
    TextView confirm;
    @BindView(R.id.rb_five)
    RadioButton rbFive;
    @BindView(R.id.rb_all)
    RadioButton rbAll;
    private String mSelectStr;
    /**
     * -1 means no stored rule. Once setId gives 0 or more, showContent loads from the repository
     * and ignores any selection string, since nothing resets id.
     */
    private long id = -1;
    /**
     * Non-null only after a rule was loaded by id; confirm then updates that same object before
     * saving.
     */
    private PurifyAndReplace purifyAndReplace;
    private String bookid;

    public PurifyDialog(@NonNull Context context, String bookid) {
        super(context, R.style.AlertDialogStyle);
        this.context = context;
        this.bookid = bookid;
    }

    public PurifyDialog(@NonNull Context context, String bookid, String select) {
        super(context, R.style.AlertDialogStyle);
        this.context = context;
        this.bookid = bookid;
        mSelectStr = select;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_purify);
        ButterKnife.bind(this);
        // dialog_purify is shared with the start/end rule dialog, so this one hides the second
        // field and uses the single-pattern hint.
        edtEnd.setVisibility(View.GONE);
        tvHint.setText(context.getString(R.string.purify_regular_hint));
        edtStar.setHint(context.getString(R.string.purify_star_hint));
        // The views exist only from here on. setId and setSelect also call showContent and write
        // to edtStar, so they work only after the dialog has been created; values for the first
        // display belong in the constructor.
        showContent();
    }

    @OnClick({R.id.confirm, R.id.cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.confirm:
                String contentStr = edtStar.getText().toString().trim();
                // Text with a line break is refused with a toast, and the dialog stays open for
                // editing.
                if (contentStr.contains("\n") || contentStr.contains("\r\n")) {
                    ToastUtils.showToast("暂不支持跨段落净化");
                    return;
                }
                close_hideSoftInput();
                if (purifyAndReplace == null)
                    purifyAndReplace = new PurifyAndReplace();
                purifyAndReplace.setBookId(bookid);
                purifyAndReplace.setIsReplace(1);//0过滤替换
                // An unchecked rbFive saves 1, which showContent maps back to rbAll; a checked
                // rbFive saves 0.
                purifyAndReplace.setIsAll(rbFive.isChecked() ? 0 : 1);//是否自动替换
                purifyAndReplace.setContentStr(contentStr);
                purifyAndReplace.setNewContentStr("");
                purifyAndReplace.setIsRegular(0);//0普通字符串过滤替换,1正则过滤替换
                BookRepository.getInstance().savePurifyAndReplace(purifyAndReplace);
                // A selection string, even an empty one, sends the callback to ChapterActivity.
                if (mSelectStr != null) {
                    ((ChapterActivity) context).toAddReplace();
                } else {
                    ((ChapterPurifyActivity) context).toAddReplace();
                }
                PurifyDialog.this.dismiss();
                break;
            case R.id.cancel:
                close_hideSoftInput();
                PurifyDialog.this.dismiss();
                break;
        }
    }

    private void close_hideSoftInput() {
        InputMethodManager im = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        im.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public void setId(long id) {
        this.id = id;
        showContent();
    }

    public void setSelect(String select) {
        mSelectStr = select;
        showContent();
    }

    private void showContent() {
        if (id >= 0) {
            //查看规则
            purifyAndReplace = BookRepository.getInstance().getPurifyAndReplace(id);
            if (purifyAndReplace != null) {
                edtStar.setText(purifyAndReplace.getContentStr());
                if (purifyAndReplace.getIsAll() == 1)
                    rbAll.setChecked(true);
                else
                    rbFive.setChecked(true);
            }
        } else {
            //创建选择过滤
            if (mSelectStr != null && !"".equals(mSelectStr)) {
                // Both branches clear purifyAndReplace so the next confirm builds a new rule; a
                // null or empty selection leaves the field empty.
                purifyAndReplace = null;
                edtStar.setText(mSelectStr);
            } else {
                purifyAndReplace = null;
                edtStar.setText("");
            }
        }
    }
}
