/*
 * Shows the download task list held by DownloadService and lets the user pause, resume, remove or
 * clear tasks. onInitView binds the service. Once it connects, the adapter is filled from the
 * service's task list and the activity registers itself as the download listener; after that,
 * onDownloadChange and onDownloadResponse update rows by position. Removing or clearing acts
 * through mService, the adapter and the DownloadTaskBean DAO together, so the service list, the
 * rows on screen and the stored tasks change in step. A public static field holds the live
 * instance.
 */
package com.jallavik.pocketbook.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.jallavik.pocketbook.DownloadService;
import com.jallavik.pocketbook.R;
import com.jallavik.pocketbook.adapter.DownLoadAdapter;
import com.jallavik.pocketbook.base.BaseGodMvpActivity;
import com.jallavik.pocketbook.base.BaseListAdapter;
import com.jallavik.pocketbook.base.BasePresenter;
import com.jallavik.pocketbook.bean.download.DownloadTaskBean;
import com.jallavik.pocketbook.manager.BookRepository;
import com.jallavik.pocketbook.view.itemdecoration.DividerItemDecoration;

public class DownLoadActivity extends BaseGodMvpActivity implements DownloadService.OnDownloadListener {
    /**
     * The static field holds the open instance; onDestroy clears it.
     */
    public static DownLoadActivity downLoadActivity;
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_right)
    TextView tv_right;
    @BindView(R.id.refresh_rv_content)
    RecyclerView mRvContent;
    DownLoadAdapter mDownloadAdapter;
    private DownloadService.IDownloadManager mService;
    private ServiceConnection mConn;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_down_load;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        // Set here and cleared in onDestroy only while it still refers to this instance.
        downLoadActivity = this;
        tv_title.setText("下载任务");
        tv_right.setText("清空任务");
        iv_back.setVisibility(View.VISIBLE);
        tv_right.setVisibility(View.VISIBLE);
        mDownloadAdapter = new DownLoadAdapter();
        mRvContent.addItemDecoration(new DividerItemDecoration(this));
        mRvContent.setLayoutManager(new LinearLayoutManager(this));
        mRvContent.setAdapter(mDownloadAdapter);
        mConn = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // mService stays null until this callback runs, so the handlers that call it
                // depend on the connection having completed; deleteTask checks for this.
                mService = (DownloadService.IDownloadManager) service;
                mDownloadAdapter.addItems(mService.getDownloadTaskList());
                // The listener is registered after addItems, so the positions the service reports
                // refer to rows already in the adapter.
                mService.setOnDownloadListener(DownLoadActivity.this);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        Intent intent = new Intent(this, DownloadService.class);
        bindService(intent, mConn, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onEvent() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mDownloadAdapter.setOnItemClickListener(new BaseListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                DownloadTaskBean bean = mDownloadAdapter.getItem(position);
                // Statuses 1 and 2 are sent to 3, and statuses 3 and 4 are sent to 2, so a tap
                // toggles a task between the two. Any other status is ignored.
                switch (bean.getStatus()) {
                    case 1:
                        mService.setDownloadStatus(bean.getTaskName(), 3);
                        //暂停
                        break;
                    case 2:
                        mService.setDownloadStatus(bean.getTaskName(), 3);
                        //暂停
                        break;
                    case 3:
                        mService.setDownloadStatus(bean.getTaskName(), 2);
                        //开始
                        break;
                    case 4:
                        mService.setDownloadStatus(bean.getTaskName(), 2);
                        break;
                }
            }
        });

        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no rows there is nothing to stop or delete.
                if (mDownloadAdapter.getItems() == null || mDownloadAdapter.getItems().size() == 0) {
                    return;
                }
                // Every task is first set to status 3; then the service's task list is cleared,
                // every stored task row is deleted and the adapter is emptied.
                for (DownloadTaskBean info : mDownloadAdapter.getItems()) {
                    mService.setDownloadStatus(info.getTaskName(), 3);
                }
                mService.clearTask();
                BookRepository.getInstance().getmSession().getDownloadTaskBeanDao().deleteAll();
                mDownloadAdapter.clear();
                mDownloadAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared only if it still holds this instance, so a newer screen that has already
        // replaced the static field keeps it.
        if (downLoadActivity == this) {
            downLoadActivity = null;
        }
        // Unbinding does not stop the download service itself, because it was bound with
        // BIND_AUTO_CREATE. It stops reporting to this screen, whose rows no longer follow its list.
        if (mService != null) {
            mService.setOnDownloadListener(null);
        }
        unbindService(mConn);
    }

    @Override
    public void onDownloadChange(int pos, int status, String msg) {
        // Callbacks that arrive before the list has rows are dropped, so no position is read from
        // an empty adapter.
        if (mDownloadAdapter == null || mDownloadAdapter.getItems() == null || mDownloadAdapter.getItems().size() == 0) {
            return;
        }
        // A negative position is ignored. For status 1 the message carries the current chapter as
        // a decimal string, so msg "12" sets currentChapter to 12; other statuses only change the
        // status.
        if (pos >= 0) {
            DownloadTaskBean bean = mDownloadAdapter.getItem(pos);
            bean.setStatus(status);
            if (1 == status) {
                bean.setCurrentChapter(Integer.valueOf(msg));
            }
            mDownloadAdapter.notifyItemChanged(pos);
        }
    }

    @Override
    public void onDownloadResponse(int pos, int status) {
        if (mDownloadAdapter == null || mDownloadAdapter.getItems() == null || mDownloadAdapter.getItems().size() == 0) {
            return;
        }
        // Sets the row at pos to the reported status and redraws only that row.
        DownloadTaskBean bean = mDownloadAdapter.getItem(pos);
        bean.setStatus(status);
        mDownloadAdapter.notifyItemChanged(pos);
    }

    public void deleteTask(DownloadTaskBean bean) {
        // Nothing happens until the service is bound. The matching row is found by id, and its
        // task is set to status 3 (the loop stops at the first match). The task is then removed
        // from the service, the adapter and the stored table.
        if (mService != null) {
            for (DownloadTaskBean info : mDownloadAdapter.getItems()) {
                if (info.getId().equals(bean.getId())) {
                    //暂停任务
                    mService.setDownloadStatus(info.getTaskName(), 3);
                    break;
                }
            }
            mService.removeTask(bean);
            mDownloadAdapter.removeItem(bean);
            mDownloadAdapter.notifyDataSetChanged();
            BookRepository.getInstance().getmSession().getDownloadTaskBeanDao().delete(bean);
        }

    }
}
