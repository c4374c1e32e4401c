package com.jallavik.pocketbook;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.jallavik.pocketbook.bean.BookChapterBean;
import com.jallavik.pocketbook.bean.download.DownloadTaskBean;
import com.jallavik.pocketbook.bean.page.BookInfo;
import com.jallavik.pocketbook.bean.page.RuleInfo;
import com.jallavik.pocketbook.interfaces.HtmlInterFace;
import com.jallavik.pocketbook.manager.BookRepository;
import com.jallavik.pocketbook.util.BookManager;
import com.jallavik.pocketbook.util.HttpClientUtil;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads the chapters of a book for offline reading, one task at a time on a worker thread.
 * Task statuses: 1 downloading, 2 waiting, 3 paused, 4 error, 5 finished; each change is kept in
 * the database and reported to the listener on the main thread, with the task's index in the list
 * getDownloadTaskList returned. New tasks come from DownLoaderUtils through the tag "downLoad".
 * A task's currentChapter is the index of the next chapter to fetch, its size the index it ends at.
 */
public class DownloadService extends Service {

    public interface IDownloadManager {
        List<DownloadTaskBean> getDownloadTaskList();

        void setOnDownloadListener(OnDownloadListener listener);

        void setDownloadStatus(String taskName, int status);

        void clearTask();

        void removeTask(DownloadTaskBean bean);
    }

    public interface OnDownloadListener {
        /** With status 1, msg is the current chapter as decimal text. */
        void onDownloadChange(int pos, int status, String msg);

        void onDownloadResponse(int pos, int status);
    }

    /**
     * Main thread, worker and binder callers all use it; loops iterate a snapshot, so removing
     * inside them doesn't throw.
     */
    private final List<DownloadTaskBean> mDownloadTaskList = new CopyOnWriteArrayList<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * One worker: tasks run in the order queued, and a queued task stays at 2 till its turn.
     */
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    private OnDownloadListener mListener;

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored tasks are listed, not started.
        mDownloadTaskList.addAll(BookRepository.getInstance().getmSession().getDownloadTaskBeanDao().loadAll());
        EventBus.getDefault().register(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new TaskBuilder();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        mExecutor.shutdownNow();
    }

    /** A new task for a book replaces the book's old one, as its row in the database does. */
    @Subscriber(tag = "downLoad")
    public synchronized void addTask(DownloadTaskBean bean) {
        // Setting 3 under this lock makes a queued run of the old task skip, and a running one
        // stop after its current chapter.
        for (DownloadTaskBean task : mDownloadTaskList) {
            if (task.getTaskName().equals(bean.getTaskName())) {
                task.setStatus(3);
                mDownloadTaskList.remove(task);
            }
        }
        mDownloadTaskList.add(bean);
        if (bean.getStatus() == 2) {
            execute(bean);
        }
    }

    private void execute(final DownloadTaskBean bean) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                download(bean);
            }
        });
    }

    /**
     * On the worker thread. A task paused or removed while it waited is skipped; one paused (or
     * queued again) during a fetch keeps that status, checked under the lock setDownloadStatus takes.
     */
    private void download(DownloadTaskBean bean) {
        BookRepository repository = BookRepository.getInstance();
        BookInfo book = repository.getBookInfo(bean.getId());
        List<BookChapterBean> chapters = repository.getBookChaptersInRxs(bean.getBookId(), bean.getSite());
        // 0 or past the last chapter means to the end: with 120 chapters, end 0 or 200 gives 120,
        // end 50 gives 50.
        int end = bean.getEnd() == 0 || bean.getEnd() > chapters.size() ? chapters.size() : bean.getEnd();
        synchronized (this) {
            if (bean.getStatus() != 2 || !mDownloadTaskList.contains(bean)) {
                return;
            }
            if (book == null) {
                response(bean, 4);
                return;
            }
            bean.setSize(end);
            // Start 10 with current 0 gives 10; with current 25, 25.
            bean.setCurrentChapter(Math.max(bean.getCurrentChapter(), bean.getStart()));
            change(bean, 1);
        }
        RuleInfo ruleInfo = repository.getRuleInfo(bean.getSite());
        for (int i = bean.getCurrentChapter(); i < end; i++) {
            BookChapterBean chapter = chapters.get(i);
            // Cached chapters count as progress without a fetch.
            if (!BookManager.isChapterCached(book, chapter.getName())) {
                String body = fetch(ruleInfo, chapter.getUrl());
                // currentChapter still points at the failed chapter, so queuing again retries it.
                if (body == null) {
                    finish(bean, 4);
                    return;
                }
                repository.saveChapterInfo(book.getName(), book.getAuthor(), chapter.getName(), body);
            }
            synchronized (this) {
                // Paused or queued again during the fetch: keep the status that was set.
                if (bean.getStatus() != 1) {
                    return;
                }
                bean.setCurrentChapter(i + 1);
                change(bean, 1);
            }
        }
        finish(bean, 5);
    }

    /** Ends a running task; one paused or queued again meanwhile keeps its status. */
    private synchronized void finish(DownloadTaskBean bean, int status) {
        if (bean.getStatus() == 1) {
            response(bean, status);
        }
    }

    /** A chapter's text by the site's rule, or by the generic parser when the site has none; null when it failed. */
    private String fetch(RuleInfo ruleInfo, String url) {
        // Only a callback made before chapter() returns is seen.
        final String[] body = new String[1];
        if (ruleInfo == null) {
            String content = HttpClientUtil.getContent(url);
            if (!content.equals("")) {
                body[0] = content;
            }
        } else {
            HttpClientUtil.chapter(ruleInfo, url, new HtmlInterFace<String>() {
                @Override
                public void sucesuess(String content) {
                    body[0] = content;
                }

                @Override
                public void error() {
                }

                @Override
                public void error(String content) {
                }

                @Override
                public void dissmiss() {
                }
            });
        }
        // <p> turns into a blank line before tags are stripped, else the breaks would go with
        // them.
        return body[0] == null ? null : body[0].replaceAll("<p>", "\n\n").replaceAll("&#\\d*;", "\n").replaceAll("<[.[^<]]*>", "");
    }

    private void change(final DownloadTaskBean bean, final int status) {
        bean.setStatus(status);
        BookRepository.getInstance().getmSession().getDownloadTaskBeanDao().update(bean);
        // Captured now; the worker may advance before the post runs.
        final String msg = "" + bean.getCurrentChapter();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Index looked up when the post runs; -1 if the task left the list meanwhile.
                if (mListener != null) {
                    mListener.onDownloadChange(mDownloadTaskList.indexOf(bean), status, msg);
                }
            }
        });
    }

    private void response(final DownloadTaskBean bean, final int status) {
        bean.setStatus(status);
        BookRepository.getInstance().getmSession().getDownloadTaskBeanDao().update(bean);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                int pos = mDownloadTaskList.indexOf(bean);
                if (mListener != null && pos >= 0) {
                    mListener.onDownloadResponse(pos, status);
                }
            }
        });
    }

    class TaskBuilder extends Binder implements IDownloadManager {

        @Override
        public List<DownloadTaskBean> getDownloadTaskList() {
            // The live list; callback positions index it.
            return mDownloadTaskList;
        }

        @Override
        public void setOnDownloadListener(OnDownloadListener listener) {
            mListener = listener;
        }

        /** 3 pauses a task (a running one stops after its current fetch), 2 queues it again. */
        @Override
        public void setDownloadStatus(String taskName, int status) {
            // Same lock as the worker's checks, so a status change never falls between a check and
            // the step it guards.
            synchronized (DownloadService.this) {
                for (DownloadTaskBean bean : mDownloadTaskList) {
                    if (bean.getTaskName().equals(taskName)) {
                        change(bean, status);
                        if (status == 2) {
                            // A run still fetching sees 2 and stops after that chapter; the new
                            // run continues from currentChapter.
                            execute(bean);
                        }
                        return;
                    }
                }
            }
        }

        @Override
        public void clearTask() {
            // Memory only; database rows stay, and waiting runs are skipped.
            mDownloadTaskList.clear();
        }

        @Override
        public void removeTask(DownloadTaskBean bean) {
            // Matched by name, not identity.
            for (DownloadTaskBean task : mDownloadTaskList) {
                if (task.getTaskName().equals(bean.getTaskName())) {
                    mDownloadTaskList.remove(task);
                }
            }
        }
    }
}
