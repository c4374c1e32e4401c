/*
 * Feeds a RecyclerView with File rows. The list passed in is sorted in place by FileComparator,
 * and each row shows the file's name and a human-readable size. In multi mode, a check box mirrors
 * whether the file's absolute path is in a selection set kept by the adapter. A row tap updates
 * that set and reports the row's current adapter position to the listener, which looks up the file
 * itself.
 */
package com.jallavik.pocketbook.view.file.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.jallavik.pocketbook.R;
import com.jallavik.pocketbook.view.file.utils.FileComparator;

import java.io.File;
import java.io.FileFilter;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Rows of files (name and size), sorted by name; in multi mode a tap toggles the row's check box,
 * and the click listener is told the position.
 */
public class PathAdapter extends RecyclerView.Adapter<PathAdapter.PathViewHolder> {
    private List<File> mListData;
    private final Context mContext;
    private final boolean mMultiMode;
    /**
     * Selection is keyed by absolute path, not by position, so it survives a re-sort or a new list
     * from setmListData as long as the same files appear.
     */
    private final Set<String> mChecked = new HashSet<>();
    private int mIconStyle;
    private OnItemClickListener mListener;

    public PathAdapter(List<File> listData, Context context, FileFilter fileFilter, boolean multiMode) {
        mContext = context;
        mMultiMode = multiMode;
        setmListData(listData);
    }

    /**
     * Sorts the caller's list in place rather than a copy, so the caller sees the new order. No
     * notify call is made here, so the caller must refresh the view.
     */
    public void setmListData(List<File> listData) {
        mListData = listData;
        Collections.sort(mListData, new FileComparator());
    }

    public void setmIconStyle(int iconStyle) {
        mIconStyle = iconStyle;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public PathViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PathViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_path, parent, false));
    }

    @Override
    public void onBindViewHolder(final PathViewHolder holder, int position) {
        final File file = mListData.get(position);
        holder.tv_name.setText(file.getName());
        holder.tv_detail.setText(Formatter.formatFileSize(mContext, file.length()));
        holder.cb_choose.setVisibility(mMultiMode ? View.VISIBLE : View.GONE);
        // A recycled holder must have its check state reset from the set; otherwise a box checked
        // for one file would show on another file that reuses the view.
        holder.cb_choose.setChecked(mChecked.contains(file.getAbsolutePath()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set.remove returns false when the path was not selected, so this one call
                // unchecks a selected file, and a false result lets the add select an unselected
                // one. Outside multi mode the set is never touched.
                if (mMultiMode && !mChecked.remove(file.getAbsolutePath())) {
                    mChecked.add(file.getAbsolutePath());
                }
                holder.cb_choose.setChecked(mChecked.contains(file.getAbsolutePath()));
                if (mListener != null) {
                    // getAdapterPosition is read at click time, not when the row was bound, so
                    // insertions made since binding don't shift the reported row. It can be
                    // NO_POSITION (-1) while a layout is pending.
                    mListener.click(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mListData.size();
    }

    static class PathViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name;
        TextView tv_detail;
        CheckBox cb_choose;

        PathViewHolder(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_detail = itemView.findViewById(R.id.tv_detail);
            cb_choose = itemView.findViewById(R.id.cb_choose);
        }
    }

    public interface OnItemClickListener {
        void click(int position);
    }
}
