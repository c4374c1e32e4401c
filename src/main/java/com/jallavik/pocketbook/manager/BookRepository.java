/*
 * Central data-access layer over one greenDAO DaoSession from DaoDbHelper, wrapping queries,
 * upserts and deletes for books, book infos, chapters, reading records, users, locks, keywords,
 * rules, update markers, websites and purify/replace rules. Callers go through the lazily created
 * singleton, so every method shares one session and the cached BookDao. Several save methods
 * merge: they look up an existing row by its natural key (name and author, or name, author and
 * site), copy selected fields onto it, then insertOrReplace it. saveBookInfo reads chapters,
 * update markers and reading records through this same instance to derive counts and the newest
 * chapter name before writing. Book, BookInfo and website deletes also remove the folder under
 * Constant.PATH_DATA named after the row's id.
 */
package com.jallavik.pocketbook.manager;

import com.alibaba.fastjson.util.IOUtils;
import com.jallavik.pocketbook.activity.BookZhuigengActivity;
import com.jallavik.pocketbook.bean.Book;
import com.jallavik.pocketbook.bean.BookChapterBean;
import com.jallavik.pocketbook.bean.BookData;
import com.jallavik.pocketbook.bean.BookRecordBean;
import com.jallavik.pocketbook.bean.DownBean;
import com.jallavik.pocketbook.bean.KeyWord;
import com.jallavik.pocketbook.bean.Lock;
import com.jallavik.pocketbook.bean.MyWebsite;
import com.jallavik.pocketbook.bean.PurifyAndReplace;
import com.jallavik.pocketbook.bean.UpDataBean;
import com.jallavik.pocketbook.bean.User;
import com.jallavik.pocketbook.bean.gen.BookChapterBeanDao;
import com.jallavik.pocketbook.bean.gen.BookDao;
import com.jallavik.pocketbook.bean.gen.BookDataDao;
import com.jallavik.pocketbook.bean.gen.BookInfoDao;
import com.jallavik.pocketbook.bean.gen.BookRecordBeanDao;
import com.jallavik.pocketbook.bean.gen.DaoDbHelper;
import com.jallavik.pocketbook.bean.gen.DaoSession;
import com.jallavik.pocketbook.bean.gen.DownBeanDao;
import com.jallavik.pocketbook.bean.gen.LookDao;
import com.jallavik.pocketbook.bean.gen.MyWebsiteDao;
import com.jallavik.pocketbook.bean.gen.PurifyAndReplaceDao;
import com.jallavik.pocketbook.bean.gen.ReadSettingManager;
import com.jallavik.pocketbook.bean.gen.RuleInfoDao;
import com.jallavik.pocketbook.bean.gen.UpDataBeanDao;
import com.jallavik.pocketbook.bean.gen.UserDao;
import com.jallavik.pocketbook.bean.page.BookInfo;
import com.jallavik.pocketbook.bean.page.RuleInfo;
import com.jallavik.pocketbook.bean.support.Look;
import com.jallavik.pocketbook.contant.Constant;
import com.jallavik.pocketbook.util.BookManager;
import com.jallavik.pocketbook.util.FileUtils;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Description:数据仓库    通过DAO 获取数据库存储类
 */
public class BookRepository {
    private static final String TAG = "BookRepository";
    /**
     * volatile is what makes the double-checked locking in getInstance correct, since without it
     * another thread could see a reference to a partly constructed repository.
     */
    private static volatile BookRepository sInstance;
    private DaoSession mSession;
    private BookDao mBookDao;

    /**
     * The session is fetched once, and the BookDao is cached so the Book methods do not look it up
     * again on each call.
     */
    private BookRepository() {
        mSession = DaoDbHelper.getInstance().getSession();
        mBookDao = mSession.getBookDao();
    }

    /**
     * The outer null check skips locking once the instance exists, and the inner check stops two
     * threads that both saw null from each building a repository.
     */
    public static BookRepository getInstance() {
        if (sInstance == null) {
            synchronized (BookRepository.class) {
                if (sInstance == null) {
                    sInstance = new BookRepository();
                }
            }
        }
        return sInstance;
    }

    /**
     * Removes only the Book row with this string key and the data folder named after it, e.g. id
     * "12" removes PATH_DATA + "12"; no chapters or records are touched.
     */
    public void deleteBook(String bookId) {
        mBookDao.deleteByKey(bookId);
        FileUtils.deleteFile(Constant.PATH_DATA + bookId);
    }

    /**
     * Works on the BookInfo table with a Long key; the folder path uses the Long's text form, so
     * 12 gives PATH_DATA + "12".
     */
    public void deleteBook2(Long bookId) {
        mSession.getBookInfoDao().deleteByKey(bookId);
        FileUtils.deleteFile(Constant.PATH_DATA + bookId);
    }

    /**
     * Looks the book up by name and author and does nothing when there is no match, including when
     * the lookup throws, since getBookInfo swallows errors.
     */
    public void deleteBook(String name, String author) {
        BookInfo unique = getBookInfo(name, author);
        if (unique != null) {
            mSession.getBookInfoDao().delete(unique);
            FileUtils.deleteFile(Constant.PATH_DATA + unique.getId());
            if (!unique.getIsLocal()) {
                // Chapter rows are keyed by bookId and site rather than the primary id, and they
                // exist only for books that are not local.
                List<BookChapterBean> bookChaptersInRxs = getBookChaptersInRxs(unique.getBookId(), unique.getSite());
                mSession.getBookChapterBeanDao().deleteInTx(bookChaptersInRxs);
            }
            // The download task table uses a string key, so the Long id is turned into text by
            // concatenation.
            mSession.getDownloadTaskBeanDao().deleteByKey(unique.getId() + "");
        }
    }

    /**
     * The transaction is queued on an async session, so this returns before the chapters are
     * written, and a read made right after may not see them yet.
     */
    public void saveBookChaptersWithAsync(final List<BookChapterBean> beans) {
        mSession.startAsyncSession().runInTx(new Runnable() {
            @Override
            public void run() {
                mSession.getBookChapterBeanDao().insertOrReplaceInTx(beans);
            }
        });
    }

    /**
     * Writes one chapter's text to a file in a folder named "id/site". If the book is marked Sm,
     * the folder name gets a leading dot, so "12/abc" becomes ".12/abc". When no book is found,
     * nothing is written. A failed write is only printed, and the writer is always closed.
     */
    public void saveChapterInfo(String name, String author, String fileName, String content) {
        BookInfo collBook = BookRepository.getInstance().getBookInfo(name, author);
        if (collBook == null) return;
        File file;
        if (collBook != null && !collBook.getIsSm()) {
            file = BookManager.getBookFile(collBook.getId() + File.separator + collBook.getSite(), fileName);
        } else {//目录名前加个.用来过滤
            file = BookManager.getBookFile("." + collBook.getId() + File.separator + collBook.getSite(), fileName);
        }
        Writer writer = null;
        try {
            // FileWriter truncates any existing file, so saving the same chapter again overwrites
            // it instead of appending.
            writer = new BufferedWriter(new FileWriter(file));
            writer.write(content);
            writer.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            IOUtils.close(writer);
        }
    }

    /**
     * Writes a fixed notice into "tip/.nb" under BOOK_CACHE_PATH, overwriting any earlier copy; an
     * IO failure is only printed, and the writer is closed in finally.
     */
    public void saveTip() {
        String content = "全网搜书温馨提示:当前页面为第三方链接，正在以净化模式运行，如果您发现该链接侵犯了您的版权，请通过“权利人保护指引”联系我们，我们会第一时间屏蔽，谢谢！";
        File file = FileUtils.getFile(Constant.BOOK_CACHE_PATH + "tip" + File.separator + ".nb");
        Writer writer = null;
        try {
            writer = new BufferedWriter(new FileWriter(file));
            writer.write(content);
            writer.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            IOUtils.close(writer);
        }
    }

    /**
     * unique() returns null when no record has this bookId and throws if more than one does.
     */
    public BookRecordBean getBookRecord(String bookId) {
        return mSession.getBookRecordBeanDao()
                .queryBuilder()
                .where(BookRecordBeanDao.Properties.BookId.eq(bookId))
                .unique();
    }

    /**
     * insertOrReplace overwrites any stored record that has the same key.
     */
    public void saveBookRecord(BookRecordBean bean) {
        mSession
                .getBookRecordBeanDao()
                .insertOrReplace(bean);
    }

    /**
     * Stamps the current epoch milliseconds as text before the upsert; a null book is ignored.
     */
    public void saveCollBooks(Book book) {
        if (book != null) {
            book.setTime(System.currentTimeMillis() + "");
            mBookDao.insertOrReplaceInTx(book);
        }
    }

    /**
     * Merges by name and author: a stored row keeps everything except the book id, site, flags,
     * source and URLs, which come from the bean, so fields such as reading progress survive. It
     * then derives chapter count, newest chapter and read count before the write, and refreshes
     * the shelf screen only when isUpdata is true.
     */
    public void saveBookInfo(BookInfo bean, boolean isUpdata) {
        BookInfo bookInfo = null;
        // A failed lookup, for example several rows sharing name and author, is swallowed, so the
        // bean is then saved as a new row.
        try {
            bookInfo = getBookInfo(bean.getName(), bean.getAuthor());
        }catch (Exception e){}
        if (bookInfo == null) {
            bookInfo = bean;
        } else {
            bookInfo.setBookId(bean.bookId);
            bookInfo.setSite(bean.site);
            bookInfo.setIsCollected(bean.getIsCollected());
            bookInfo.setIsZhuigeng(bean.getIsZhuigeng());
            bookInfo.setIsSm(bean.getIsSm());
            bookInfo.setIsUpdate(bean.getIsUpdate());
            bookInfo.setSource(bean.getSource());
            bookInfo.setCateUrl(bean.getCateUrl());
            bookInfo.setInfoUrl(bean.getInfoUrl());
        }
        try {
            List<BookChapterBean> bookChaptersInRxs = BookRepository.getInstance().getBookChaptersInRxs(bookInfo.getBookId(), bookInfo.getSite());
            // An empty chapter list leaves the stored count unchanged instead of setting it to
            // zero.
            if (bookChaptersInRxs != null && bookChaptersInRxs.size() > 0) {
                bookInfo.setChapterCount(bookChaptersInRxs.size());
            }
            // The newest chapter comes from the stored update marker for this name, author and
            // site; failing that, from the last chapter in the list (30 chapters gives the name at
            // index 29); failing both, from a placeholder text.
            UpDataBean updataBean = BookRepository.getInstance().getUpdataBean(bookInfo.getName(), bookInfo.getAuthor(), bookInfo.getSite());
            if (updataBean != null) {
                bookInfo.setNewChapter(updataBean.getChapterName());
            } else {
                if (bookChaptersInRxs != null && bookChaptersInRxs.size() > 0) {
                    bookInfo.setNewChapter(bookChaptersInRxs.get(bookChaptersInRxs.size() - 1).getName());
                }else {
                    bookInfo.setNewChapter("未获取目录");
                }
            }
            // A bean that has never been saved has no id, so it has no reading record to look up;
            // otherwise a stored chapter of 4 gives a read count of 5.
            if (bookInfo.getId()!=null){
                BookRecordBean mBookRecord = BookRepository.getInstance().getBookRecord(bookInfo.getId() + "");
                if (mBookRecord != null) {
                    bookInfo.setReadCount(mBookRecord.getChapter() + 1);
                }
            }
        } catch (Exception e) {
        }
        mSession.getBookInfoDao().insertOrReplace(bookInfo);
        //添加成功
        if (isUpdata && BookZhuigengActivity.bookZhuigengActivity != null) {
            //刷新书架
            if (BookZhuigengActivity.bookZhuigengActivity != null) {
                BookZhuigengActivity.bookZhuigengActivity.onRefresh(true);
            }
        }
    }

    /**
     * Removes the BookInfo row in its own transaction, then its data folder.
     */
    public void deleteBookInfo(Long bookId) {
        mSession.getBookInfoDao().deleteByKeyInTx(bookId);
        FileUtils.deleteFile(Constant.PATH_DATA + bookId);
    }

    /**
     * Same effect as saveCollBooks(Book): the time stamp is set, then an upsert.
     */
    public void saveCollBook2(Book book) {
        if (book != null) {
            book.setTime(System.currentTimeMillis() + "");
            mBookDao.insertOrReplaceInTx(book);
        }
    }

    public void saveLookBooks(Look look) {
        if (look != null) {
            mSession.getLookDao().insertOrReplaceInTx(look);
        }
    }

    /**
     * Unlike the single-book save, no time stamp is set here.
     */
    public void saveCollBooks(List<Book> beans) {
        mBookDao.insertOrReplaceInTx(beans);
    }

    public void saveBookInfos(List<BookInfo> beans) {
        mSession.getBookInfoDao().insertOrReplaceInTx(beans);
    }

    /**
     * Sorted by the Last_time column, highest first.
     */
    public List<Book> getCollBooks() {
        return mBookDao
                .queryBuilder()
                .orderDesc(BookDao.Properties.Last_time)
                .list();
    }

    public List<Look> getLookBooks() {
        return mSession
                .getLookDao()
                .queryBuilder()
                .orderDesc(LookDao.Properties.Time)
                .list();
    }

    /**
     * Returns null when no Book has this id.
     */
    public Book getCollBook(String bookId) {
        return mBookDao.queryBuilder().where(BookDao.Properties.Id.eq(bookId)).unique();
    }

    /**
     * Errors, such as several rows with the same name and author, are swallowed and come back as
     * null, which callers treat as "not found".
     */
    public BookInfo getBookInfo(String name, String author) {
        BookInfo bean = null;
        try {
            bean = mSession.getBookInfoDao().queryBuilder().where(BookInfoDao.Properties.Name.eq(name), BookInfoDao.Properties.Author.eq(author)).unique();
        } catch (Exception e) {
        }
        return bean;
    }
    public BookInfo getBookInfo(Long bookId) {
        return mSession.getBookInfoDao().queryBuilder().where(BookInfoDao.Properties.Id.eq(bookId)).unique();
    }

    /**
     * The sort follows the update method setting: 0 sorts by LastRead descending, 1 by IsUpdate
     * descending, 2 applies no order, and any other value returns an empty list.
     */
    public List<BookInfo> getBookInfos() {
        QueryBuilder<BookInfo> bookInfoQueryBuilder = mSession.getBookInfoDao().queryBuilder();
        int updataMethod = ReadSettingManager.getInstance().getUpdataMethod();

        List<BookInfo> list=new ArrayList<>();
        switch (updataMethod) {
            case 0:
                list = bookInfoQueryBuilder
                        .orderDesc(BookInfoDao.Properties.LastRead)
                        .list();

                break;
            case 1:
                list = bookInfoQueryBuilder
                        .orderDesc(BookInfoDao.Properties.IsUpdate)
                        .list();
                break;
            case 2:
                list = bookInfoQueryBuilder
                        .list();
                break;
        }
        return list;
    }


    /**
     * Exposes the shared BookDao so callers can run their own queries.
     */
    public BookDao getmBookDao() {
        return mBookDao;
    }

    public DaoSession getmSession() {
        return mSession;
    }

    /**
     * Flattens the nested novel and last entries into top-level fields, changing the given object
     * in place and returning it; a null last gives empty strings, while novel must be set.
     */
    public static Book coverBook(Book book) {
        book.id = book.novel.getId();
        book.novel_name = book.novel.getName();
        book.novel_cover = book.novel.getCover();
        if (book.last != null) {
            book.last_time = book.last.time;
            book.last_name = book.last.name;
        } else {
            book.last_time = "";
            book.last_name = "";
        }
        return book;
    }


    /**
     * The query runs on each subscription, on whatever scheduler the subscriber picks, and emits
     * the list even when it is empty.
     */
    public Single<List<BookChapterBean>> getBookChaptersInRx(final String bookId, final String siteId) {
        return Single.create(new SingleOnSubscribe<List<BookChapterBean>>() {
            @Override
            public void subscribe(SingleEmitter<List<BookChapterBean>> e) throws Exception {
                List<BookChapterBean> beans = mSession.getBookChapterBeanDao().queryBuilder()
                        .where(BookChapterBeanDao.Properties.BookId.eq(bookId), BookChapterBeanDao.Properties.Siteid.eq(siteId))
                        .list();
                e.onSuccess(beans);
            }
        });
    }

    /**
     * Synchronous form of getBookChaptersInRx, used inside this class by deleteBook and
     * saveBookInfo.
     */
    public List<BookChapterBean> getBookChaptersInRxs(final String bookId, final String siteId) {
        return mSession.getBookChapterBeanDao().queryBuilder()
                .where(BookChapterBeanDao.Properties.BookId.eq(bookId), BookChapterBeanDao.Properties.Siteid.eq(siteId))
                .list();
    }


    /**
     * A user whose Userid is already stored goes through update(); any other goes through
     * insertOrReplace().
     */
    public void saveUser(User user) {
        if (mSession.getUserDao().queryBuilder().where(UserDao.Properties.Userid.eq(user.getUserid())).unique() != null) {
            mSession.getUserDao().update(user);
        } else {
            mSession.getUserDao().insertOrReplace(user);
        }
    }

    /**
     * Relies on there being at most one user row, since unique() throws when there are more.
     */
    public User getUser() {
        return mSession.getUserDao().queryBuilder().unique();
    }

    /**
     * Clears the whole user table, which is what lets getUser find a single row.
     */
    public void clearUser() {
        mSession.getUserDao().deleteAll();
    }

    /**
     * Upsert into the lock table, which getLock reads as a single row.
     */
    public void saveLock(Lock lock) {
        mSession.getLockDao().insertOrReplace(lock);
    }

    /**
     * Returns null with no lock stored, and throws if several are.
     */
    public Lock getLock() {
        return mSession.getLockDao().queryBuilder().unique();
    }

    public void clearLock() {
        mSession.getLockDao().deleteAll();
    }

    /**
     * Each string becomes one KeyWord and the whole list is upserted in one transaction; stored
     * keywords missing from the list are not removed.
     */
    public void updataKeyWord(List<String> keyWords) {
        List<KeyWord> list = new ArrayList<>();
        for (String key : keyWords) {
            KeyWord keyword = new KeyWord(key);
            list.add(keyword);
        }
        mSession.getKeyWordDao().insertOrReplaceInTx(list);
    }

    public List<KeyWord> getKeyWords() {
        return mSession.getKeyWordDao().queryBuilder().list();
    }

    /**
     * Matches the given id against the NovelId column.
     */
    public DownBean getDown(String bookId) {
        return mSession.getDownBeanDao().queryBuilder().where(DownBeanDao.Properties.NovelId.eq(bookId)).unique();
    }

    /**
     * Upserts the rules in one transaction without removing rules absent from the list.
     */
    public void updataRule(List<RuleInfo> list) {
        mSession.getRuleInfoDao().insertOrReplaceInTx(list);
    }

    public List<RuleInfo> getRules() {
        return mSession.getRuleInfoDao().queryBuilder().list();
    }

    /**
     * The source name is matched against the Site column.
     */
    public RuleInfo getRuleInfo(String sourceName) {
        return mSession.getRuleInfoDao().queryBuilder().where(RuleInfoDao.Properties.Site.eq(sourceName)).unique();
    }

    /**
     * Merges by book name, author and site id: a stored marker takes only the new chapter name and
     * size; a failed lookup is swallowed and the bean is stored as new.
     */
    public void saveSiteCate(UpDataBean upDataBean) {
        UpDataBean bean= null;
        try {
            bean = mSession.getUpDataBeanDao().queryBuilder().where(UpDataBeanDao.Properties.BookName.eq(upDataBean.getBookName()), UpDataBeanDao.Properties.Author.eq(upDataBean.getAuthor()), UpDataBeanDao.Properties.SiteId.eq(upDataBean.getSiteId())).unique();
        }catch (Exception e){}
        if (bean!=null){
            bean.setChapterName(upDataBean.getChapterName());
            bean.setSize(upDataBean.getSize());
        }else {
            bean=upDataBean;
        }
        mSession.getUpDataBeanDao().insertOrReplace(bean);
    }

    /**
     * Returns null both when nothing matches and when the lookup throws.
     */
    public UpDataBean getUpdataBean(String bookName, String author, String siteId) {
        UpDataBean bean = null;
        try {
            bean = mSession.getUpDataBeanDao().queryBuilder().where(UpDataBeanDao.Properties.BookName.eq(bookName), UpDataBeanDao.Properties.Author.eq(author), UpDataBeanDao.Properties.SiteId.eq(siteId)).unique();
        } catch (Exception e) {
        }
        return bean;
    }

    /**
     * Merges by book name and author in the same way as saveBookInfo, but copies thirteen fields;
     * the generic session insertOrReplace picks the DAO from the entity's class.
     */
    public void saveBookData(BookData bookData,boolean isUpdata) {
        BookData bookInfo = null;
        try {
            bookInfo = getBookData(bookData.getBookName(), bookData.getAuthor());
        } catch (Exception e) {
        }
        if (bookInfo == null) {
            bookInfo = bookData;
        } else {
            bookInfo.setBookId(bookData.getBookId());
            bookInfo.setBookIcon(bookData.getBookIcon());
            bookInfo.setBookSourceSite(bookData.getBookSourceSite());
            bookInfo.setBookSourceName(bookData.getBookSourceName());
            bookInfo.setSources(bookData.getSources());
            bookInfo.setAuthor(bookData.getAuthor());
            bookInfo.setBookName(bookData.getBookName());
            bookInfo.setBookStore(bookData.getBookStore());
            bookInfo.setLastChapter(bookData.getLastChapter());
            bookInfo.setPrivateStore(bookData.getPrivateStore());
            bookInfo.setReadChapter(bookData.getReadChapter());
            bookInfo.setReadPage(bookData.getReadPage());
            bookInfo.setUpdateMore(bookData.getUpdateMore());
        }

        mSession.insertOrReplace(bookInfo);
        //添加成功
       if (isUpdata && BookZhuigengActivity.bookZhuigengActivity != null) {
            //刷新书架
            if (BookZhuigengActivity.bookZhuigengActivity != null) {
                BookZhuigengActivity.bookZhuigengActivity.onRefresh(true);
            }
        }
    }

    /**
     * Loads every BookData row with no ordering.
     */
    public List<BookData> getBookDatas() {
        return mSession.loadAll(BookData.class);
    }
    /**
     * Returns null both when nothing matches and when the lookup throws.
     */
    public BookData getBookData(String name, String author) {
        BookData bean = null;
        try {
            bean = mSession.getBookDataDao().queryBuilder().where(BookDataDao.Properties.BookName.eq(name), BookDataDao.Properties.Author.eq(author)).unique();
        } catch (Exception e) {
        }
        return bean;
    }

    public List<MyWebsite> getMyWebSite() {
        return mSession.getMyWebsiteDao().queryBuilder().list();
    }

    /**
     * Matches on name and url; a match lends its key to the bean, which update() needs.
     */
    public void saveMyWebsite(MyWebsite myWebsite) {
        MyWebsite unique = mSession.getMyWebsiteDao().queryBuilder().where(MyWebsiteDao.Properties.Name.eq(myWebsite.name), MyWebsiteDao.Properties.Url.eq(myWebsite.url)).unique();
        if (unique!=null){
            myWebsite.setId(unique.getId());
            mSession.getMyWebsiteDao().update(myWebsite);
        }else {
            mSession.getMyWebsiteDao().insertOrReplace(myWebsite);
        }
    }

    /**
     * Does nothing when no website matches the name and url; otherwise removes the row and the
     * PATH_DATA folder named after its id.
     */
    public void deleteMyWebsite(String name, String url) {
        MyWebsite unique = getMyWebSite(name, url);
        if (unique != null) {
            mSession.getMyWebsiteDao().delete(unique);
            FileUtils.deleteFile(Constant.PATH_DATA + unique.getId());
        }
    }
    public MyWebsite getMyWebSite(String name, String url) {
        MyWebsite bean = null;
        try {
            bean = mSession.getMyWebsiteDao().queryBuilder().where(MyWebsiteDao.Properties.Name.eq(name), MyWebsiteDao.Properties.Url.eq(url)).unique();
        } catch (Exception e) {
        }
        return bean;
    }
    //isAll为true时返回通用规则，否则只筛选本书的；isReplace 替换类型
    public List<PurifyAndReplace> getPurifyAndReplace(String bookId, boolean isAll, int isReplace) {
        List<PurifyAndReplace> purifyAndReplaceList = new ArrayList<>();
        if (isAll) {
            purifyAndReplaceList = mSession.getPurifyAndReplaceDao().queryBuilder()
                    .where(PurifyAndReplaceDao.Properties.IsAll.eq(1), PurifyAndReplaceDao.Properties.IsReplace.eq(isReplace))
                    .list();
        } else {
            purifyAndReplaceList = mSession.getPurifyAndReplaceDao()
                    .queryBuilder()
                    .where(PurifyAndReplaceDao.Properties.BookId.eq(bookId), PurifyAndReplaceDao.Properties.IsAll.eq(0), PurifyAndReplaceDao.Properties.IsReplace.eq(isReplace))
                    .list();
        }

        return purifyAndReplaceList;
    }
    /**
     * Unknown ids are a no-op.
     */
    public void delPurifyAndReplace(long id){
        PurifyAndReplace purifyAndReplace = getPurifyAndReplace(id);
        if (purifyAndReplace!=null){
            mSession .getPurifyAndReplaceDao().delete(purifyAndReplace);
        }
    }

    public PurifyAndReplace getPurifyAndReplace(long id) {
       return  mSession
                .getPurifyAndReplaceDao()
                .queryBuilder()
                .where(PurifyAndReplaceDao.Properties.Id.eq(id))
                .unique();
    }
    public List<PurifyAndReplace> getPurifyAndReplace() {
        return  mSession
                .getPurifyAndReplaceDao()
                .queryBuilder()
                .list();
    }
    /**
     * Returns every rule for the book regardless of its IsAll or IsReplace values.
     */
    public List<PurifyAndReplace> getPurifyAndReplace(String bookid) {
        return mSession.getPurifyAndReplaceDao()
                .queryBuilder()
                .where(PurifyAndReplaceDao.Properties.BookId.eq(bookid))
                .list();
    }

    /**
     * update() is used only when the id is set and a row with it exists; otherwise the bean goes
     * through insertOrReplace.
     */
    public void savePurifyAndReplace(PurifyAndReplace purifyAndReplace) {
        if (purifyAndReplace.getId()!=null && mSession.getPurifyAndReplaceDao().queryBuilder().where(PurifyAndReplaceDao.Properties.Id.eq(purifyAndReplace.getId())).unique()!=null){
            mSession.getPurifyAndReplaceDao().update(purifyAndReplace);
        }else {
            mSession.getPurifyAndReplaceDao().insertOrReplace(purifyAndReplace);
        }
    }

    /**
     * Writes the whole bean over the stored row with the same key, with no merging.
     */
    public void saveBookMarks(BookInfo bookInfo) {
        mSession.getBookInfoDao().update(bookInfo);
    }
}
