/*
 * Shows one page of a MyWebsite list in a grid: the page is the window of mPagerSize items that
 * starts at mIndex * mPagerSize in the shared list. The list's last item is drawn as an add tile.
 * Every other item shows its name, its first character over a random colour, and a delete icon
 * when isShowDel is set. Positions from the grid are page-relative and are turned into list
 * indexes in getItem, getItemId and getView.
 */
package com.jallavik.pocketbook.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jallavik.pocketbook.R;
import com.jallavik.pocketbook.bean.MyWebsite;

import java.util.List;
import java.util.Random;

public class MyGridViewWebsiteAdapter extends BaseAdapter {
    private Context context;
    private List<MyWebsite> lists;
    private int mIndex, mPagerSize;
    private boolean isShowDel=false;


    public MyGridViewWebsiteAdapter(Context context, List<MyWebsite> lists, int mIndex, int mPagerSize,boolean isShowDel) {
        this.context = context;
        this.lists = lists;
        this.mIndex = mIndex;
        this.mPagerSize = mPagerSize;
        this.isShowDel=isShowDel;
    }

    @Override
    public int getCount() {
        // Gives a full page when items remain past this page's end, else the remainder; with 10
        // items and page size 8, page 0 shows 8 (10 > 8) and page 1 shows 10 - 8 = 2.
        return lists.size() > ((mIndex + 1) * mPagerSize) ? mPagerSize : (lists.size() - mIndex * mPagerSize);
    }

    @Override
    public MyWebsite getItem(int position) {
        // Maps a page-relative position to a list index; on page 1 with size 8, position 2 becomes
        // index 10.
        return lists.get(mIndex * mPagerSize + position);
    }

    @Override
    public long getItemId(int position) {
        return mIndex * mPagerSize + position;
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated and its views cached in the tag only when no recycled view is passed
        // in.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_website, null);
            holder.tv_name = convertView.findViewById(R.id.tv_name);
            holder.iv_img = convertView.findViewById(R.id.iv_img);
            holder.img_del = convertView.findViewById(R.id.img_delete);
            holder.tv_tit=convertView.findViewById(R.id.tv_tit);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // From here position indexes the whole list, not the page.
        position = position + mIndex * mPagerSize;
        // The last element of the whole list is always drawn as the add tile, so its own name is
        // never shown.
        if (position == lists.size() - 1) {
            holder.tv_name.setText("添加网址");
            holder.iv_img.setImageResource(R.mipmap.icon_link_add);
            holder.img_del.setVisibility(View.GONE);
            holder.tv_tit.setText("");
        } else {
            // Clears any image left on a recycled row before the colour background is applied.
            holder.iv_img.setImageDrawable(null);
            if (isShowDel){
                holder.img_del.setVisibility(View.VISIBLE);
            }else{
                holder.img_del.setVisibility(View.GONE);
            }
            holder.tv_name.setText(lists.get(position).name);
            holder.iv_img.setBackgroundColor(getColor());
            // The tile letter is the name's first character, so the name must be non-empty here.
            holder.tv_tit.setText(lists.get(position).name.substring(0,1));
        }
        return convertView;
    }


    public int getColor() {
        int[] customizedColors = context.getResources().getIntArray(R.array.book_shelf);
        int colorNum = new Random().nextInt(customizedColors.length);
        return customizedColors[colorNum];
    }


    static class ViewHolder {
        private ImageView img_del;
        private SimpleDraweeView iv_img;
        private TextView tv_name,tv_tit;
    }
}
