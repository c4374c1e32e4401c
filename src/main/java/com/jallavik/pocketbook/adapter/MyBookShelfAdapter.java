/*
 * Shows MyClassificationBean entries as shelf tiles with a name and a randomly picked background
 * colour, and has a delete mode in which every tile but the first shows a delete icon. Click and
 * long-click events go to the host through the child listeners registered in convert; the host
 * switches modes with isShowDel and removes items with toRemove.
 */
package com.jallavik.pocketbook.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.aries.ui.view.radius.RadiusFrameLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jallavik.pocketbook.R;
import com.jallavik.pocketbook.bean.MyClassificationBean;

import java.util.List;
import java.util.Random;

/**
 * 我的书籍适配器
 */
public class MyBookShelfAdapter extends BaseQuickAdapter<MyClassificationBean, BaseViewHolder> {
    /**
     * When true, tiles other than position 0 show the delete icon.
     */
    private boolean isShow = false;

    public MyBookShelfAdapter(@Nullable List<MyClassificationBean> data) {
        super(R.layout.item_my_book_shelf, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyClassificationBean item) {
        helper.setText(R.id.tv_name, item.getName());
        //删除
        ImageView imgDelete = helper.itemView.findViewById(R.id.img_delete);
        RadiusFrameLayout rfy = helper.itemView.findViewById(R.id.rfy);
        // A new random colour is picked on every bind, so a tile's colour can change whenever it
        // is rebound.
        rfy.getDelegate().setBackgroundColor(getColor());
        //初始化
        if (isShow && helper.getLayoutPosition() != 0) {
            imgDelete.setVisibility(View.VISIBLE);
        } else {
            imgDelete.setVisibility(View.GONE);
        }

        helper
                .addOnLongClickListener(R.id.rfy)
                .addOnClickListener(R.id.img_delete)
                .addOnClickListener(R.id.rfy);
    }

    /**
     * 是否出现删除按钮
     *
     * @param isShow
     */
    public void isShowDel(boolean isShow) {
        this.isShow = isShow;
        // Rebinds all tiles so icon visibility follows the new mode.
        notifyDataSetChanged();
    }

    /**
     * 获取当前状态 是否在删除状态
     *
     * @return
     */
    public boolean getIsShow() {
        return isShow;
    }

    /**
     * 删除对应数据
     *
     * @param p
     */
    public void toRemove(int p) {
        // Removes the item at p through the base adapter; notifyItemChanged(p) then rebinds
        // whatever item now sits at p.
        remove(p);
        notifyItemChanged(p);
    }

    public int getColor() {
        // Reads the colour array on each call and picks an index uniformly; with 5 colours nextInt
        // returns 0 to 4.
        int[] customizedColors = mContext.getResources().getIntArray(R.array.book_shelf);
        int colorNum = new Random().nextInt(customizedColors.length);
        return customizedColors[colorNum];
    }

}
