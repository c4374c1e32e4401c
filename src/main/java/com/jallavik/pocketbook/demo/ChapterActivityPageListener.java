/*
 * Relays PageLoader events to ChapterActivity by reading and writing its fields directly, so those
 * fields must be set before the loader fires any callback. Chapter changes and ad events become
 * Messages on the activity's handlers. Page counts and positions drive the chapter SeekBar. A
 * finished chapter list for a local book is saved to the chapter table.
 */
package com.jallavik.pocketbook.demo;

import android.os.Message;

import com.jallavik.pocketbook.bean.BookChapterBean;
import com.jallavik.pocketbook.manager.BookRepository;
import com.jallavik.pocketbook.view.pages.PageLoader;
import com.jallavik.pocketbook.view.pages.TxtChapter;

import java.util.ArrayList;
import java.util.List;

class ChapterActivityPageListener implements PageLoader.OnPageChangeListener {
  final ChapterActivity activity;

  ChapterActivityPageListener(ChapterActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onChapterChange(int pos) {
    // The position travels as a String in obj, so whatever handles code 7 must parse it back;
    // sendMessage only queues it, and it is handled later.
    Message msg = new Message();
    msg.what = 7;
    msg.obj = "" + pos;
    activity.mHandler.sendMessage(msg);
  }

  @Override
  public void onLoadChapter(List<TxtChapter> chapters, int pos) {
    // The presenter receives both the book and the loader's chapter list, so it can fetch the
    // content these chapters need.
    activity.mPresenter.loadChapter(activity.mCollBook, chapters);

    // The bar is disabled while the chapter is loading or has failed; onPageCountChange and onMax
    // enable it again.
    if (activity.mPageLoader.getPageStatus() == PageLoader.STATUS_LOADING ||
        activity.mPageLoader.getPageStatus() == PageLoader.STATUS_ERROR) {
      activity.mSbChapterProgress.setEnabled(false);

    }
    // 重置 SeekBar 的进度值
    activity.mSbChapterProgress.setProgress(0);
  }

  @Override
  public void onCategoryFinish(List<TxtChapter> chapters) {
    // Only local books are written; each chapter's title is stored as both its name and its url,
    // and insertOrReplaceInTx writes the whole list in one transaction.
    if (activity.mCollBook.getIsLocal()) {
      List<BookChapterBean> dbChapterList = new ArrayList<>();
      for (TxtChapter chapter : chapters) {
        BookChapterBean bookChapter = new BookChapterBean();
        bookChapter.setBookId(chapter.getBookId());
        bookChapter.setName(chapter.getTitle());
        bookChapter.setUrl(chapter.getTitle());
        dbChapterList.add(bookChapter);
      }
      BookRepository.getInstance().getmSession().getBookChapterBeanDao().insertOrReplaceInTx(dbChapterList);
    }
  }

  @Override
  public void onPageCountChange(int count) {
    activity.mSbChapterProgress.setEnabled(true);
  }

  @Override
  public void onPageChange(int pos) {
    // View.post runs the update on the UI thread, so this callback may safely arrive from another
    // thread.
    activity.mSbChapterProgress.post(() -> activity.mSbChapterProgress.setProgress(pos));
  }

  @Override
  public void onMax(int current, int max) {
    activity.mSbChapterProgress.setEnabled(true);
    // Pages are counted from zero, so 10 pages give a max of 9 and progress runs 0 to 9.
    activity.mSbChapterProgress.setMax(max - 1);
    activity.mSbChapterProgress.setProgress(current);
  }

  @Override
  public void onLoadAd(int type, boolean isVisible, float top) {
    Message msg = new Message();
    msg.what = type;
    // The type doubles as the message code, and top is boxed as a Float in obj.
    msg.obj = top;
    activity.handlerLoadAd.sendMessage(msg);
  }

  @Override
  public void onError() {
    activity.errorChapter();
  }

  @Override
  public void noPage() {
    // The dialog's showing state acts as a guard, so saving and parserCateList(bookId, 1) run once
    // until the dialog is dismissed.
    if (!activity.mPageLoader.dialog.isShowing()) {
      //保存阅读
      activity.mPageLoader.saveRecord();
      activity.mPageLoader.dialog.show();
      activity.parserCateList(activity.mCollBook.getBookId(), 1);
    }
  }
}
