/*
 * Backs a RecyclerView with an internal list and hands each row to an IViewHolder from the
 * subclass. onCreateViewHolder asks for the holder, lets it inflate its view and find its
 * children, and wraps both in a Holder. onBindViewHolder fills the row and sets a click that calls
 * the item listener and then the holder's own onClick.
 */
package com.jallavik.pocketbook.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list; each row's views live in an IViewHolder made by the subclass.
 */
public abstract class BaseListAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<T> mList = new ArrayList<>();
    private OnItemClickListener mListener;

    protected abstract IViewHolder<T> createViewHolder(int viewType);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        IViewHolder<T> holder = createViewHolder(viewType);
        View view = holder.createItemView(parent);
        holder.initView();
        return new Holder<>(view, holder);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Every holder comes from onCreateViewHolder, so the cast to Holder holds.
        final IViewHolder<T> iHolder = ((Holder<T>) holder).holder;
        iHolder.onBind(getItem(position), position);
        // The click keeps the position from bind time until the row is bound again.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(v, position);
                }
                iHolder.onClick();
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public void addItems(List<T> items) {
        mList.addAll(items);
        notifyDataSetChanged();
    }

    public T getItem(int position) {
        return mList.get(position);
    }

    /**
     * Returns the list itself, so changes made through it skip any notify call.
     */
    public List<T> getItems() {
        return mList;
    }

    /**
     * Removes the first equal item. Unlike addItems, this and clear do not notify, so the caller
     * must, or rows and their click positions stay old.
     */
    public void removeItem(T item) {
        mList.remove(item);
    }

    public void clear() {
        mList.clear();
    }

    public interface IViewHolder<T> {
        View createItemView(ViewGroup parent);

        void initView();

        void onBind(T data, int pos);

        void onClick();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private static class Holder<T> extends RecyclerView.ViewHolder {
        final IViewHolder<T> holder;

        Holder(View itemView, IViewHolder<T> holder) {
            super(itemView);
            this.holder = holder;
        }
    }
}
