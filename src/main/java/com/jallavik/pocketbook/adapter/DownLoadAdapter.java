/*
 * Supplies a DownloadHolder for every view type. BaseListAdapter handles the list, and the holder
 * binds each DownloadTaskBean row.
 */
package com.jallavik.pocketbook.adapter;

import com.jallavik.pocketbook.adapter.view.DownloadHolder;
import com.jallavik.pocketbook.base.BaseListAdapter;
import com.jallavik.pocketbook.bean.download.DownloadTaskBean;

public class DownLoadAdapter extends BaseListAdapter<DownloadTaskBean> {

    @Override
    protected IViewHolder<DownloadTaskBean> createViewHolder(int viewType) {
        return new DownloadHolder();
    }
}
