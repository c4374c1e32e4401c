/*
 * Opens the SQLite database on the first getInstance call, creating every table if the file is
 * new. It then wires one DaoConfig per DAO class into a single DaoSession that all later callers
 * share. getInstance must not run before MyApplication can supply a context, because the
 * constructor needs one to open the file.
 */
package com.jallavik.pocketbook.bean.gen;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.jallavik.pocketbook.MyApplication;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Opens the app's database once and holds the DaoSession over it.
 */
public class DaoDbHelper {
    private static final String DB_NAME = "PocketBook_DB";
    /**
     * volatile ensures that other threads see a fully built instance when they read it in the
     * unlocked check of getInstance.
     */
    private static volatile DaoDbHelper sInstance;
    private DaoSession mSession;

    /**
     * These are the same 24 DAO classes whose tables onCreate makes; the constructor gives each
     * one a DaoConfig.
     */
    private static final Class[] DAOS = {AuthorDao.class, BookDao.class, BookChapterBeanDao.class, BookDataDao.class,
            BookMarksDao.class, BookRecordBeanDao.class, CategoryDao.class, DataDao.class, DownBeanDao.class,
            DownloadTaskBeanDao.class, KeyWordDao.class, LastDao.class, LockDao.class, MyWebsiteDao.class,
            NovelDao.class, BookInfoDao.class, RuleDao.class, RuleInfoDao.class, PurifyAndReplaceDao.class,
            SourceDao.class, LookDao.class, UpDataBeanDao.class, UrlDao.class, UserDao.class};

    private DaoDbHelper() {
        SQLiteOpenHelper helper = new SQLiteOpenHelper(MyApplication.getContext(), DB_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                Database database = new StandardDatabase(db);
                // The true flag makes greenDAO use CREATE TABLE IF NOT EXISTS, so a table that is
                // already present is left alone instead of causing a failure.
                AuthorDao.createTable(database, true);
                BookDao.createTable(database, true);
                BookChapterBeanDao.createTable(database, true);
                BookDataDao.createTable(database, true);
                BookMarksDao.createTable(database, true);
                BookRecordBeanDao.createTable(database, true);
                CategoryDao.createTable(database, true);
                DataDao.createTable(database, true);
                DownBeanDao.createTable(database, true);
                DownloadTaskBeanDao.createTable(database, true);
                KeyWordDao.createTable(database, true);
                LastDao.createTable(database, true);
                LockDao.createTable(database, true);
                MyWebsiteDao.createTable(database, true);
                NovelDao.createTable(database, true);
                BookInfoDao.createTable(database, true);
                RuleDao.createTable(database, true);
                RuleInfoDao.createTable(database, true);
                PurifyAndReplaceDao.createTable(database, true);
                SourceDao.createTable(database, true);
                LookDao.createTable(database, true);
                UpDataBeanDao.createTable(database, true);
                UrlDao.createTable(database, true);
                UserDao.createTable(database, true);
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        // getWritableDatabase runs onCreate on a new file and does disk I/O on the calling thread;
        // it throws SQLiteException if the file cannot be opened.
        Database db = new StandardDatabase(helper.getWritableDatabase());
        Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap = new HashMap<>();
        for (Class dao : DAOS) {
            daoConfigMap.put(dao, new DaoConfig(db, dao));
        }
        // Session identity scope caches loaded entities by key, so loading the same row twice
        // through this session returns the same object.
        mSession = new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public static DaoDbHelper getInstance() {
        if (sInstance == null) {
            synchronized (DaoDbHelper.class) {
                // The second null check, inside the lock, stops two threads that both saw null
                // from building two helpers.
                if (sInstance == null) {
                    sInstance = new DaoDbHelper();
                }
            }
        }
        return sInstance;
    }

    public DaoSession getSession() {
        return mSession;
    }
}
