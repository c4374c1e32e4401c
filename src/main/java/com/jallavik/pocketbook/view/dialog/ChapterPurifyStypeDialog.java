/*
 * Bottom-anchored sheet with three choices: ordinary purify, regular purify, or cancel. Each
 * choice is forwarded to the hosting activity and then the dialog closes. The `isChapter` flag
 * chosen at construction decides whether `context` is cast to `ChapterActivity` or to
 * `ChapterPurifyActivity`, so the caller must pass the matching activity. The rule id and selected
 * text are read only at click time, so `setId` and `setSelect` must run before the user taps.
 */
package com.jallavik.pocketbook.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jallavik.pocketbook.R;
import com.jallavik.pocketbook.activity.ChapterPurifyActivity;
import com.jallavik.pocketbook.demo.ChapterActivity;

public class ChapterPurifyStypeDialog extends Dialog {
    Context    context;
    private String  bookid;
    private boolean isChapter;
    /**
     * Stays -1 until `setId` is called, and is handed to the host activity as-is.
     */
    private long   id        = -1;//净化规则的id
    private String mSelectStr;

    public ChapterPurifyStypeDialog(Context context, String bookid, boolean isChapter){
        super(context, R.style.ShapreDialog);
        this.context =context;
        this.bookid = bookid;
        this.isChapter = isChapter;
    }
    public ChapterPurifyStypeDialog(Context context, String bookid, boolean isChapter, String  select){
        super(context, R.style.ShapreDialog);
        this.context =context;
        this.bookid = bookid;
        this.isChapter = isChapter;
        this.mSelectStr = select;
    }

    @BindView(R.id.tv_ordinary)
    TextView tvOrdinary;
    @BindView(R.id.tv_regular) TextView tvRegular;
    @BindView(R.id.tv_cancel) TextView tvCancel;

    /**
     * Stretches the window to full screen width with a content-fit height and pins it to the
     * bottom edge, giving a bottom-sheet look.
     */
    private void setUpWindow() {
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT; // 设置宽度
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT; // 设置高度
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_chapter_purify_stype);
        // Binding must follow `setContentView` so the three `TextView`s and the click handler can
        // be found in the inflated layout.
        ButterKnife.bind(this);
        // Runs after the content is set so the layout params apply to the window that now holds
        // this layout.
        setUpWindow();
    }

    @OnClick({R.id.tv_ordinary, R.id.tv_regular, R.id.tv_cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            // The reading-page host also receives the selected text, while the purify-list host
            // gets only the rule id.
            case R.id.tv_ordinary:
                if (isChapter) {//是在阅读页的
                    ((ChapterActivity) context).showPurifyDialog(id, mSelectStr);
                } else {
                    ((ChapterPurifyActivity) context).showPurifyDialog(id);
                }
                dismiss();
                break;
            // On the reading page the regular option only asks the host to show a hint, and no
            // rule id is passed.
            case R.id.tv_regular:
                if (isChapter) {//是在阅读页的
                    ((ChapterActivity) context).showHint();
                } else {
                    ((ChapterPurifyActivity) context).showPurifyRegularDialog(id);
                }
                dismiss();

                break;
        }
    }

    /**
     * Used by the caller to target an existing rule; without it both hosts receive -1.
     */
    public void setId(long id) {
        this.id = id;
    }

    public void setSelect(String select) {
        mSelectStr = select;
    }
}
