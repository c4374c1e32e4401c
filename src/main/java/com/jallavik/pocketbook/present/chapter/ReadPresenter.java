/*
 * Downloads chapter text for the reader on a background thread and stores it through
 * BookRepository. loadChapter walks the chapters in order and skips any that BookManager reports
 * as cached. It fetches the rest as a plain page when the book's site has no RuleInfo, or through
 * HttpClientUtil.chapter when it has one. The HTML is converted to plain text before it is saved.
 * The view is told only about the chapter at index 0, so the chapter to display first should be at
 * the head of the list.
 */
package com.jallavik.pocketbook.present.chapter;

import android.util.Log;

import com.jallavik.pocketbook.base.BaseGodMvpActivity;
import com.jallavik.pocketbook.base.BasePresenter;
import com.jallavik.pocketbook.bean.ChapterInfoBean;
import com.jallavik.pocketbook.bean.page.BookInfo;
import com.jallavik.pocketbook.bean.page.RuleInfo;
import com.jallavik.pocketbook.interfaces.HtmlInterFace;
import com.jallavik.pocketbook.manager.BookRepository;
import com.jallavik.pocketbook.util.BookManager;
import com.jallavik.pocketbook.util.HttpClientUtil;
import com.jallavik.pocketbook.view.pages.TxtChapter;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

public class ReadPresenter extends BasePresenter<ReadContract.View> {

    private static final String TAG = "ReadPresenter";

    public ReadPresenter(BaseGodMvpActivity context) {

        super(context);
    }


    public void loadChapter(final BookInfo bookInfo, final List<TxtChapter> bookChapters) {
        // A new thread per call keeps network I/O off the caller's thread. On the rule-less path,
        // view callbacks therefore run on this background thread.
        new Thread() {
            @Override
            public void run() {
                Log.e("**********加载正文:", "**********");
                int size = bookChapters.size();
                // A null RuleInfo for the site selects the plain download path below.
                RuleInfo ruleInfo = BookRepository.getInstance().getRuleInfo(bookInfo.site);
                List<ChapterInfoBean> chapterInfos = new ArrayList<>(bookChapters.size());
                ArrayDeque<String> titles = new ArrayDeque<>(bookChapters.size());
                for (int i = 0; i < size; i++) {
                    final TxtChapter bookChapter = bookChapters.get(i);
                    //只下载还没有缓存的章节
                    if (!BookManager.isChapterCached(bookInfo, bookChapter.getTitle())) {
                        String title = titles.poll();
                        if (ruleInfo == null) {
                            String content = HttpClientUtil.getContent(bookChapter.getLink());
                            // An empty body counts as a failed download. Nothing is saved, and
                            // only a failure on chapter 0 is reported to the view.
                            if (!content.equals("")) {
                                ChapterInfoBean chapterInfoBean = new ChapterInfoBean();
                                // Order matters. <p> first becomes a blank line, then numeric
                                // entities such as &#12288; become newlines, then anything from
                                // '<' to '>' with no '<' in between is removed. For example
                                // "a<p>b<br/>c" gives "a\n\nbc"; stripping tags first would lose
                                // the paragraph break.
                                content = content.replaceAll("<p>", "\n\n").replaceAll("&#\\d*;", "\n").replaceAll("<[.[^<]]*>", "");
                                chapterInfoBean.setBody(content);
                                chapterInfoBean.setTitle(bookChapter.getTitle());
                                chapterInfos.add(chapterInfoBean);
                                titles.add(bookChapter.getTitle());
                                BookRepository.getInstance().saveChapterInfo(bookInfo.getName(), bookInfo.getAuthor(), bookChapter.getTitle(), chapterInfoBean.getBody());
                                // Later chapters are saved without notifying the view.
                                if (i == 0 && getView() != null) {
                                    getView().finishChapter();
                                }
                            } else {
                                if (i == 0 && getView() != null) {
                                    getView().errorChapter();
                                }
                            }
                        } else {
                            // The index is copied to a final local so the anonymous callback can
                            // check for chapter 0.
                            final int finalI = i;
                            // A success repeats the same cleanup, save and chapter-0 notice as the
                            // plain path. error() saves nothing and reports only for chapter 0.
                            HttpClientUtil.chapter(ruleInfo, bookChapter.getLink(), new HtmlInterFace<String>() {
                                @Override
                                public void sucesuess(String content) {
                                    ChapterInfoBean chapterInfoBean = new ChapterInfoBean();
                                    chapterInfoBean.setBody(content.replaceAll("<p>", "\n\n").replaceAll("&#\\d*;", "\n").replaceAll("<[.[^<]]*>", ""));
                                    chapterInfoBean.setTitle(bookChapter.getTitle());
                                    chapterInfos.add(chapterInfoBean);
                                    titles.add(bookChapter.getTitle());
                                    BookRepository.getInstance().saveChapterInfo(bookInfo.getName(), bookInfo.getAuthor(), bookChapter.getTitle(), chapterInfoBean.getBody());
                                    if (finalI == 0 && getView() != null) {
                                        getView().finishChapter();
                                    }
                                }

                                @Override
                                public void error() {
                                    if (finalI == 0 && getView() != null) {
                                        getView().errorChapter();
                                    }
                                }

                                @Override
                                public void error(String content) {

                                }

                                @Override
                                public void dissmiss() {

                                }
                            });
                        }
                    } else if (i == 0 && getView() != null) {
                        // If chapter 0 is already cached, it is reported as finished right away
                        // without a download.
                        getView().finishChapter();
                    }
                }
            }
        }.start();
    }

}
