/*
 * Draws a grid of colour cells and changes the reading text or background colour when one is
 * tapped. Each cell is an ImageView filled with its colour. A cell shows a tick when its colour
 * equals, ignoring case, the colour ReadSettingManager holds for the adapter's type. A tap passes
 * the colour to PageLoader and redraws the grid.
 */
package com.jallavik.pocketbook.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.jallavik.pocketbook.R;
import com.jallavik.pocketbook.bean.gen.ReadSettingManager;
import com.jallavik.pocketbook.demo.ChapterActivity;
import com.jallavik.pocketbook.util.ScreenUtils;
import com.jallavik.pocketbook.view.pages.PageLoader;
import com.jallavik.pocketbook.view.read.ReadSettingDialog;

import java.util.List;

/**
 * Grid of colour swatches ("#rrggbb"): type 1 sets the text colour, any other type the background.
 * The colour in use is marked with a tick.
 */
public class Bg2Adapter extends BaseAdapter {
    private ChapterActivity context;
    private List<String> list;
    PageLoader mPageLoader;
    ReadSettingDialog readSettingDialog;
    /**
     * The type is 0 until setType is called, so a new adapter works on the background colour.
     */
    private int type;

    public Bg2Adapter(ReadSettingDialog readSettingDialog, PageLoader mPageLoader, ChapterActivity context, List<String> list) {
        this.readSettingDialog = readSettingDialog;
        this.mPageLoader = mPageLoader;
        this.context = context;
        this.list = list;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Every recycled view is an ImageView made below, so the cast holds.
        ImageView view = (ImageView) convertView;
        if (view == null) {
            view = new ImageView(context);
            view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(36)));
            view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }
        String color = list.get(position);
        // parseColor throws on a string that is not a colour.
        view.setBackgroundColor(Color.parseColor(color));
        String current = type == 1 ? ReadSettingManager.getInstance().getReadTextColor() : ReadSettingManager.getInstance().getReadBg();
        // Resource 0 clears any tick a recycled cell still shows from its last position.
        view.setImageResource(color.equalsIgnoreCase(current) ? R.mipmap.abc_btn_check_to_on_mtrl_015 : 0);
        view.setOnClickListener(v -> {
            // Every type other than 1 is passed as 0. notifyDataSetChanged makes every cell
            // re-read the current colour for its tick.
            mPageLoader.setBgColor2(type == 1 ? 1 : 0, color);
            notifyDataSetChanged();
        });
        return view;
    }
}
