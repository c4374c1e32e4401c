/*
 * Shows one download task as a list row and deletes the task on request. BaseListAdapter calls
 * createItemView, which keeps the inflated row, and then initView, which finds the row's children.
 * The two must run in that order. onBind then fills the children for each task.
 */
package com.jallavik.pocketbook.adapter.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallavik.pocketbook.R;
import com.jallavik.pocketbook.activity.DownLoadActivity;
import com.jallavik.pocketbook.base.BaseListAdapter;
import com.jallavik.pocketbook.bean.download.DownloadTaskBean;

/**
 * A download task's row: the book, chapters done of the range, the status and a delete button.
 */
public class DownloadHolder implements BaseListAdapter.IViewHolder<DownloadTaskBean> {
    /**
     * Indexed by status: statuses 1 to 5 have labels and index 0 is blank. Any value outside 1–5
     * also shows blank instead of going out of range.
     */
    private static final String[] STATUS = {"", "下载中", "等待中", "已暂停", "下载出错", "已完成"};
    private View mView;
    private TextView tv_name;
    private TextView tv_progress;
    private TextView tv_status;
    private ImageView iv_delete;

    @Override
    public View createItemView(ViewGroup parent) {
        mView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_download, parent, false);
        return mView;
    }

    @Override
    public void initView() {
        tv_name = mView.findViewById(R.id.tv_name);
        tv_progress = mView.findViewById(R.id.tv_progress);
        tv_status = mView.findViewById(R.id.tv_status);
        iv_delete = mView.findViewById(R.id.iv_delete);
    }

    @Override
    public void onBind(final DownloadTaskBean data, int pos) {
        tv_name.setText(data.getBookName());
        // For a current chapter of 3 and a size of 120 this shows "3/120".
        tv_progress.setText(data.getCurrentChapter() + "/" + data.getSize());
        tv_status.setText(data.getStatus() >= 1 && data.getStatus() <= 5 ? STATUS[data.getStatus()] : "");
        iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DownLoadActivity.downLoadActivity.deleteTask(data);
            }
        });
    }

    /**
     * Row taps need nothing here; the adapter's item listener still fires.
     */
    @Override
    public void onClick() {
    }
}
