// Replacement for NetWrapper (com.hss01248.net): finds and keeps the views of one EasyLVAdapter row.
package com.hss01248.net.abslistview;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

public class EasyLVHolder {

    private final SparseArray<View> views = new SparseArray<>();
    private final View convertView;

    public EasyLVHolder(View convertView) {
        this.convertView = convertView;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (V) view;
    }

    public EasyLVHolder setText(int viewId, String text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }
}
