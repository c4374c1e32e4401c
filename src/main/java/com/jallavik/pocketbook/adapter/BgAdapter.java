/*
 * Shows the reading-background choices as image tiles in a RecyclerView; each list entry is a
 * drawable resource id. Tapping any tile except the last applies that background through
 * PageLoader.setBg with the tapped position and redraws the list. The last tile instead dismisses
 * the settings dialog and opens a BgDialog, which is created on first use and then reused.
 */
package com.jallavik.pocketbook.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jallavik.pocketbook.R;
import com.jallavik.pocketbook.demo.ChapterActivity;
import com.jallavik.pocketbook.view.pages.PageLoader;
import com.jallavik.pocketbook.view.read.BgDialog;
import com.jallavik.pocketbook.view.read.ReadSettingDialog;

import java.util.ArrayList;
import java.util.List;

public class BgAdapter extends RecyclerView.Adapter<BgAdapter.ViewHolder> {

    private ChapterActivity context;
    private List<Integer> list = new ArrayList<>();
    private LayoutInflater mInflater;
    PageLoader mPageLoader;
    ReadSettingDialog readSettingDialog;
    BgDialog bgDialog;

    public BgAdapter(ReadSettingDialog readSettingDialog, PageLoader mPageLoader, ChapterActivity context, List<Integer> list) {
        this.context = context;
        this.readSettingDialog = readSettingDialog;
        this.list = list;
        this.mPageLoader = mPageLoader;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_read_bg, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        // The image view is looked up once here and kept on the holder, so binding does not search
        // the view tree again.
        viewHolder.mReadBg = view.findViewById(R.id.read_bg_view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.mReadBg.setImageResource(list.get(position));
        holder.mReadBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The last entry opens the custom-background dialog. With 5 tiles, position 4
                // opens it and positions 0 to 3 set a background.
                if (position == list.size() - 1) {
                    // Created on the first tap of the last tile and kept for later taps.
                    if (bgDialog == null) {
                        bgDialog = new BgDialog(context, mPageLoader);
                    }
                    readSettingDialog.dismiss();
                    bgDialog.show();
                } else {
                    mPageLoader.setBg(1, position);
                    BgAdapter.this.notifyDataSetChanged();
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mReadBg;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
