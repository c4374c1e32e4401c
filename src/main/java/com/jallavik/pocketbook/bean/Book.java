package com.jallavik.pocketbook.bean;

import com.jallavik.pocketbook.bean.gen.AuthorDao;
import com.jallavik.pocketbook.bean.gen.BookChapterBeanDao;
import com.jallavik.pocketbook.bean.gen.BookDao;
import com.jallavik.pocketbook.bean.gen.CategoryDao;
import com.jallavik.pocketbook.bean.gen.DaoSession;
import com.jallavik.pocketbook.bean.gen.LastDao;
import com.jallavik.pocketbook.bean.gen.NovelDao;
import com.jallavik.pocketbook.bean.gen.SourceDao;

import java.io.Serializable;
import java.util.List;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.ToMany;

public class Book implements Serializable{
    public String id;//小说id
    public String name;
    public String category_id;
    public String last_id;
    public String siteid;
    public String novel_name;
    public String novel_cover;
    public String last_time;
    public String last_name;
    public String initial; //首字母
    public boolean isCollect = false; //是否收藏
    public int oid = 0;//书架序号
    public Novel novel;
    public Author author;
    public Category category;
    public Last last;
    public Source source;
    public boolean isFromSD = false;  //是否来源sd
    public String title;              //标题
    public String time = System.currentTimeMillis()+"";                //时间
    @ToMany(referencedJoinProperty = "bookId")
    private List<BookChapterBean>  bookChapterList;   //章节阅读（缓存）用這個
    private boolean isUpdate = false; //是否更新过
    private boolean isLocal = false; //是否线程
    private boolean isSm = false; //分项
    private boolean isYf = false;  //是否预览（看完)
    private String lastRead;  //最後阅读章节（id_章节名）用于匹配章节
    private int chaptersCount;
    private String lastChapter;  //最後章节章节名
    /** Used to resolve relations */
    @Generated(hash = 2040040024)
    private transient DaoSession daoSession;
    /** Used for active entity operations. */
    @Generated(hash = 1744754310)
    private transient BookDao myDao;

    @Generated(hash = 644493550)
    private transient String source__resolvedKey;
    @Generated(hash = 1973198791)
    private transient String last__resolvedKey;

    @Generated(hash = 1672246140)
    private transient String category__resolvedKey;

    @Generated(hash = 629489757)
    private transient String author__resolvedKey;

    @Generated(hash = 1869467886)
    private transient String novel__resolvedKey;

    public Book() {
    }

    @Generated(hash = 1225190200)
    public Book(String id, String name, String category_id, String last_id, String siteid,
            String novel_name, String novel_cover, String last_time, String last_name, Novel novel,
            Author author, Category category, Last last, Source source, boolean isFromSD,
            String title, String time, List<BookChapterBean> bookChapterList, boolean isUpdate,
            boolean isLocal, String lastRead, int chaptersCount, String lastChapter,
            String source__resolvedKey, String last__resolvedKey, String category__resolvedKey,
            String author__resolvedKey, String novel__resolvedKey, BookDao myDao,
            DaoSession daoSession) {
        this.id = id;
        this.name = name;
        this.category_id = category_id;
        this.last_id = last_id;
        this.siteid = siteid;
        this.novel_name = novel_name;
        this.novel_cover = novel_cover;
        this.last_time = last_time;
        this.last_name = last_name;
        this.novel = novel;
        this.author = author;
        this.category = category;
        this.last = last;
        this.source = source;
        this.isFromSD = isFromSD;
        this.title = title;
        this.time = time;
        this.bookChapterList = bookChapterList;
        this.isUpdate = isUpdate;
        this.isLocal = isLocal;
        this.lastRead = lastRead;
        this.chaptersCount = chaptersCount;
        this.lastChapter = lastChapter;
        this.source__resolvedKey = source__resolvedKey;
        this.last__resolvedKey = last__resolvedKey;
        this.category__resolvedKey = category__resolvedKey;
        this.author__resolvedKey = author__resolvedKey;
        this.novel__resolvedKey = novel__resolvedKey;
        this.myDao = myDao;
        this.daoSession = daoSession;
    }

    @Generated(hash = 2042291304)
    public Book(String id, String name, String category_id, String last_id, String siteid,
            String novel_name, String novel_cover, String last_time, String last_name,
            String initial, boolean isCollect, int oid, boolean isFromSD, String title, String time,
            boolean isUpdate, boolean isLocal, boolean isSm, boolean isYf, String lastRead,
            int chaptersCount, String lastChapter) {
        this.id = id;
        this.name = name;
        this.category_id = category_id;
        this.last_id = last_id;
        this.siteid = siteid;
        this.novel_name = novel_name;
        this.novel_cover = novel_cover;
        this.last_time = last_time;
        this.last_name = last_name;
        this.initial = initial;
        this.isCollect = isCollect;
        this.oid = oid;
        this.isFromSD = isFromSD;
        this.title = title;
        this.time = time;
        this.isUpdate = isUpdate;
        this.isLocal = isLocal;
        this.isSm = isSm;
        this.isYf = isYf;
        this.lastRead = lastRead;
        this.chaptersCount = chaptersCount;
        this.lastChapter = lastChapter;
    }

    public void refresh(){
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }
    public void update(){
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    public void delete(){
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    public void setSource(Source source) {
        synchronized (this) {
            this.source = source;
            siteid = source == null ? null : source.getSiteid();
            source__resolvedKey = siteid;
        }
    }
    /** To-one relationship, resolved on first access. */
    @Generated(hash = 1014353174)
    public Source getSource() {
        String __key = siteid;
        if (source__resolvedKey == null || source__resolvedKey != __key) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            SourceDao targetDao = daoSession.getSourceDao();
            Source sourceNew = targetDao.load(__key);
            synchronized (this) {
                source = sourceNew;
                source__resolvedKey = __key;
            }
        }
        return source;
    }
    public void setLast(Last last) {
        synchronized (this) {
            this.last = last;
            last_id = last == null ? null : last.getId();
            last__resolvedKey = last_id;
        }
    }
    /** To-one relationship, resolved on first access. */
    @Generated(hash = 878811927)
    public Last getLast() {
        String __key = last_id;
        if (last__resolvedKey == null || last__resolvedKey != __key) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            LastDao targetDao = daoSession.getLastDao();
            Last lastNew = targetDao.load(__key);
            synchronized (this) {
                last = lastNew;
                last__resolvedKey = __key;
            }
        }
        return last;
    }
    public void setCategory(Category category) {
        synchronized (this) {
            this.category = category;
            category_id = category == null ? null : category.getId();
            category__resolvedKey = category_id;
        }
    }
    /** To-one relationship, resolved on first access. */
    @Generated(hash = 358724372)
    public Category getCategory() {
        String __key = category_id;
        if (category__resolvedKey == null || category__resolvedKey != __key) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            CategoryDao targetDao = daoSession.getCategoryDao();
            Category categoryNew = targetDao.load(__key);
            synchronized (this) {
                category = categoryNew;
                category__resolvedKey = __key;
            }
        }
        return category;
    }
    public void setAuthor(Author author) {
        synchronized (this) {
            this.author = author;
            name = author == null ? null : author.getName();
            author__resolvedKey = name;
        }
    }
    /** To-one relationship, resolved on first access. */
    @Generated(hash = 1274749209)
    public Author getAuthor() {
        String __key = name;
        if (author__resolvedKey == null || author__resolvedKey != __key) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            AuthorDao targetDao = daoSession.getAuthorDao();
            Author authorNew = targetDao.load(__key);
            synchronized (this) {
                author = authorNew;
                author__resolvedKey = __key;
            }
        }
        return author;
    }
    public void setNovel(Novel novel) {
        synchronized (this) {
            this.novel = novel;
            id = novel == null ? null : novel.getId();
            novel__resolvedKey = id;
        }
    }
    /** To-one relationship, resolved on first access. */
    @Generated(hash = 1872683964)
    public Novel getNovel() {
        String __key = id;
        if (novel__resolvedKey == null || novel__resolvedKey != __key) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            NovelDao targetDao = daoSession.getNovelDao();
            Novel novelNew = targetDao.load(__key);
            synchronized (this) {
                novel = novelNew;
                novel__resolvedKey = __key;
            }
        }
        return novel;
    }
    
    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getBookDao() : null;
    }
    
    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean getIsFromSD() {
        return this.isFromSD;
    }

    public void setIsFromSD(boolean isFromSD) {
        this.isFromSD = isFromSD;
    }


    public String getLast_name() {
        return this.last_name;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }


    public String getLast_time() {
        return this.last_time;
    }

    public void setLast_time(String last_time) {
        this.last_time = last_time;
    }


    public String getNovel_cover() {
        return this.novel_cover;
    }

    public void setNovel_cover(String novel_cover) {
        this.novel_cover = novel_cover;
    }


    public String getNovel_name() {
        return this.novel_name;
    }

    public void setNovel_name(String novel_name) {
        this.novel_name = novel_name;
    }


    public String getSiteid() {
        return this.siteid;
    }

    public void setSiteid(String siteid) {
        this.siteid = siteid;
    }


    public String getLast_id() {
        return this.last_id;
    }

    public void setLast_id(String last_id) {
        this.last_id = last_id;
    }


    public String getCategory_id() {
        return this.category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }


    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }


    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isUpdate() {
        return this.isUpdate;
    }

    public void setIsUpdate(boolean isUpdate) {
        this.isUpdate = isUpdate;
    }

    public boolean isLocal() {
        return this.isLocal;
    }

    public void setLocal(boolean local) {
        isLocal = local;
    }

    public String getLastRead() {
        return this.lastRead;
    }

    public void setLastRead(String lastRead) {
        this.lastRead = lastRead;
    }
    public void setBookChapterList(List<BookChapterBean> bookChapterList) {
        this.bookChapterList = bookChapterList;
        for (BookChapterBean e: bookChapterList) {
            e.setBookId(this.getId());
        }
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    @Generated(hash = 1549714874)
    public synchronized void resetBookChapterList() {
        bookChapterList = null;
    }
    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    @Generated(hash = 983409463)
    public List<BookChapterBean> getBookChapterList() {
        if (bookChapterList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            BookChapterBeanDao targetDao = daoSession.getBookChapterBeanDao();
            List<BookChapterBean> bookChapterListNew = targetDao
                    ._queryBook_BookChapterList(id);
            synchronized (this) {
                if (bookChapterList == null) {
                    bookChapterList = bookChapterListNew;
                }
            }
        }
        return bookChapterList;
    }


    public boolean getIsLocal() {
        return this.isLocal;
    }

    public void setIsLocal(boolean isLocal) {
        this.isLocal = isLocal;
    }

    public boolean getIsUpdate() {
        return this.isUpdate;
    }

    public String getLastChapter() {
        return this.lastChapter;
    }

    public void setLastChapter(String lastChapter) {
        this.lastChapter = lastChapter;
    }

    public int getChaptersCount() {
        return this.chaptersCount;
    }

    public void setChaptersCount(int chaptersCount) {
        this.chaptersCount = chaptersCount;
    }

    @Override
    public String toString() {
        return "Book{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", category_id='" + category_id + '\'' +
                ", last_id='" + last_id + '\'' +
                ", siteid='" + siteid + '\'' +
                ", novel_name='" + novel_name + '\'' +
                ", novel_cover='" + novel_cover + '\'' +
                ", last_time='" + last_time + '\'' +
                ", last_name='" + last_name + '\'' +
                ", initial='" + initial + '\'' +
                ", isCollect=" + isCollect +
                ", novel=" + novel +
                ", author=" + author +
                ", category=" + category +
                ", last=" + last +
                ", source=" + source +
                ", isFromSD=" + isFromSD +
                ", title='" + title + '\'' +
                ", time='" + time + '\'' +
                ", bookChapterList=" + bookChapterList +
                ", isUpdate=" + isUpdate +
                ", isLocal=" + isLocal +
                ", isSm=" + isSm +
                ", isYf=" + isYf +
                ", lastRead='" + lastRead + '\'' +
                ", chaptersCount=" + chaptersCount +
                ", lastChapter='" + lastChapter + '\'' +
                ", source__resolvedKey='" + source__resolvedKey + '\'' +
                ", last__resolvedKey='" + last__resolvedKey + '\'' +
                ", category__resolvedKey='" + category__resolvedKey + '\'' +
                ", author__resolvedKey='" + author__resolvedKey + '\'' +
                ", novel__resolvedKey='" + novel__resolvedKey + '\'' +
                ", myDao=" + myDao +
                ", daoSession=" + daoSession +
                '}';
    }

    public boolean getIsSm() {
        return this.isSm;
    }

    public void setIsSm(boolean isSm) {
        this.isSm = isSm;
    }

    public boolean getIsYf() {
        return this.isYf;
    }

    public void setIsYf(boolean isYf) {
        this.isYf = isYf;
    }
    public boolean getIsCollect() {
        return this.isCollect;
    }

    public void setIsCollect(boolean isCollect) {
        this.isCollect = isCollect;
    }
    public String getInitial() {
        return this.initial;
    }

    public void setInitial(String initial) {
        this.initial = initial;
    }
    public int getOid() {
        return this.oid;
    }

    public void setOid(int oid) {
        this.oid = oid;
    }
}
