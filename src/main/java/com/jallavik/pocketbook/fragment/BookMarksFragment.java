/*
 * Lists one book's bookmarks, lets the user jump back to a marked page, and lets the user swipe to
 * delete a mark. The marks arrive as a JSON string in the fragment arguments and are parsed once
 * with Gson during view setup. Picking a row hands the chapter and page back to the hosting
 * activity as a result and closes that activity. Each deletion posts the whole remaining list as
 * JSON over EventBus. EventBus registration lasts as long as the view: it starts in onCreateView
 * and ends in onDestroyView.
 */
package com.jallavik.pocketbook.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jallavik.pocketbook.R;
import com.jallavik.pocketbook.adapter.BookMarksAdapter;
import com.jallavik.pocketbook.base.BaseFragment;
import com.jallavik.pocketbook.bean.BookMarks;
import com.jallavik.pocketbook.demo.ChapterActivity;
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

public class BookMarksFragment extends BaseFragment {

    Unbinder unbinder;
    @BindView(R.id.recycler_view)
    SwipeMenuRecyclerView mRecyclerView;
    /**
     * Starts empty so the adapter still gets a list when no "marks" argument is given; it is
     * replaced by the parsed list otherwise.
     */
    private List<BookMarks> marksList = new ArrayList<>();
    private String bookMarks;
    private BookMarksAdapter mAdapter;
    String bookId, sistid;     //书籍的id
    private Gson gson;

    /**
     * Callers supply the arguments read in onInitView: "bookId", "sistid" and "marks", the last a
     * JSON array of BookMarks.
     */
    public static Fragment newInstance(Bundle bundle) {
        BookMarksFragment mFragment = new BookMarksFragment();
        mFragment.setArguments(bundle);
        return mFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_book_marks;
    }

    @Override
    protected void lazyFetchData() {
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        // getArguments() is used without a null check, so the fragment must be created through
        // newInstance or otherwise given a bundle.
        bookId = getArguments().getString("bookId");
        sistid = getArguments().getString("sistid");
        bookMarks = getArguments().getString("marks");
        gson = new Gson();
        if (bookMarks != null) {
            // The TypeToken keeps the generic element type, so Gson builds BookMarks objects
            // rather than generic maps.
            marksList = gson.fromJson(bookMarks, new TypeToken<List<BookMarks>>() {
            }.getType());
        }

        // Every row gets the same single-item swipe menu from swipeMenuCreator;
        // swipeMenuItemClickListener handles taps on that item.
        mRecyclerView.setSwipeMenuCreator(swipeMenuCreator);
        mRecyclerView.setSwipeMenuItemClickListener(swipeMenuItemClickListener);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new BookMarksAdapter(marksList);
        mRecyclerView.addItemDecoration(new DividerDecoration(getContext()));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getActivity(), ChapterActivity.class);
                intent.putExtra("title", marksList.get(position).getChapterName());
                intent.putExtra("chapter", marksList.get(position).getChapter());
                intent.putExtra("pagePos", marksList.get(position).getPagePos());
                // Result code 200 with the title, chapter and pagePos extras tells the calling
                // screen where to jump; finishing the activity returns there at once.
                getActivity().setResult(200, intent);
                getActivity().finish();
            }
        });

    }

    @Override
    protected void onEvent() {

    }

    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {

        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position) {

            // The delete button is 70dp wide and fills the row's height; only the right menu gets
            // an item, so the left stays empty.
            int width = getResources().getDimensionPixelSize(R.dimen.dp_70);

            int height = ViewGroup.LayoutParams.MATCH_PARENT;

            SwipeMenuItem deleteItem = new SwipeMenuItem(getContext())
                    .setBackground(R.color.chapter_purify_del)
                    .setImage(R.mipmap.content_icon_delete)
                    .setWidth(width)
                    .setHeight(height);

            rightMenu.addMenuItem(deleteItem);

        }

    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        EventBus.getDefault().register(this);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // Mirrors the registration in onCreateView so the fragment stops receiving events once its
        // view is gone.
        EventBus.getDefault().unregister(this);
    }

    private SwipeMenuItemClickListener swipeMenuItemClickListener = new SwipeMenuItemClickListener() {

        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            int adapterPosition = menuBridge.getAdapterPosition();
            int menuPosition = menuBridge.getPosition();
            // Position 0 is the only item the creator adds, the delete button, so any other index
            // is ignored.
            switch (menuPosition) {
                case 0:
                    marksList.remove(adapterPosition);
                    mRecyclerView.smoothCloseMenu();
                    // A full refresh redraws every row, keeping the remaining rows' positions in
                    // step with the shortened list.
                    mAdapter.notifyDataSetChanged();
                    // The whole remaining list is posted under the tag "marks", not just the
                    // removed mark; deleting the last mark posts "[]".
                    EventBus.getDefault().post(gson.toJson(marksList), "marks");
                    break;
                default:
                    break;
            }
        }
    };


}
