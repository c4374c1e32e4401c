/*
 * Lists a book's candidate sources, each with a display name, chapter count and latest chapter.
 * The public type field sets the mode: 1 shows edit and delete buttons, a value other than 0 or 1
 * shows a toggle image bound to the book's chosen update source, and the check marker follows each
 * source's isCheck flag. Deleting or successfully editing a source copies the list into a result
 * Intent for the hosting Activity and also broadcasts it with action "source". Edited URLs are
 * checked by a regex, then fetched on a background thread, and the results are posted back through
 * mHandler.
 */
package com.jallavik.pocketbook.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hss01248.net.abslistview.EasyLVAdapter;
import com.hss01248.net.abslistview.EasyLVHolder;
import com.jallavik.pocketbook.R;
import com.jallavik.pocketbook.activity.SourceActivity;
import com.jallavik.pocketbook.bean.BookChapterBean;
import com.jallavik.pocketbook.bean.SourceInfo;
import com.jallavik.pocketbook.bean.page.BookInfo;
import com.jallavik.pocketbook.bean.page.RuleInfo;
import com.jallavik.pocketbook.manager.BookRepository;
import com.jallavik.pocketbook.util.HttpClientUtil;
import com.jallavik.pocketbook.view.EditDialog;
import com.jallavik.pocketbook.view.read.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Source2Adapter extends EasyLVAdapter<SourceInfo> {

    /**
     * Read on each bind; it is a public field with no setter, so a change shows only when rows are
     * rebound.
     */
    public int type = 0;
    /**
     * The book whose update source the toggle images show and change; while it is null the toggle
     * image is left unset and tapping it does nothing.
     */
    BookInfo bookInfo;
    /**
     * Bound to the Looper of the thread that constructs the adapter; the network results are
     * posted back there.
     */
    Handler mHandler = new Handler();


    public Source2Adapter(Context context, List<SourceInfo> list) {
        super(context, list, R.layout.item_source2);
    }

    public void setBookInfo(BookInfo bookInfo) {
        this.bookInfo = bookInfo;
    }

    @Override
    public void convert(EasyLVHolder holder, int position, final SourceInfo sourceBean) {
        TextView tv_name = holder.getView(R.id.tv_name);
        TextView tv_chapter = holder.getView(R.id.tv_chapter);
        TextView tv_check = holder.getView(R.id.tv_check);

        LinearLayout ll_edit = holder.getView(R.id.ll_edit);
        ImageView iv_edit = holder.getView(R.id.iv_edit);
        ImageView iv_del = holder.getView(R.id.iv_del);

        ImageView cb=holder.getView(R.id.cb);
        // Each mode picks which of the check marker, toggle image and edit group is visible, but
        // the check marker's visibility is set again below from isCheck, which overrides this
        // choice in every mode.
        if (type == 0) {
            tv_check.setVisibility(View.VISIBLE);
            cb.setVisibility(View.GONE);
            ll_edit.setVisibility(View.GONE);
        } else if (type == 1) {
            tv_check.setVisibility(View.GONE);
            cb.setVisibility(View.GONE);
            ll_edit.setVisibility(View.VISIBLE);
        } else {
            tv_check.setVisibility(View.GONE);
            cb.setVisibility(View.VISIBLE);
            ll_edit.setVisibility(View.GONE);
        }

        if (bookInfo!=null){
            // A source counts as chosen when the stored update-source text contains its name;
            // contains() is a substring test on the name-plus-URL string.
            if (bookInfo.getUpdataSource()==null||!bookInfo.getUpdataSource().contains(sourceBean.name)){
                cb.setImageResource(R.mipmap.abc_btn_check_to_on_mtrl_000);
            }else{
                cb.setImageResource(R.mipmap.abc_btn_check_to_on_mtrl_015);
            }
        }

        // A stored rule's name is shown in place of the source's raw name when one exists.
        RuleInfo ruleInfo = BookRepository.getInstance().getRuleInfo(sourceBean.name);
        if (ruleInfo!=null){
            tv_name.setText(ruleInfo.getName());
        }else{
            tv_name.setText(sourceBean.name);
        }

        // A null chapter, or the text "null", means loading is still in progress; an empty chapter
        // with size 0 means the refresh failed; anything else shows the count followed by the
        // latest chapter name, for example 120 and that chapter's title.
        if (sourceBean.chapter!=null&&!"null".equals(sourceBean.chapter)){
            if (sourceBean.size==0&&"".equals(sourceBean.chapter)){
                tv_chapter.setText("刷新失败");
            }else{
                tv_chapter.setText("总共" + sourceBean.size + "章   "+"最新:" + sourceBean.chapter);
            }

        }else{
            tv_chapter.setText("刷新中，请稍候...");
        }

        if (sourceBean.isCheck) {
            tv_check.setVisibility(View.VISIBLE);
        } else {
            tv_check.setVisibility(View.GONE);
        }

        iv_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At least one source must remain, and the source named in the book's current site
                // cannot be deleted; otherwise it is removed from mList, the list is redrawn, and
                // the new list is passed back.
                if (mList.size() == 1) {
                    ToastUtils.show("至少留一个源");
                } else {
                    BookInfo bookInfo = BookRepository.getInstance().getBookInfo(sourceBean.bookName, sourceBean.authorl);
                    // getSite() must be non-null whenever the repository returns a book.
                    if (bookInfo != null && bookInfo.getSite().contains(sourceBean.name)) {
                        ToastUtils.show("不能删除当前源");
                    } else {
                        mList.remove(sourceBean);
                        notifyDataSetChanged();
                        // ArrayList is Serializable, so the copy goes through putExtra(String,
                        // Serializable). setResult needs mContext to be the hosting Activity, or
                        // the cast throws.
                        ArrayList<SourceInfo> list = new ArrayList<>(mList);
                        Intent intent = new Intent(mContext, SourceActivity.class);
                        intent.putExtra("source", list);
                        ((Activity) mContext).setResult(100, intent);
                        mContext.sendBroadcast(new Intent().setAction("source").putExtra("source", list));
                    }
                }
            }
        });

        iv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each edit opens a new EditDialog filled with the source's current URL; its
                // confirm and check buttons share the same validation, but only confirm writes
                // back.
                final EditDialog dialog = new EditDialog(mContext);
                dialog.et_url.setText(sourceBean.url);
                dialog.show();

                dialog.tv_sure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dialog.et_url.getText().toString().trim().isEmpty()) {
                            ToastUtils.show("源目录不能为空");
                        } else {
                            // This local lookup hides the bookInfo field for the rest of this
                            // handler, including the background fetch.
                            BookInfo bookInfo = BookRepository.getInstance().getBookInfo(sourceBean.bookName, sourceBean.authorl);
                            if (bookInfo != null && bookInfo.getSite().contains(sourceBean.name)) {
                                ToastUtils.show("不能编辑当前源");
                            } else {
                                Pattern r = Pattern.compile("^([hH][tT]{2}[pP]://|[hH][tT]{2}[pP][sS]://)(([A-Za-z0-9-~]+).)+([A-Za-z0-9-~\\/])+$");
                                Matcher m = r.matcher(dialog.et_url.getText().toString());
                                if (!m.matches()) {
                                    ToastUtils.show("请输入合法的网址");
                                } else {
                                    String[] strArr = dialog.et_url.getText().toString().replace("http://", "").replace("https://", "").split("/");
                                    if (strArr == null || strArr.length == 0) {
                                        ToastUtils.show("请输入合法的网址");
                                    } else {
                                        final ProgressDialog progressDialog = new ProgressDialog(mContext);
                                        progressDialog.setMessage("正在校验网址...");
                                        progressDialog.setCanceledOnTouchOutside(false);
                                        progressDialog.show();
                                        // The chapter fetch runs off the main thread; its result
                                        // is applied through mHandler so the dialogs and the list
                                        // are touched only on the handler's thread.
                                        new Thread() {
                                            @Override
                                            public void run() {
                                                // The trimmed URL, book id, source name and the
                                                // book's author go to HttpClientUtil.execute; a null
                                                // or empty result counts as no catalog found.
                                                final ArrayList<BookChapterBean> bookChapterBeen = HttpClientUtil.execute(dialog.et_url.getText().toString().trim(),
                                                        false, false, 2, sourceBean.bookId, sourceBean.name, bookInfo.getAuthor());

                                                mHandler.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        if (bookChapterBeen == null || bookChapterBeen.size() == 0) {
                                                            dialog.tv_msg.setText("该网址解析不到目录");
                                                        } else {
                                                            // On success the source takes the new URL, the last
                                                            // chapter's name as its latest chapter, and the list
                                                            // length as its count; 350 chapters gives size 350
                                                            // and the 350th chapter's name.
                                                            sourceBean.url = dialog.et_url.getText().toString();
                                                            sourceBean.chapter = bookChapterBeen.get(bookChapterBeen.size() - 1).getName();
                                                            sourceBean.size = bookChapterBeen.size();
                                                            dialog.dismiss();

                                                            notifyDataSetChanged();
                                                            ArrayList<SourceInfo> list = new ArrayList<>(mList);
                                                            Intent intent = new Intent(mContext, SourceActivity.class);
                                                            intent.putExtra("source", list);
                                                            ((Activity) mContext).setResult(100, intent);
                                                            mContext.sendBroadcast(new Intent().setAction("source").putExtra("source", list));
                                                        }
                                                        // The progress dialog closes in both outcomes, while
                                                        // the edit dialog stays open on failure to show the
                                                        // message.
                                                        progressDialog.dismiss();
                                                    }
                                                });
                                            }
                                        }.start();
                                    }
                                }
                            }
                        }
                    }
                });

                // The check button runs the same validation and fetch but only reports the latest
                // chapter in the dialog; it changes neither the source nor the list, and skips the
                // current-source check.
                dialog.tv_jiaoyan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dialog.et_url.getText().toString().trim().isEmpty()) {
                            ToastUtils.show("源目录不能为空");
                        } else {
                            Pattern r = Pattern.compile("^([hH][tT]{2}[pP]://|[hH][tT]{2}[pP][sS]://)(([A-Za-z0-9-~]+).)+([A-Za-z0-9-~\\/])+$");
                            Matcher m = r.matcher(dialog.et_url.getText().toString());
                            if (!m.matches()) {
                                ToastUtils.show("请输入合法的网址");
                            } else {
                                String[] strArr = dialog.et_url.getText().toString().replace("http://", "").replace("https://", "").split("/");
                                if (strArr == null || strArr.length == 0) {
                                    ToastUtils.show("请输入合法的网址");
                                } else {
                                    final ProgressDialog progressDialog = new ProgressDialog(mContext);
                                    progressDialog.setMessage("正在校验网址...");
                                    progressDialog.setCanceledOnTouchOutside(false);
                                    progressDialog.show();
                                    new Thread() {
                                        @Override
                                        public void run() {
                                            // With no local of that name in this handler, bookInfo
                                            // here is the adapter's field, not a repository
                                            // lookup.
                                            final ArrayList<BookChapterBean> bookChapterBeen = HttpClientUtil.execute(dialog.et_url.getText().toString().trim(),
                                                    false, false, 2, sourceBean.bookId, sourceBean.name, bookInfo.getAuthor());

                                            mHandler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (bookChapterBeen == null || bookChapterBeen.size() == 0) {
                                                        dialog.tv_msg.setText("该网址解析不到目录");
                                                    } else {
                                                        dialog.tv_msg.setText("目录:" + bookChapterBeen.get(bookChapterBeen.size() - 1).getName());
                                                    }
                                                    progressDialog.dismiss();
                                                }
                                            });
                                        }
                                    }.start();

                                }
                            }
                        }
                    }
                });

            }
        });

        cb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bookInfo!=null){
                    // Stores a single source as name + "-JallaVik-" + url; tapping the picked
                    // source again clears it, and tapping another source replaces it.
                    if (bookInfo.getUpdataSource()==null||bookInfo.getUpdataSource().equals("")){
                        bookInfo.setUpdataSource(sourceBean.name+"-JallaVik-"+sourceBean.url);
                    }else{
                        if (bookInfo.getUpdataSource().contains(sourceBean.name)){
                            bookInfo.setUpdataSource("");
                        }else{
                            bookInfo.setUpdataSource(sourceBean.name+"-JallaVik-"+sourceBean.url);
                        }
                    }
                    // Rebinds every row so all toggle images reflect the single chosen source.
                    notifyDataSetChanged();
                }
            }
        });
    }

}
