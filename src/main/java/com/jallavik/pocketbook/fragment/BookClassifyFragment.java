/*
 * Shows a set of shortcut images and sends each tap to another screen or action. It has no
 * presenter and loads no data of its own. ButterKnife binds the views after the base class returns
 * the root view, and releases them when the view is destroyed. During view setup the fragment
 * stores itself in a static field. Two actions reach the main activity through that activity's own
 * static reference, so they depend on that reference having been set.
 */
package com.jallavik.pocketbook.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.jallavik.pocketbook.MyApplication;
import com.jallavik.pocketbook.R;
import com.jallavik.pocketbook.activity.BookZhuigengActivity;
import com.jallavik.pocketbook.activity.EditBookActivity;
import com.jallavik.pocketbook.activity.LocalBookActivity;
import com.jallavik.pocketbook.activity.LookActivity;
import com.jallavik.pocketbook.activity.MainActivity;
import com.jallavik.pocketbook.activity.MyBookShelfActivity;
import com.jallavik.pocketbook.activity.MyWebsiteActivity;
import com.jallavik.pocketbook.base.BaseGodMvpFragment;
import com.jallavik.pocketbook.base.BasePresenter;
import com.jallavik.pocketbook.view.SearchDialog;

public class BookClassifyFragment extends BaseGodMvpFragment {


    /**
     * Assigned in onInitView, so it refers to the last instance whose view was set up; until then
     * it is null.
     */
    public static BookClassifyFragment bookFragment;
    @BindView(R.id.img_stype_1)
    ImageView imgStype1;
    @BindView(R.id.img_stype_2)
    ImageView imgStype2;
    @BindView(R.id.img_stype_3)
    ImageView imgStype3;
    @BindView(R.id.img_stype_4)
    ImageView imgStype4;
    @BindView(R.id.img_stype_5)
    ImageView imgStype5;
    Unbinder unbinder;
    @BindView(R.id.ly_menu)
    ImageView lyMenu;
    @BindView(R.id.iv_right)
    ImageView ivRight;


    public static void onRefresh(boolean refresh) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_book_classify;
    }

    @Override
    protected void lazyFetchData() {

    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        bookFragment = this;
    }


    @Override
    protected void onEvent() {

    }

    @Override
    protected BasePresenter createPresenter() {
        // Returning null gives the base class no presenter; all behaviour lives in the click
        // handler below.
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Binding needs the root view returned by super.onCreateView, so it must follow that call;
        // the Unbinder is kept for onDestroyView.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding clears the bound ImageView fields so they no longer point into the destroyed
        // view hierarchy.
        unbinder.unbind();
    }
    /**
     * One handler serves all seven clickable views and picks the action by view id; an id not
     * listed does nothing.
     */
    @OnClick({R.id.img_stype_1, R.id.img_stype_2, R.id.img_stype_3, R.id.img_stype_4, R.id.img_stype_5,R.id.ly_menu,R.id.iv_right})
    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.img_stype_1:
                MyBookShelfActivity.jumpTo(getActivity());
                break;
            case R.id.img_stype_2:
                BookZhuigengActivity.jumpTo(getActivity());

                break;
            case R.id.img_stype_3:
                intent = new Intent(getActivity(), LocalBookActivity.class);
                startActivity(intent);

                break;
            case R.id.img_stype_4:
                MyWebsiteActivity.jumpTo(getActivity());
                break;

            case R.id.img_stype_5:
                SearchDialog searchDialog = new SearchDialog(getActivity());
                // When MyApplication.type is 1 the search entry is hidden, so the dialog offers
                // only the tv_zdy action; the search listener is still attached below.
                if (MyApplication.type == 1) {
                    searchDialog.tv_search.setVisibility(View.GONE);
                }
                searchDialog.tv_zdy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getActivity(), EditBookActivity.class);
                        intent.putExtra("type", 1);
                        startActivity(intent);
                        // Each dialog option dismisses the dialog after its own action, so a
                        // single tap both acts and closes the dialog.
                        searchDialog.dismiss();
                    }
                });
                searchDialog.tv_search.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Search is handed to the main activity through its static instance, which
                        // must be set whenever this dialog is used.
                        MainActivity.mainActivity.selectSeacrch();
                        searchDialog.dismiss();
                    }
                });
                searchDialog.show();

                break;
            case R.id.iv_right:
                intent = new Intent(getActivity(), LookActivity.class);
                startActivity(intent);
                break;

            case R.id.ly_menu:
                // Opening the side menu likewise goes through MainActivity's static instance.
                MainActivity.mainActivity.openMenu();
                break;

        }
    }
}
