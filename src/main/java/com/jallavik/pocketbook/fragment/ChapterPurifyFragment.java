/*
 * Shows one book's purify or replace rules in a list whose rows swipe open an edit item and a
 * delete item. onInitView reads the title, bookid and stype arguments and configures the list,
 * then initData works out the rule kind and loads matching rows from BookRepository. Edit asks the
 * host ChapterPurifyActivity to open a dialog. Delete removes the row from the repository and
 * posts a "purify" event, which the refresh subscriber answers by calling initData again. The
 * fragment registers with EventBus in onCreateView and unregisters in onDestroyView, so refresh
 * only runs while the view exists.
 */
package com.jallavik.pocketbook.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jallavik.pocketbook.R;
import com.jallavik.pocketbook.activity.ChapterPurifyActivity;
import com.jallavik.pocketbook.adapter.ChapterPurifyAdapter;
import com.jallavik.pocketbook.base.BaseFragment;
import com.jallavik.pocketbook.bean.PurifyAndReplace;
import com.jallavik.pocketbook.manager.BookRepository;
import com.jallavik.pocketbook.util.ToastUtils;
import com.jallavik.pocketbook.view.DividerDecoration;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

public class ChapterPurifyFragment extends BaseFragment {
    @BindView(R.id.recycler_view)
    SwipeMenuRecyclerView mRecyclerView;

    private ChapterPurifyAdapter mAdapter;
    /**
     * Starts empty for the adapter, but initData replaces this reference with the repository
     * result and hands it over with setNewData, so the swipe handlers index the list that was
     * loaded last.
     */
    private List<PurifyAndReplace> mItemBeanList=new ArrayList<>();

    private String title;
    private String bookId;
    private String stype;
    /**
     * 0 means replace rules and 1 means purify rules; any other stype uses the number parsed from
     * title. Menu position 0 uses it to choose which edit dialog to open.
     */
    private int isReplace;
    Unbinder unbinder;


    /**
     * The bundle should carry "title", "bookid" and "stype" strings, because onInitView reads them
     * from getArguments.
     */
    public static Fragment newInstance(Bundle bundle){
        ChapterPurifyFragment mFragment = new ChapterPurifyFragment();
        mFragment.setArguments(bundle);
        return mFragment;
    }
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_chapter_purify;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        // getArguments() must be non-null here, which holds when the fragment comes from
        // newInstance.
        title=getArguments().getString("title");
        bookId=getArguments().getString("bookid");
        stype=getArguments().getString("stype");

        mRecyclerView.setSwipeMenuCreator(swipeMenuCreator);
        mRecyclerView.setSwipeMenuItemClickListener(swipeMenuItemClickListener);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter gets the initial empty list; initData then swaps in the real data.
        mAdapter =new ChapterPurifyAdapter(mItemBeanList);
        mRecyclerView.addItemDecoration(new DividerDecoration(getContext()));
        mRecyclerView.setAdapter(mAdapter);
        initData();
    }

    private void initData() {
        // Trace: stype "替换" gives isReplace 0 and "净化" gives 1. Any other stype needs title to
        // parse as an integer: "2" gives 2, while a non-numeric or null title makes
        // Integer.valueOf throw.
        if ("替换".equals(stype)){
            isReplace=0;
        }else if ("净化".equals(stype)){
            isReplace=1;
        }else{
            isReplace=Integer.valueOf(title);
        }

        // For the two named kinds, the flag passed to the repository is true only when the trimmed
        // title equals "1". A null title would fail at trim().
        if ("净化".equals(stype)||"替换".equals(stype)){
            mItemBeanList= BookRepository.getInstance().getPurifyAndReplace(bookId,"1".equals(title.trim()), isReplace);
        }else{
            mItemBeanList= BookRepository.getInstance().getPurifyAndReplace(bookId,"".endsWith(bookId), isReplace);
        }
        // setNewData replaces the adapter's list with the new reference, and the notify call
        // redraws every row.
        mAdapter.setNewData(mItemBeanList);
        mAdapter.notifyDataSetChanged();
    }

    // 侧滑菜单：编辑和删除。
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
            // Both menu items are dp_70 wide and as tall as the row.
            int width = getResources().getDimensionPixelSize(R.dimen.dp_70);
            // 1. MATCH_PARENT 自适应高度，保持和Item一样高;
            // 2. 指定具体的高，比如80;
            // 3. WRAP_CONTENT，自身高度，不推荐;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;

            SwipeMenuItem editItem = new SwipeMenuItem(getContext())
                    .setBackground(R.color.chapter_purify_edit)
                    .setImage(R.mipmap.content_icon_edit)
                    .setWidth(width)
                    .setHeight(height);
            // The order of addMenuItem fixes the menu positions: edit is 0 and delete is 1, which
            // is what the switch in the click listener expects.
            swipeRightMenu.addMenuItem(editItem);// 添加菜单到右侧。

            SwipeMenuItem deleteItem = new SwipeMenuItem(getContext())
                    .setBackground(R.color.chapter_purify_del)
                    .setImage(R.mipmap.content_icon_delete)
                    .setWidth(width)
                    .setHeight(height);
            swipeRightMenu.addMenuItem(deleteItem);// 添加菜单到右侧。

        }
    };

    private SwipeMenuItemClickListener swipeMenuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            menuBridge.getDirection();
            // adapterPosition indexes mItemBeanList. menuPosition picks the action from the order
            // the items were added.
            int adapterPosition = menuBridge.getAdapterPosition();
            int menuPosition = menuBridge.getPosition();
            switch (menuPosition){
                case 0:
                    mRecyclerView.smoothCloseMenu();
                    // Edit routing: isReplace 0 opens the replace dialog. Otherwise a row with
                    // isRegular 0 opens showPurifyDialog and any other value opens
                    // showPurifyRegularDialog. The host activity must be a ChapterPurifyActivity,
                    // or the cast throws ClassCastException.
                    if (isReplace==0){
                        ((ChapterPurifyActivity)(getActivity())).showReplaceDialog(mItemBeanList.get(adapterPosition).getId());
                    }else{
                        if (mItemBeanList.get(adapterPosition).getIsRegular()==0){
                            ((ChapterPurifyActivity)(getActivity())).showPurifyDialog(mItemBeanList.get(adapterPosition).getId());
                        }else{
                            ((ChapterPurifyActivity)(getActivity())).showPurifyRegularDialog(mItemBeanList.get(adapterPosition).getId());
                        }
                    }
                    ToastUtils.showToast("编辑"+adapterPosition);
                    break;
                case 1:
                    // The repository delete runs first, so the "purify" post lets the refresh
                    // subscriber reload from stored data. The local remove and notify below update
                    // this list at once.
                    BookRepository.getInstance().delPurifyAndReplace(mItemBeanList.get(adapterPosition).getId());
                    EventBus.getDefault().post("","purify");
                    mRecyclerView.smoothCloseMenu();
                    ToastUtils.showToast("删除"+adapterPosition);
                    // remove(int) removes by index, so the row at adapterPosition is the one
                    // dropped.
                    mItemBeanList.remove(adapterPosition);
                    mAdapter.notifyDataSetChanged();
                    break;
            }

        }
    };



    @Override
    protected void onEvent() {

    }

    @Override
    protected void lazyFetchData() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Registration is paired with the unregister in onDestroyView, which keeps refresh from
        // touching a destroyed view.
        EventBus.getDefault().register(this);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }
    /**
     * Receives String events tagged "purify" on the main thread and ignores the payload. It
     * re-runs initData with the arguments stored in onInitView.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "purify")
    public void refresh(String event){
        initData();
    }

}
