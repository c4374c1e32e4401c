/*
 * Lets the user create or edit a start/end purify rule for one book, saved with isRegular 1
 * through BookRepository. It uses the same layout as the single-pattern dialog with the second
 * field shown. showContent prefills both fields from a stored rule when id is 0 or more, and
 * otherwise from the strings passed in. Confirm saves the rule, then calls toAddReplace on
 * ChapterActivity when a start string was supplied and on ChapterPurifyActivity otherwise.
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

public class PurifyRegularDialog extends Dialog {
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
    /**
     * Prefill values for the two fields. starStr also decides where the confirm callback goes, so
     * a caller that sets it must be hosted by ChapterActivity.
     */
    private String starStr,endStr;
    /**
     * -1 means no stored rule; 0 or more makes showContent load the rule and skip the prefill
     * strings.
     */
    private long id = -1;
    private PurifyAndReplace purifyAndReplace;
    private String bookid;

    public PurifyRegularDialog(@NonNull Context context, String bookid) {
        super(context, R.style.AlertDialogStyle);
        this.context = context;
        this.bookid = bookid;
    }

    public PurifyRegularDialog(@NonNull Context context, String bookid, String star,String end) {
        super(context, R.style.AlertDialogStyle);
        this.context = context;
        this.bookid = bookid;
        starStr = star;
        endStr = end;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_purify);
        ButterKnife.bind(this);
        edtEnd.setVisibility(View.VISIBLE);
        tvHint.setText(context.getString(R.string.purify_hint));
        edtStar.setHint(context.getString(R.string.purify_regular_star_hint));
        showContent();
    }
    @OnClick({R.id.confirm, R.id.cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.confirm:
                String startStr=edtStar.getText().toString().trim();
                String endText=edtEnd.getText().toString().trim();
                // A line break in either field shows a toast and closes the dialog without saving,
                // because break leaves the switch before anything is written.
                if(startStr.contains("\n") || startStr.contains("\r\n") || endText.contains("\n") || endText.contains("\r\n")){
                    ToastUtils.showToast("暂不支持跨段落净化");
                    PurifyRegularDialog.this.dismiss();
                    break;
                }
                close_hideSoftInput();
                if(purifyAndReplace==null)
                    purifyAndReplace=new PurifyAndReplace();
                purifyAndReplace.setBookId(bookid);
                purifyAndReplace.setIsReplace(1);//0过滤替换
                // Same mapping as on display: an unchecked rbFive saves 1 and reloads as rbAll.
                purifyAndReplace.setIsAll(rbFive.isChecked()?0:1);//是否自动替换
                purifyAndReplace.setNewContentStr("");
                purifyAndReplace.setIsRegular(1);//0普通字符串过滤替换,1正则过滤替换
                // contentStr is never set here, so a rule loaded by id keeps whatever contentStr
                // it already had.
                purifyAndReplace.setStarStr(startStr);//正则开始规则
                purifyAndReplace.setEndStr(endText);//正则结束规则
                BookRepository.getInstance().savePurifyAndReplace(purifyAndReplace);
                // endText is the local trimmed value, which is never null, so only the field starStr
                // decides which activity gets the callback.
                if(starStr!=null&&endText!=null){
                    ((ChapterActivity)context).toAddReplace();
                }else {
                    ((ChapterPurifyActivity) context).toAddReplace();
                }
                PurifyRegularDialog.this.dismiss();
                break;
            case R.id.cancel:
                PurifyRegularDialog.this.dismiss();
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
    /**
     * Like setId, it calls showContent, which writes to the bound fields, so it works only after
     * the dialog has been created.
     */
    public void setContent(String star,String end) {
        starStr = star;
        endStr = end;
        showContent();
    }

    /**
     * Prefilling needs both strings to be non-null. For example, setContent("a", null) clears the
     * start field and leaves the end field as it was.
     */
    private void showContent(){
        if(id>=0){
            //查看规则
            purifyAndReplace=BookRepository.getInstance().getPurifyAndReplace(id);
            if(purifyAndReplace!=null){
                edtStar.setText(purifyAndReplace.getStarStr());
                edtEnd.setText(purifyAndReplace.getEndStr());
                if(purifyAndReplace.getIsAll()==1)
                    rbAll.setChecked(true);
                else
                    rbFive.setChecked(true);
            }
        }else{
            //创建选择过滤
            if(starStr!=null&&endStr!=null){
                // Clearing purifyAndReplace makes the next confirm build a new rule instead of
                // changing a loaded one.
                purifyAndReplace=null;
                edtStar.setText(starStr);
                edtEnd.setText(endStr);
            }else{
                purifyAndReplace=null;
                edtStar.setText("");
            }
        }
    }

}
