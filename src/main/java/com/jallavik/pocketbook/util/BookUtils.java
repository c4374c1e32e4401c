/*
 * Syncs the user's bookshelf with cloud storage in both directions and supplies the stream helpers
 * that sync needs. updataBook posts the shelf as JSON to the app server. updataByLocal turns the
 * collected books, saved websites and purify/replace rules into three JSON files, zips them and
 * uploads the archive to OSS under a per-user key. updataByNet downloads that same key, unpacks it
 * and passes each entry to a parser that writes into BookRepository. Both directions use the
 * comma-joined Source string of "site-JallaVik-url" entries, and getBookId pulls a book id out of
 * a URL with the site's rule. Each public sync method does nothing when BookRepository has no
 * user.
 */
package com.jallavik.pocketbook.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.hss01248.net.wrapper.HttpUtil;
import com.hss01248.net.wrapper.MyNetListener;
import com.jallavik.pocketbook.MyApplication;
import com.jallavik.pocketbook.bean.BookData;
import com.jallavik.pocketbook.bean.BookRecordBean;
import com.jallavik.pocketbook.bean.BookSource;
import com.jallavik.pocketbook.bean.MyWebsite;
import com.jallavik.pocketbook.bean.PurifyAndReplace;
import com.jallavik.pocketbook.bean.User;
import com.jallavik.pocketbook.bean.WebData;
import com.jallavik.pocketbook.bean.page.BookInfo;
import com.jallavik.pocketbook.bean.page.RuleInfo;
import com.jallavik.pocketbook.contant.Constant;
import com.jallavik.pocketbook.manager.BookRepository;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

public class BookUtils {

    /**
     * Called only from the success handler of the save request, after the server's response has
     * been shown as a toast.
     */
    public interface UpdataBookListener {
        public void onSuccess();
    }

    /**
     * Requires a logged-in user; without one, no request is sent and the listener is never called.
     * A null or empty list still posts the same request, with an empty data value.
     */
    public static void updataBook(List<BookInfo> bookInfos, final UpdataBookListener updataBookListener) {
        User user = BookRepository.getInstance().getUser();
        if (user != null) {
            if (bookInfos != null && bookInfos.size() > 0) {
                Gson gson = new Gson();
                // A JSON copy of the books is trimmed, so the caller's books keep their chapters.
                JsonArray books = gson.toJsonTree(bookInfos).getAsJsonArray();
                for (JsonElement bookInfo : books) {
                    bookInfo.getAsJsonObject().remove("bookChapterList");
                }
                String json = gson.toJson(books);
                Log.e("上传书籍数据", json);
                HttpUtil.buildStringRequest("/cloud/save")
                        .addParam("key", "updataBooks")
                        .addParam("data", json)
                        .addParam("user_id", user.getUserid())
                        .setCacheMode(1)
                        .callback(new MyNetListener<String>() {
                            @Override
                            public void onSuccess(String response, String data, boolean fromCache) {
                                // The toast shows the server's raw response text, not a fixed
                                // message.
                                ToastUtils.showSingleToast(response);
                                Log.e("上传书籍数据返回值", response);
                                if (updataBookListener != null) {
                                    updataBookListener.onSuccess();
                                }
                            }
                        }).postAsync();
            } else {
                // Same request as the branch above, but the data parameter is empty because there
                // are no books to serialise.
                HttpUtil.buildStringRequest("/cloud/save")
                        .addParam("key", "updataBooks")
                        .addParam("data", "")
                        .addParam("user_id", user.getUserid())
                        .setCacheMode(1)
                        .callback(new MyNetListener<String>() {
                            @Override
                            public void onSuccess(String response, String data, boolean fromCache) {
                                ToastUtils.showSingleToast(response);
                                Log.e("上传书籍数据返回值", response);
                                if (updataBookListener != null) {
                                    updataBookListener.onSuccess();
                                }
                            }
                        }).postAsync();
            }
        }
    }

    /**
     * Splits the site's URL rule on literal '|' and tries each piece as its own regex against the
     * URL, returning group 1 of the first piece that finds a match. For example, with the rule
     * "book/(\d+)|b(\d+)\.html" and a URL ending in "/book/123/", the first piece matches and
     * "123" is returned. Returns null when no piece matches.
     */
    public static String getBookId(RuleInfo ruleInfo, String cateUrl) {
        String[] ruleStrings = ruleInfo.getGetUrlRule().split("\\|");
        if (ruleStrings != null && ruleStrings.length > 0) {
            for (String s : ruleStrings) {
                Log.e("书号规则:", s);
                // Each piece must contain at least one capture group, because group(1) is read as
                // soon as the piece matches.
                Pattern pattern = Pattern.compile(s);
                Matcher matcher = pattern.matcher(cateUrl);
                if (matcher.find()) {
                    Log.e("找到书号:", matcher.group(1));
                    return matcher.group(1);
                }
            }
        } else {
            Pattern pattern = Pattern.compile(ruleInfo.getGetUrlRule());
            Matcher matcher = pattern.matcher(cateUrl);
            if (matcher.find()) {
                Log.e("找到书号:", matcher.group(1));
                return matcher.group(1);
            }
        }
        return null;
    }

    public static void updataByLocal(final Context context) {
        User user = BookRepository.getInstance().getUser();
        if (user != null) {
            Gson gson = new Gson();
            // The timestamp is stored when the sync starts, before the archive is built or
            // uploaded.
            SharedPreferencesUtil.getInstance().putLong("time", System.currentTimeMillis());
            final ProgressDialog dialog = new ProgressDialog(context);
            dialog.setMessage("正在同步本地书籍到云书架...");
            dialog.show();
            List<BookData> bookDataList = new ArrayList<>();
            List<BookInfo> bookInfos = BookRepository.getInstance().getBookInfos();
            for (BookInfo bookInfo : bookInfos) {
                // Only books that are collected and not local are uploaded; local files have no
                // site source to restore from.
                if (!bookInfo.getIsLocal() && bookInfo.getIsCollected()) {
                    BookData bookData = new BookData();
                    //设置书籍名称
                    bookData.setBookName(bookInfo.getName());
                    //设置完本追更状态
                    if (bookInfo.getIsZhuigeng()) {
                        // Flags are sent as "1"/"0" strings, and toGetBookData reads back "0" as
                        // false and any other value as true.
                        bookData.setUpdateMore("1");
                    } else {
                        bookData.setUpdateMore("0");
                    }
                    //设置私密书单
                    if (bookInfo.getIsSm()) {
                        bookData.setPrivateStore("1");
                    } else {
                        bookData.setPrivateStore("0");
                    }
                    //设置书籍封面
                    bookData.setBookIcon(bookInfo.getImg());
                    //设置作者
                    bookData.setAuthor(bookInfo.getAuthor());
                    //设置简介
                    bookData.setIntrol(bookInfo.getIntrol());
                    //设置阅读页数
                    bookData.setReadPage("0");
                    //设置阅读章节数
                    bookData.setReadChapter(bookInfo.getReadCount() + "");
                    //设置已缓存章节数
                    bookData.setLastChapter(bookInfo.getChapterCount() + "");
                    //设置SortId
                    bookData.setSortID(bookInfo.getSortID() == null ? 1L : bookInfo.getSortID());
                    //设置SortName
                    bookData.setSortName(bookInfo.getSortName() == null ? "默认" : bookInfo.getSortName());
                    //设置书签
                    bookData.setBookMarks(bookInfo.getBookMarksList());
                    //将BookInfo中的Source转为List<BookSource>
                    List<BookSource> bookSources = new ArrayList<>();
                    // Source is a comma-separated list of "site-JallaVik-url" entries. Each entry
                    // must contain the separator, or index [1] throws.
                    if (bookInfo.getSource().contains(",")) {
                        String[] strings = bookInfo.getSource().split(",");
                        for (String s : strings) {
                            BookSource bookSource = new BookSource();
                            // With a known rule, the site and name come from the rule and the id
                            // is parsed from the URL. Without a rule, the raw site key is used for
                            // both site and name, and the book name stands in as the id. Only
                            // parts [0] and [1] are read, so a third info-URL part written by
                            // toGetBookData is ignored.
                            RuleInfo ruleInfo = BookRepository.getInstance().getRuleInfo(s.split("-JallaVik-")[0]);
                            if (ruleInfo != null) {
                                bookSource.site = ruleInfo.getSite();
                                bookSource.name = ruleInfo.getName();
                                bookSource.bookId = getBookId(ruleInfo, s.split("-JallaVik-")[1]);
                                bookSource.url = s.split("-JallaVik-")[1];
                            } else {
                                bookSource.site = s.split("-JallaVik-")[0];
                                bookSource.name = s.split("-JallaVik-")[0];
                                bookSource.bookId = bookInfo.getName();
                                bookSource.url = s.split("-JallaVik-")[1];
                            }
                            // In the multi-source branch, a source whose URL no rule piece matched
                            // (a null id) is dropped.
                            if (bookSource.bookId != null) {
                                bookSources.add(bookSource);
                            }
                        }
                    } else if (!bookInfo.getSource().equals("")) {
                        String str = bookInfo.getSource();
                        BookSource bookSource = new BookSource();
                        RuleInfo ruleInfo = BookRepository.getInstance().getRuleInfo(str.split("-JallaVik-")[0]);
                        if (ruleInfo != null) {
                            bookSource.site = ruleInfo.getSite();
                            bookSource.name = ruleInfo.getName();
                            bookSource.bookId = getBookId(ruleInfo, str.split("-JallaVik-")[1]);
                            bookSource.url = str.split("-JallaVik-")[1];
                        } else {
                            bookSource.site = str.split("-JallaVik-")[0];
                            bookSource.name = str.split("-JallaVik-")[0];
                            bookSource.bookId = bookInfo.getName();
                            bookSource.url = str.split("-JallaVik-")[1];
                        }
                        bookSources.add(bookSource);
                    }
                    // The source whose site equals the book's current site becomes the active
                    // source in the upload.
                    for (BookSource bookSource : bookSources) {
                        if (bookSource.site.equals(bookInfo.getSite())) {
                            bookData.setBookSourceSite(bookSource.site);
                            bookData.setBookSourceName(bookSource.name);
                            bookData.setBookId(bookSource.bookId);
                            break;
                        }
                    }
                    // When no source matched, or the matched id is empty, the book's own site and
                    // bookId are used, and the site doubles as the source name.
                    if (bookData.getBookId() == null || bookData.getBookId().equals("")) {
                        bookData.setBookSourceSite(bookInfo.site);
                        bookData.setBookSourceName(bookInfo.site);
                        bookData.setBookId(bookInfo.bookId);
                    }
                    bookData.setSources(bookSources);
                    Log.e("BookData:", bookData.toString());
                    bookDataList.add(bookData);
                }
            }
            List<WebData> webDataList = new ArrayList<>();
            List<MyWebsite> myWebsites = BookRepository.getInstance().getMyWebSite();
            for (MyWebsite myWebsite : myWebsites) {
                WebData webData = new WebData();
                webData.setSitename(myWebsite.getName());
                webData.setUrl(myWebsite.getUrl());
                webDataList.add(webData);
            }
            List<PurifyAndReplace> purifyAndReplaces = BookRepository.getInstance().getPurifyAndReplace();
            // All three files live under Constant.PATH_BOOK and are overwritten on each sync.
            File bookdatafile = FileUtils.getFile(Constant.PATH_BOOK + "bookdata.json");
            File webdatafile = FileUtils.getFile(Constant.PATH_BOOK + "webdata.json");
            File cleardatafile = FileUtils.getFile(Constant.PATH_BOOK + "purifyAndReplacedata.json");
            if (bookdatafile != null) {
                FileUtils.writeFile(bookdatafile.getAbsolutePath(), gson.toJson(bookDataList));
                FileUtils.writeFile(webdatafile.getAbsolutePath(), gson.toJson(webDataList));
                FileUtils.writeFile(cleardatafile.getAbsolutePath(), gson.toJson(purifyAndReplaces));
                try {
                    File zipfile = FileUtils.getFile(Constant.PATH_BOOK + "bookdata.zip");
                    List<File> files = new ArrayList<>();
                    files.add(bookdatafile);
                    files.add(webdatafile);
                    files.add(cleardatafile);
                    // The zip bundles the three JSON files; updataByNet later dispatches its
                    // entries by these file names.
                    ZipUtils.zipFiles(files, zipfile, "book");
                    Log.e("path:", "/userdata/" + BookRepository.getInstance().getUser().getUserid() + "/bookdata.zip");
                    // The object key "userdata/<userid>/bookdata.zip" in bucket "datacloud" is the
                    // same one updataByNet downloads, so each user has a single cloud archive that
                    // each upload replaces.
                    PutObjectRequest put = new PutObjectRequest("datacloud", "userdata/" + BookRepository.getInstance().getUser().getUserid() + "/bookdata.zip", zipfile.getAbsolutePath());
                    // The upload is asynchronous, so this call returns at once and the success
                    // toast appears later from the callback.
                    MyApplication.oss.asyncPutObject(put, new
                            OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                                @Override
                                public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                                    Log.e("PutObject", "UploadSuccess");
                                    ToastUtils.showSingleToast("本地更新到云书架成功");
                                }

                                @Override
                                public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                                    // 请求异常
                                    if (clientExcepion != null) {
                                        // 本地异常如网络异常等
                                        clientExcepion.printStackTrace();
                                    }
                                    if (serviceException != null) {
                                        // 服务异常
                                        Log.e("ErrorCode", serviceException.getErrorCode());
                                        Log.e("RequestId", serviceException.getRequestId());
                                        Log.e("HostId", serviceException.getHostId());
                                        Log.e("RawMessage", serviceException.getRawMessage());
                                    }
                                }
                            });
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // The dialog closes as soon as the upload has been started, not when it
                    // finishes.
                    dialog.dismiss();
                }
            } else {
                ToastUtils.showSingleToast("文件创建失败");
                dialog.dismiss();
            }
        }
    }

    /**
     * Always returns null; the downloaded data reaches the app only through the repository saves
     * in the callback. Without a user, nothing is requested.
     */
    public static List<BookInfo> updataByNet(final Context context) {
        User user = BookRepository.getInstance().getUser();
        if (user != null) {
            final ProgressDialog dialog = new ProgressDialog(context);
            dialog.setMessage("正在获取云书架书籍...");
            dialog.show();
            // Reads the archive from the same per-user key that updataByLocal writes.
            GetObjectRequest get = new GetObjectRequest("datacloud", "userdata/" + BookRepository.getInstance().getUser().getUserid() + "/bookdata.zip");
            MyApplication.oss.asyncGetObject(get, new OSSCompletedCallback<GetObjectRequest, GetObjectResult>() {
                @Override
                public void onSuccess(GetObjectRequest request, GetObjectResult result) {
                    // 请求成功
                    Log.d("Content-Length", "" + result.getContentLength());
                    InputStream input = null;
                    ByteArrayOutputStream baos = null;
                    ZipInputStream zipin = null;
                    ZipFile zipFile = null;
                    input = result.getObjectContent();
                    zipin = new ZipInputStream(input);
                    baos = new ByteArrayOutputStream();
                    File file = FileUtils.getFile(Constant.PATH_BOOK + "bookdata.zip");
                    // The whole download is copied to the local bookdata.zip before ZipFile opens
                    // it, so the entries are read from disk; this overwrites any archive left by a
                    // local upload.
                    inputstreamtofile(input, file);
                    try {
                        zipFile = new ZipFile(file);
                        // Entries are routed by exact name; any entry that is neither webdata.json
                        // nor bookdata.json is parsed as purify/replace data.
                        for (Enumeration<?> entries = zipFile.entries();
                             entries.hasMoreElements(); ) {
                            ZipEntry entry = (ZipEntry) entries.nextElement();
                            InputStream in = zipFile.getInputStream(entry);
                            String json = getStrByIns(in);
                            if ("webdata.json".equals(entry.getName())) {
                                toGetWebData(json);
                            } else if ("bookdata.json".equals(entry.getName())) {
                                toGetBookData(json);
                            } else {
                                toGetPurifyAndReplaceData(json);
                            }
                        }
                        // Shown only after every entry has been processed; an IOException skips
                        // the toast, but the finally block still closes the dialog.
                        ToastUtils.showSingleToast("云书架同步到本地成功");
                        input.close();
                        zipin.close();
                        baos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        dialog.dismiss();
                    }
                }

                @Override
                public void onFailure(GetObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                    // Closing the dialog first ensures it is dismissed on every failure path.
                    dialog.dismiss();
                    // 请求异常
                    if (clientExcepion != null) {
                        // 本地异常如网络异常等
                        clientExcepion.printStackTrace();
                    }
                    if (serviceException != null) {
                        // 服务异常
                        Log.e("ErrorCode", serviceException.getErrorCode());
                        Log.e("RequestId", serviceException.getRequestId());
                        Log.e("HostId", serviceException.getHostId());
                        Log.e("RawMessage", serviceException.getRawMessage());
                    }
                }
            });
        }
        return null;
    }

    /**
     * Parses a JSON list of purify/replace rules and saves each one through the repository.
     */
    private static void toGetPurifyAndReplaceData(String str) {
        Gson gson = new Gson();
        List<PurifyAndReplace> purifyAndReplaceList = gson.fromJson(str, new TypeToken<List<PurifyAndReplace>>() {
        }.getType());
        for (PurifyAndReplace purifyAndReplace : purifyAndReplaceList) {
            BookRepository.getInstance().savePurifyAndReplace(purifyAndReplace);
        }
    }

    /**
     * Converts each downloaded WebData (sitename, url) back into a MyWebsite and saves it,
     * reversing the mapping done in updataByLocal.
     */
    private static void toGetWebData(String str) {
        Gson gson = new Gson();
        List<WebData> webDataList = gson.fromJson(str, new TypeToken<List<WebData>>() {
        }.getType());
        for (WebData webData : webDataList) {
            MyWebsite myWebsite = new MyWebsite();
            myWebsite.setName(webData.getSitename());
            myWebsite.setUrl(webData.getUrl());
            BookRepository.getInstance().saveMyWebsite(myWebsite);
        }
    }

    /**
     * Merges cloud books into the repository and matches them to existing books by name and
     * author. Existing fields are overwritten, and the Source string is rebuilt as
     * "site-JallaVik-url-JallaVik-infoUrl" entries joined by commas.
     */
    private static void toGetBookData(String str) {
        Gson gson = new Gson();
        List<BookData> bookDataList = gson.fromJson(str, new TypeToken<List<BookData>>() {
        }.getType());
        if (bookDataList != null) {
            for (BookData bookData : bookDataList) {
                // A book with the same name and author is updated in place; otherwise a new
                // BookInfo is created and filled.
                BookInfo bookInfo = BookRepository.getInstance().getBookInfo(bookData.getBookName(), bookData.getAuthor());
                if (bookInfo == null) {
                    bookInfo = new BookInfo();
                }
                StringBuffer stringBuffer = new StringBuffer();
                // Each source adds "site-JallaVik-url-JallaVik-" followed by its info URL and a
                // comma.
                for (BookSource bookSource : bookData.getSources()) {
                    RuleInfo ruleInfo = BookRepository.getInstance().getRuleInfo(bookSource.site);
                    stringBuffer.append(bookSource.site + "-JallaVik-" + bookSource.url + "-JallaVik-");
                    if (ruleInfo != null) {
                        String bid = "";
                        // When the chapter URL uses %sid, that placeholder becomes the numeric id
                        // divided by 1000, and the id must then parse as an integer. For example,
                        // id "12345" with a template ending "/%sid/%id/" gives "/12/12345/".
                        // Without %sid in the chapter URL, %sid in the info URL is replaced with
                        // an empty string.
                        if (ruleInfo.getChapterUrl().contains("%sid")) {
                            bid = (Integer.parseInt(bookSource.bookId) / 1000) + "";
                        }
                        String ruleUrl = ruleInfo.getBookInfoUrl().replaceAll("%sid", bid).replaceAll("%id", bookSource.bookId);
                        stringBuffer.append(ruleUrl);
                    } else {
                        stringBuffer.append(bookSource.url);
                    }
                    stringBuffer.append(",");
                    // The source whose site equals the uploaded BookSourceSite becomes the book's
                    // current source, setting its catalogue URL, id, site and info URL.
                    if (bookSource.site.equals(bookData.getBookSourceSite())) {
                        bookInfo.setCateUrl(bookSource.url);
                        bookInfo.setBookId(bookSource.bookId);
                        bookInfo.setSite(bookSource.site);
                        if (ruleInfo != null) {
                            String bid = "";
                            if (ruleInfo.getChapterUrl().contains("%sid")) {
                                bid = (Integer.parseInt(bookSource.bookId) / 1000) + "";
                            }
                            String ruleUrl = ruleInfo.getBookInfoUrl().replaceAll("%sid", bid).replaceAll("%id", bookSource.bookId);
                            bookInfo.setInfoUrl(ruleUrl);
                        } else {
                            bookInfo.setInfoUrl(bookSource.url);
                        }
                    }
                }
                // Removes the trailing comma; with no sources there is none and Source stays empty.
                if (stringBuffer.length() > 0) {
                    stringBuffer.deleteCharAt(stringBuffer.lastIndexOf(","));
                }
                bookInfo.setSource(stringBuffer.toString());
                // A blank readChapter is treated as 0; lastChapter has no such default and must be
                // numeric.
                if (bookData.getReadChapter().equals("")) {
                    bookData.setReadChapter("0");
                }
                bookInfo.setReadCount(Integer.parseInt(bookData.getReadChapter()));
                bookInfo.setChapterCount(Integer.parseInt(bookData.getLastChapter()));
                // Only "0" means false; any other value sets the flag.
                if (bookData.getPrivateStore().equals("0")) {
                    bookInfo.setIsSm(false);
                } else {
                    bookInfo.setIsSm(true);
                }
                if (bookData.getUpdateMore().equals("0")) {
                    bookInfo.setIsZhuigeng(false);
                } else {
                    bookInfo.setIsZhuigeng(true);
                }
                bookInfo.setBookMarksList(bookData.getBookMarks());
                bookInfo.setName(bookData.getBookName());
                bookInfo.setAuthor(bookData.getAuthor());
                bookInfo.setImg(bookData.getBookIcon());
                bookInfo.setSortName(bookData.getSortName());
                bookInfo.setSortID(bookData.getSortID());
                bookInfo.setIsCollected(true);
                // Every merged book is marked collected before it is saved.
                BookRepository.getInstance().saveBookInfo(bookInfo, false);
                // The book is read back by name and author so the record below uses the stored
                // book's id.
                bookInfo = BookRepository.getInstance().getBookInfo(bookInfo.getName(), bookInfo.getAuthor());
                // A read count of n is saved as a record for chapter n - 1 at page 0; for example,
                // 5 chapters read gives 4. A count of 0 saves no record.
                if (bookInfo.getReadCount() != 0) {
                    BookRecordBean recordBean = new BookRecordBean(bookInfo.getId() + "", bookInfo.getReadCount() - 1, 0, bookData.getBookSourceSite());
                    BookRepository.getInstance().saveBookRecord(recordBean);
                }
            }
        }
    }

    /**
     * Copies the stream to the file in 8192-byte chunks until read returns -1. The input stream is
     * not closed here, and errors are printed rather than thrown, so the caller cannot tell when
     * the file is incomplete.
     */
    public static void inputstreamtofile(InputStream ins, File file) {
        try {
            OutputStream os = new FileOutputStream(file);
            int bytesRead = 0;
            byte[] buffer = new byte[8192];
            while ((bytesRead = ins.read(buffer, 0, 8192)) != -1) {
                os.write(buffer, 0, bytesRead);
            }
            os.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the stream fully in 1024-byte chunks and decodes it with the platform default charset.
     * Returns "" if any exception occurs, and always closes the stream.
     */
    public static String getStrByIns(InputStream is) {
        // 读取输入流转为字符串
        String all_content = "";
        try {
            all_content = new String();
            ByteArrayOutputStream outputstream = new ByteArrayOutputStream();
            byte[] bt_buffer = new byte[1024];

            int len = 0;
            while ((len = is.read(bt_buffer)) > 0) {
                outputstream.write(bt_buffer, 0, len);
            }

            all_content = outputstream.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // Closing here means callers, such as the zip entry loop in updataByNet, do not
                // close each entry stream themselves.
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return all_content;
    }

}
