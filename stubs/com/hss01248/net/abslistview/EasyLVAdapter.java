// Replacement for NetWrapper (com.hss01248.net): a ListView adapter that inflates one layout per row and lets the subclass fill it.
package com.hss01248.net.abslistview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class EasyLVAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected List<T> mList;
    private final int layoutId;

    public EasyLVAdapter(Context context, List<T> list, int layoutId) {
        this.mContext = context;
        this.mList = list;
        this.layoutId = layoutId;
    }

    public abstract void convert(EasyLVHolder holder, int position, T item);

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        EasyLVHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
            holder = new EasyLVHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (EasyLVHolder) convertView.getTag();
        }
        convert(holder, position, getItem(position));
        return convertView;
    }

    public void setmList(List<T> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    public List<T> getmList() {
        return mList;
    }

    public void add(T item) {
        mList.add(item);
        notifyDataSetChanged();
    }
}
