// Replacement for BaseRecyclerViewAdapterHelper (com.chad.library.adapter.base): one item's views; the
// children named by id pass their clicks to the adapter's child listeners.
package com.chad.library.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    BaseQuickAdapter adapter;

    public BaseViewHolder(View view) {
        super(view);
    }

    public BaseViewHolder setText(int viewId, CharSequence value) {
        TextView view = itemView.findViewById(viewId);
        view.setText(value);
        return this;
    }

    public BaseViewHolder addOnClickListener(int viewId) {
        itemView.findViewById(viewId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapter.onItemChildClickListener != null) {
                    adapter.onItemChildClickListener.onItemChildClick(adapter, v, getLayoutPosition());
                }
            }
        });
        return this;
    }

    public BaseViewHolder addOnLongClickListener(int viewId) {
        itemView.findViewById(viewId).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return adapter.onItemChildLongClickListener != null
                        && adapter.onItemChildLongClickListener.onItemChildLongClick(adapter, v, getLayoutPosition());
            }
        });
        return this;
    }
}
