/*
 * Hosts the chapter replace and purify rules as two tabs, each backed by a ChapterPurifyFragment,
 * and opens the dialogs that add or edit rules. The launcher passes a book id, a type label and
 * whether the screen was opened from book info. In book-info mode the tabs are labelled by range
 * (current, global), otherwise by kind (replace, purify). The add button picks its dialog from the
 * type label in book-info mode and from the selected tab otherwise. The activity registers with
 * the default EventBus in onCreate and unregisters in onDestroy.
 */
package com.jallavik.pocketbook.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.jallavik.pocketbook.R;
import com.jallavik.pocketbook.base.BaseGodMvpActivity;
import com.jallavik.pocketbook.base.BasePresenter;
import com.jallavik.pocketbook.bean.TabEntity;
import com.jallavik.pocketbook.fragment.ChapterPurifyFragment;
import com.jallavik.pocketbook.view.dialog.ChapterPurifyStypeDialog;
import com.jallavik.pocketbook.view.dialog.PurifyDialog;
import com.jallavik.pocketbook.view.dialog.PurifyRegularDialog;
import com.jallavik.pocketbook.view.dialog.ReplaceDialog;

import java.util.ArrayList;

import org.simple.eventbus.EventBus;

public class ChapterPurifyActivity extends BaseGodMvpActivity {
    @BindView(R.id.ly_back)
    LinearLayout llBack;
    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.iv_add)
    ImageView ivAdd;
    @BindView(R.id.view_stype_tab)
    CommonTabLayout viewStypeTab;
    @BindView(R.id.status_bar_view)
    View statusBarView;
    @BindView(R.id.ll_bg)
    LinearLayout llBg;

    private String bookid;
    private String type;
    private boolean isBookInfo;
    private String[] mTitlesStype = {"替换", "净化"};
    private String[] mTitlesRange = {" 当前", "全局"};
    /**
     * Index of the last tab the user selected. It stays 0 until a selection is reported, so by
     * default the add button opens the replace dialog.
     */
    private int selectTab;

    private String[] mTitles;
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    private ChapterPurifyStypeDialog mDialog;
    private PurifyRegularDialog mPurifyRegularDialog;
    private ReplaceDialog mReplaceDialog;
    private PurifyDialog mPurifyDialog;

    /**
     * The extra keys written here must match those read in onInitView; isBookInfo is read with
     * false as its fallback.
     */
    public static void jumpTo(Context context, String type, boolean isBookInfo, String bookid) {
        Intent intent = new Intent(context, ChapterPurifyActivity.class);
        intent.putExtra("bookid", bookid);
        intent.putExtra("type", type);
        intent.putExtra("isBookInfo", isBookInfo);
        context.startActivity(intent);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_chapter_purify;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        type = getIntent().getStringExtra("type");
        bookid = getIntent().getStringExtra("bookid");
        isBookInfo = getIntent().getBooleanExtra("isBookInfo", false);
        // Only an empty string is replaced by the global label; a missing extra leaves type null.
        if ("".equals(type)) {
            type = "全局";
        }
        tvBack.setText(type);
        if (isBookInfo) {
            mTitles = mTitlesRange;
        } else {
            mTitles = mTitlesStype;
        }
        // Adds one fragment and one tab entry per title, in the same order, so tab position i maps
        // to fragment i. Each fragment receives its index as the string "title", plus the book id
        // and the type label as "stype".
        for (int i = 0; i < mTitles.length; i++) {
            Bundle bd = new Bundle();
            bd.putString("title", "" + i);
            bd.putString("bookid", bookid);
            bd.putString("stype", type);
            mFragments.add(ChapterPurifyFragment.newInstance(bd));
            mTabEntities.add(new TabEntity(mTitles[i], 0, 0));
        }

        // The tab layout places the fragments in the fl_change container and switches between them
        // when a tab is selected.
        viewStypeTab.setTabData(mTabEntities, this, R.id.fl_change, mFragments);
        viewStypeTab.setOnTabSelectListener(new OnTabSelectListener() {

            @Override
            public void onTabSelect(int position) {
                selectTab = position;
            }

            @Override
            public void onTabReselect(int position) {
            }
        });


    }

    @Override
    protected void onEvent() {

    }

    /**
     * No presenter is created for this screen.
     */
    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pairs with the unregister in onDestroy; toAddReplace posts through this same default
        // bus.
        EventBus.getDefault().register(this);
        ButterKnife.bind(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @OnClick({R.id.ly_back, R.id.iv_add})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ly_back:
                finish();
                break;
            case R.id.iv_add:
                // 添加
                if(isBookInfo){
                    // In book-info mode the tabs are ranges, so the rule kind comes from the type
                    // label: "替换" opens the replace dialog and any other label opens the style
                    // chooser. Otherwise the selected tab decides; for example, selectTab 1
                    // (purify) opens the style chooser.
                    if("替换".equals(type)){
                        showReplaceDialog(-1);
                    }else {
                        showChapterPurifyStypeDialog(-1);
                    }
                }else {
                    if (selectTab == 0) {
                        showReplaceDialog(-1);
                    } else {
                        showChapterPurifyStypeDialog(-1);
                    }
                }
                break;
        }
    }

    /**
     * Dialogs are created once and reused. The replace, purify and regular purify dialogs take the id
     * each time, so -1 (add) starts a new rule; for the style dialog an id below 0 leaves the
     * previous id.
     */
    public void showChapterPurifyStypeDialog(long id) {
        if (mDialog == null) {
            mDialog = new ChapterPurifyStypeDialog(this, bookid, false);
        }
        if (id >= 0) {
            mDialog.setId(id);
        }
        mDialog.show();
    }

    /**
     * Unlike the style dialog, setId runs after show here, so the id is applied to a dialog
     * already on screen.
     */
    public void showReplaceDialog(long id) {
        if (mReplaceDialog == null) {
            mReplaceDialog = new ReplaceDialog(this, bookid);
        }
        mReplaceDialog.show();
        mReplaceDialog.setId(id);
    }

    public void showPurifyDialog(long id) {
        if (mPurifyDialog == null) {
            mPurifyDialog = new PurifyDialog(this, bookid);
        }
        mPurifyDialog.show();
        mPurifyDialog.setId(id);
    }

    public void showPurifyRegularDialog(long id) {
        if (mPurifyRegularDialog == null) {
            mPurifyRegularDialog = new PurifyRegularDialog(this, bookid);
        }
        mPurifyRegularDialog.show();
        mPurifyRegularDialog.setId(id);
    }

    public void toAddReplace() {
        // Posts an empty string under the tag "purify"; only subscribers registered for that tag
        // on the default bus receive it.
        EventBus.getDefault().post("", "purify");
    }
}
