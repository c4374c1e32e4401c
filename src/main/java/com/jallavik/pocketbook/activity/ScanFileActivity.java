/*
 * Scans external storage for .txt files on a background thread and lets the user pick some to add
 * to the bookshelf. dealFirstTask shows a ScanDialog and starts the walk in getTxtFiles. Each
 * match is recorded in mFileMap and posted as a TXT message to the main-thread handler, which
 * appends it to list, builds the adapter on the first hit and updates the counts. The isOpen flag
 * is shared between threads: the dialog's button clears it to stop the walk, and tv_back sets it
 * again before a rescan. Tapping items toggles their paths in mSelectedPaths, and the add button
 * turns them into BookInfo records saved through BookRepository.
 */
package com.jallavik.pocketbook.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.jallavik.pocketbook.R;
import com.jallavik.pocketbook.base.BaseGodMvpActivity;
import com.jallavik.pocketbook.base.BasePresenter;
import com.jallavik.pocketbook.bean.page.BookInfo;
import com.jallavik.pocketbook.manager.BookRepository;
import com.jallavik.pocketbook.service.FileService;
import com.jallavik.pocketbook.util.StringUtils;
import com.jallavik.pocketbook.util.ToastUtils;
import com.jallavik.pocketbook.view.dialog.ScanDialog;
import com.jallavik.pocketbook.view.file.adapter.PathAdapter;
import com.jallavik.pocketbook.view.file.filter.LFileFilter;
import com.jallavik.pocketbook.view.file.widget.EmptyRecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ScanFileActivity extends BaseGodMvpActivity {

    /**
     * The what code of found-file messages, the only code the handler acts on.
     */
    private static final int TXT = 1;
    private static final int ALL = 2;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.iv_back)
    ImageView iv_back;
    /**
     * Files found so far. Only the main thread touches it: the handler appends to it, and the item
     * click listener indexes it by adapter position.
     */
    List<File> list = new ArrayList<>();

    private PathAdapter mPathAdapter;
    @BindView(R.id.recylerview)
    EmptyRecyclerView mRecylerView;
    LFileFilter mFilter;
    @BindView(R.id.empty_view)
    View mEmptyView;
    @BindView(R.id.ll_bottom)
    LinearLayout ll_bottom;
    @BindView(R.id.btn_addbook)
    TextView mBtnAddBook;
    /**
     * Absolute paths of the files the user has ticked. A path appears at most once because a click
     * removes it if it is already present.
     */
    private ArrayList<String> mSelectedPaths = new ArrayList<String>();
    ScanDialog dialog;
    @BindView(R.id.tv_back)
    TextView tv_back;
    TextView tv_msg;

    //子线程中
    public boolean isOpen = true;

    @BindView(R.id.tv_path)
    TextView tv_path;

    /**
     * Running number of posted matches, incremented on the scan thread before each message is
     * sent.
     */
    private int fileCount;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_scan_file;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        tv_title.setText("扫描本地书籍");
        iv_back.setVisibility(View.VISIBLE);
        mPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        // The filter handed to PathAdapter accepts the txt extension.
        mFilter = new LFileFilter(new String[]{"txt"});
        dealFirstTask();
    }

    @Override
    protected void onEvent() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rescan: re-enable the walk, drop the selection, hide the bottom bar and empty
                // list, then start over. The existing adapter is kept and receives the refilled
                // list through setmListData.
                isOpen = true;
                mSelectedPaths.clear();
                ll_bottom.setVisibility(View.GONE);
                list.clear();
                dealFirstTask();
            }
        });
        mBtnAddBook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds File objects from the ticked paths, converts them, saves the result, and
                // reports the number of ticked files before closing. The conversion skips files
                // that no longer exist and books that are already stored.
                List<File> lists = new ArrayList<>();
                for (String path : mSelectedPaths) {
                    File file = new File(path);
                    lists.add(file);
                }
                List<BookInfo> books = convertCollBook(lists);
                BookRepository.getInstance().saveBookInfos(books);
                ToastUtils.showSingleToast("成功加入书架:" + lists.size() + "本");
                finish();
            }
        });
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    /**
     * The dialog is assigned before the thread starts, so the dismiss at the end of the scan
     * always finds it.
     */
    private void dealFirstTask() {
        dialog = new ScanDialog(this, "正在扫描txt文件，已扫描到0本");
        // Clearing isOpen makes the scan thread stop at its next check. The thread still dismisses
        // the dialog and starts FileService afterwards.
        dialog.tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isOpen = false;
                dialog.dismiss();
            }
        });
        dialog.show();
        new Thread() {
            @Override
            public void run() {
                // A fresh map is created for each scan, on the scan thread, before the walk fills
                // it.
                mFileMap = new HashMap<String, String>();
                getTxtFiles(Environment.getExternalStorageDirectory().getPath());
                // Runs once the walk returns, whether it finished or was cancelled; FileService is
                // started after it.
                dialog.dismiss();
                Intent intent = new Intent();
                intent.setClass(ScanFileActivity.this, FileService.class);
                startService(intent);
            }
        }.start();
    }

    String mPath;
    /**
     * Maps file name to path for each match. A later file with the same name overwrites the
     * earlier path.
     */
    private HashMap<String, String> mFileMap;


    /**
     * 遍历在一个文件夹下的所有的目标文件
     *
     * @param dir 从手机全部路径下进行遍历该目录下的所有文件
     */
    private void getTxtFiles(String dir) {
        // Breadth-first walk. The first loop handles the entries directly under dir and queues its
        // subdirectories; the while loop then takes directories from the front of the queue and
        // adds their subdirectories at the back, so shallower folders are scanned first. Each file
        // whose name ends in .txt and does not start with a dot is recorded with dealFile and
        // posted with sendTxtMessage.
        LinkedList<File> list = new LinkedList<File>();
        File fileDir = new File(dir);
        // listFiles returns null when dir cannot be listed, for example when it is unreadable or
        // not a directory, and the scan then finds nothing.
        File[] file = fileDir.listFiles();
        if (file == null) {
            return;
        }
        for (int i = 0; (i < file.length); i++) {
            // Once isOpen is false, this loop keeps iterating the remaining top-level entries but
            // processes none of them.
            if (isOpen) {
                if (file[i].isDirectory()) {
                    list.add(file[i]);
                } else {
                    if (file[i].getName().startsWith(".")) {
                        continue;
                    }
                    if (file[i].getName().endsWith(".txt")) {
                        Log.e("length=======1" + file[i].getName(), file[i].length() + "");
                        dealFile(file[i]);
                        sendTxtMessage(file[i]);
                    }
                }
            }
        }
        File tmp;
        while (!list.isEmpty()) {
            if (isOpen) {
                tmp = list.removeFirst();//首个目录
                if (tmp.isDirectory()) {
                    file = tmp.listFiles();
                    // An unlistable subdirectory is skipped, and the walk goes on with the next
                    // queued one.
                    if (file == null) continue;
                    for (int i = 0; (i < file.length); i++) {
                        if (file[i].isDirectory()) {
                            list.add(file[i]);//目录压入末尾，以后会再次循环
                        } else {
                            if (file[i].getName().startsWith(".")) {
                                continue;
                            }
                            if (file[i].getName().endsWith(".txt")) {
                                Log.e("length=======2" + file[i].getName(), file[i].length() + "");
                                dealFile(file[i]);
                                sendTxtMessage(file[i]);
                            }
                        }
                    }
                } else {
                    // A queued entry that no longer reports as a directory is kept only if its
                    // name starts with a dot, ends in .txt and contains a CJK character, such as
                    // .小说.txt.
                    if (tmp.getName().startsWith(".") && tmp.getName().endsWith(".txt")) {
                        if (isContainChinese(tmp.getName())) {
                            Log.e("length=======3" + tmp.getName(), tmp.length() + "");
                            dealFile(tmp);
                            sendTxtMessage(tmp);
                        }
                    }
                }
            } else {
                // 扫描被取消
                break;
            }
        }
    }

    /**
     * Returns true when str holds at least one character in U+4E00–U+9FA5, the CJK Unified
     * Ideographs block: 第一章.txt gives true and chapter1.txt gives false. The pattern is compiled
     * on every call.
     */
    public boolean isContainChinese(String str) {

        Pattern p = Pattern.compile("[\u4E00-\u9FA5]");
        Matcher m = p.matcher(str);
        if (m.find()) {
            return true;
        } else{

            return false;
        }
    }

    /**
     * Hands each found file to the main-thread handler, since views may only be updated there.
     * arg1 takes the incremented fileCount, so the first match carries 1.
     */
    private void sendTxtMessage(File file) {
        Message msg = new Message();
        msg.what = TXT;
        msg.arg1 = ++fileCount;
        msg.obj = file;
        handler.sendMessage(msg);
    }

    private void dealFile(File file) {
        mFileMap.put(file.getName(), file.getPath());
    }

    /**
     * Created while the activity is constructed on the main thread, so it binds to the main looper
     * and handleMessage runs there.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case TXT:
                    // Appends to the activity's list field, not to the local queue in getTxtFiles.
                    list.add((File) msg.obj);
                    // The first found file sets up the RecyclerView with a vertical layout, the
                    // adapter over list, icon style 1 and the empty view. Later files only pass
                    // list again and refresh the adapter.
                    if (mPathAdapter == null) {
                        mPathAdapter = new PathAdapter(list, ScanFileActivity.this, mFilter, true);
                        mRecylerView.setLayoutManager(new LinearLayoutManager(ScanFileActivity.this, LinearLayoutManager.VERTICAL, false));
                        mPathAdapter.setmIconStyle(1);
                        mRecylerView.setAdapter(mPathAdapter);
                        mRecylerView.setmEmptyView(mEmptyView);
                        mPathAdapter.setOnItemClickListener(new PathAdapter.OnItemClickListener() {
                            @Override
                            public void click(int position) {
                                // Tapping toggles the file's absolute path in the selection. The
                                // bottom bar stays visible while at least one file is ticked, so
                                // two ticked files show 加入书架( 2 ).
                                if (mSelectedPaths.contains(list.get(position).getAbsolutePath())) {
                                    mSelectedPaths.remove(list.get(position).getAbsolutePath());
                                } else {
                                    mSelectedPaths.add(list.get(position).getAbsolutePath());
                                }
                                if (mSelectedPaths.size() > 0) {
                                    ll_bottom.setVisibility(View.VISIBLE);
                                    mBtnAddBook.setText("加入书架( " + mSelectedPaths.size() + " )");
                                } else {
                                    ll_bottom.setVisibility(View.GONE);
                                }
                            }
                        });
                    } else {

                        mPathAdapter.setmListData(list);
                        mPathAdapter.notifyDataSetChanged();
                    }
                    // Both counters use list.size(), and each update is skipped if its text view
                    // is null.
                    if (dialog.tv_msg != null) {
                        dialog.tv_msg.setText("正在扫描txt文件，已扫描到" + list.size() + "本");
                    }
                    if (tv_path != null) {
                        tv_path.setText("共扫描到" + list.size() + "本");
                    }
                    break;
            }
        }
    };


    /**
     * Turns files into new local, collected BookInfo records keyed by absolute path. Files that no
     * longer exist are skipped, so the result may be shorter than the input.
     */
    private List<BookInfo> convertCollBook(List<File> files) {
        List<BookInfo> collBooks = new ArrayList<>(files.size());
        for (File file : files) {
            if (!file.exists()) {
                continue;
            }
            BookInfo collBook = new BookInfo();
            collBook.setIsLocal(true);
            collBook.setBookId(file.getAbsolutePath());
            // Name and author both become the file name with every .txt removed, so 三体.txt gives
            // 三体 for both.
            collBook.setName(file.getName().replace(".txt", ""));
            collBook.setAuthor(file.getName().replace(".txt", ""));
            collBook.setLastChapter("开始阅读");
            collBook.setIsCollected(true);
            // lastRead is stamped with the current time in the yyyy-MM-dd'T'HH:mm:ss pattern.
            collBook.setLastRead(StringUtils.dateConvert(System.currentTimeMillis(), "yyyy-MM-dd'T'HH:mm:ss"));
            //判断是否收藏
            BookInfo bookInfo = BookRepository.getInstance()
                    .getBookInfo(collBook.getName(), collBook.getAuthor());
            // Only books with no stored record under the same name and author are returned, so
            // adding the same file again creates no duplicate.
            if (bookInfo == null) {
                collBooks.add(collBook);
            }
        }
        return collBooks;
    }
}
