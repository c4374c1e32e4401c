/*
 * Maps BookData objects to rows of the BOOK_DATA SQLite table for the greenDAO AbstractDao base
 * class, keyed by a long id. The static createTable and dropTable manage the schema, and the
 * Properties ordinals fix the column order that the bind and read methods also follow. Writes go
 * through bindValues, which fills a prepared statement's 1-based parameters. Reads go through
 * readEntity, which pulls columns from a cursor starting at an offset the caller gives. The list
 * of BookSource objects is the one field not stored as-is: a single converter instance turns it
 * into a text column and back.
 */
package com.jallavik.pocketbook.bean.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.jallavik.pocketbook.bean.B_Converter;
import com.jallavik.pocketbook.bean.BookData;
import com.jallavik.pocketbook.bean.BookSource;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "BOOK_DATA".
*/
public class BookDataDao extends AbstractDao<BookData, Long> {

    /**
     * Must match the quoted table name in createTable and dropTable, or queries built from this
     * constant and the DDL would name different tables.
     */
    public static final String TABLENAME = "BOOK_DATA";

    /**
     * Properties of entity BookData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key, stored in the _id column; the true flag marks it as the
         * key property.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        public final static Property PrivateStore = new Property(1, String.class, "privateStore", false, "PRIVATE_STORE");
        public final static Property BookSourceSite = new Property(2, String.class, "bookSourceSite", false, "BOOK_SOURCE_SITE");
        public final static Property BookIcon = new Property(3, String.class, "bookIcon", false, "BOOK_ICON");
        public final static Property Author = new Property(4, String.class, "author", false, "AUTHOR");
        public final static Property UpdateMore = new Property(5, String.class, "updateMore", false, "UPDATE_MORE");
        public final static Property BookName = new Property(6, String.class, "bookName", false, "BOOK_NAME");
        /**
         * Declared as String because that is the column type; the entity holds a List<BookSource>,
         * and sourcesConverter translates between the two.
         */
        public final static Property Sources = new Property(7, String.class, "sources", false, "SOURCES");
        public final static Property BookId = new Property(8, String.class, "bookId", false, "BOOK_ID");
        public final static Property LastChapter = new Property(9, String.class, "lastChapter", false, "LAST_CHAPTER");
        public final static Property ReadChapter = new Property(10, String.class, "readChapter", false, "READ_CHAPTER");
        public final static Property ReadPage = new Property(11, String.class, "readPage", false, "READ_PAGE");
        public final static Property BookSourceName = new Property(12, String.class, "bookSourceName", false, "BOOK_SOURCE_NAME");
        public final static Property BookStore = new Property(13, String.class, "bookStore", false, "BOOK_STORE");
        public final static Property Introl = new Property(14, String.class, "introl", false, "INTROL");
        public final static Property UpdataTime = new Property(15, String.class, "updataTime", false, "UPDATA_TIME");
        /**
         * The only boolean property; it is stored in an INTEGER NOT NULL column holding 1 or 0.
         */
        public final static Property IsUpdata = new Property(16, boolean.class, "isUpdata", false, "IS_UPDATA");
        public final static Property SortName = new Property(17, String.class, "sortName", false, "SORT_NAME");
        /**
         * The boxed Long lets a missing value stay SQL NULL instead of being forced to 0.
         */
        public final static Property SortID = new Property(18, Long.class, "sortID", false, "SORT_ID");
        public final static Property BookMarks = new Property(19, String.class, "bookMarks", false, "BOOK_MARKS");
    }

    /**
     * One converter per DAO, shared by both bindValues overloads and both readEntity methods, so
     * writing and reading the sources column use the same conversion.
     */
    private final B_Converter sourcesConverter = new B_Converter();

    public BookDataDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Passes the owning DaoSession up to AbstractDao along with the table configuration.
     */
    public BookDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true this yields CREATE TABLE IF NOT EXISTS, so calling it on a
        // database that already has the table does nothing instead of raising an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must stay in step with the Properties ordinals, the bind indexes and
        // the cursor offsets; AUTOINCREMENT makes SQLite avoid reusing the ids of deleted rows.
        db.execSQL("CREATE TABLE " + constraint + "\"BOOK_DATA\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL ," + // 0: id
                "\"PRIVATE_STORE\" TEXT," + // 1: privateStore
                "\"BOOK_SOURCE_SITE\" TEXT," + // 2: bookSourceSite
                "\"BOOK_ICON\" TEXT," + // 3: bookIcon
                "\"AUTHOR\" TEXT," + // 4: author
                "\"UPDATE_MORE\" TEXT," + // 5: updateMore
                "\"BOOK_NAME\" TEXT," + // 6: bookName
                "\"SOURCES\" TEXT," + // 7: sources
                "\"BOOK_ID\" TEXT," + // 8: bookId
                "\"LAST_CHAPTER\" TEXT," + // 9: lastChapter
                "\"READ_CHAPTER\" TEXT," + // 10: readChapter
                "\"READ_PAGE\" TEXT," + // 11: readPage
                "\"BOOK_SOURCE_NAME\" TEXT," + // 12: bookSourceName
                "\"BOOK_STORE\" TEXT," + // 13: bookStore
                "\"INTROL\" TEXT," + // 14: introl
                "\"UPDATA_TIME\" TEXT," + // 15: updataTime
                "\"IS_UPDATA\" INTEGER NOT NULL ," + // 16: isUpdata
                "\"SORT_NAME\" TEXT," + // 17: sortName
                "\"SORT_ID\" INTEGER," + // 18: sortID
                "\"BOOK_MARKS\" TEXT);"); // 19: bookMarks
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is absent makes execSQL raise an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BOOK_DATA\"";
        db.execSQL(sql);
    }

    /**
     * Writes every column of the entity into a prepared statement through greenDAO's
     * DatabaseStatement abstraction.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, BookData entity) {
        // Clearing first matters because statements are reused: a null field is simply not bound,
        // so without this it would keep the previous entity's value instead of becoming NULL.
        stmt.clearBindings();
        // Bind indexes are 1-based, one above each property ordinal; the id is a primitive long,
        // so it is bound on every call.
        stmt.bindLong(1, entity.getId());
 
        String privateStore = entity.getPrivateStore();
        if (privateStore != null) {
            stmt.bindString(2, privateStore);
        }
 
        String bookSourceSite = entity.getBookSourceSite();
        if (bookSourceSite != null) {
            stmt.bindString(3, bookSourceSite);
        }
 
        String bookIcon = entity.getBookIcon();
        if (bookIcon != null) {
            stmt.bindString(4, bookIcon);
        }
 
        String author = entity.getAuthor();
        if (author != null) {
            stmt.bindString(5, author);
        }
 
        String updateMore = entity.getUpdateMore();
        if (updateMore != null) {
            stmt.bindString(6, updateMore);
        }
 
        String bookName = entity.getBookName();
        if (bookName != null) {
            stmt.bindString(7, bookName);
        }
 
        List<BookSource> sources = entity.getSources();
        if (sources != null) {
            // Only this field goes through the converter; a list of, say, two sources becomes one
            // string before it is bound to the SOURCES parameter at index 8.
            stmt.bindString(8, sourcesConverter.convertToDatabaseValue(sources));
        }
 
        String bookId = entity.getBookId();
        if (bookId != null) {
            stmt.bindString(9, bookId);
        }
 
        String lastChapter = entity.getLastChapter();
        if (lastChapter != null) {
            stmt.bindString(10, lastChapter);
        }
 
        String readChapter = entity.getReadChapter();
        if (readChapter != null) {
            stmt.bindString(11, readChapter);
        }
 
        String readPage = entity.getReadPage();
        if (readPage != null) {
            stmt.bindString(12, readPage);
        }
 
        String bookSourceName = entity.getBookSourceName();
        if (bookSourceName != null) {
            stmt.bindString(13, bookSourceName);
        }
 
        String bookStore = entity.getBookStore();
        if (bookStore != null) {
            stmt.bindString(14, bookStore);
        }
 
        String introl = entity.getIntrol();
        if (introl != null) {
            stmt.bindString(15, introl);
        }
 
        String updataTime = entity.getUpdataTime();
        if (updataTime != null) {
            stmt.bindString(16, updataTime);
        }
        // Bound on every call, as 1L for true and 0L for false, which satisfies the NOT NULL
        // constraint on IS_UPDATA.
        stmt.bindLong(17, entity.getIsUpdata() ? 1L: 0L);
 
        String sortName = entity.getSortName();
        if (sortName != null) {
            stmt.bindString(18, sortName);
        }
 
        Long sortID = entity.getSortID();
        if (sortID != null) {
            // The Long is unboxed only after the null check; a null sortID leaves index 19 unbound
            // and therefore NULL.
            stmt.bindLong(19, sortID);
        }
 
        String bookMarks = entity.getBookMarks();
        if (bookMarks != null) {
            // Index 20 is the last parameter, matching ordinal 19 and the twentieth column.
            stmt.bindString(20, bookMarks);
        }
    }

    /**
     * Same steps as the DatabaseStatement overload but on Android's SQLiteStatement; the two must
     * be changed together, or rows written through one path will differ from rows written through
     * the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, BookData entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
 
        String privateStore = entity.getPrivateStore();
        if (privateStore != null) {
            stmt.bindString(2, privateStore);
        }
 
        String bookSourceSite = entity.getBookSourceSite();
        if (bookSourceSite != null) {
            stmt.bindString(3, bookSourceSite);
        }
 
        String bookIcon = entity.getBookIcon();
        if (bookIcon != null) {
            stmt.bindString(4, bookIcon);
        }
 
        String author = entity.getAuthor();
        if (author != null) {
            stmt.bindString(5, author);
        }
 
        String updateMore = entity.getUpdateMore();
        if (updateMore != null) {
            stmt.bindString(6, updateMore);
        }
 
        String bookName = entity.getBookName();
        if (bookName != null) {
            stmt.bindString(7, bookName);
        }
 
        List<BookSource> sources = entity.getSources();
        if (sources != null) {
            stmt.bindString(8, sourcesConverter.convertToDatabaseValue(sources));
        }
 
        String bookId = entity.getBookId();
        if (bookId != null) {
            stmt.bindString(9, bookId);
        }
 
        String lastChapter = entity.getLastChapter();
        if (lastChapter != null) {
            stmt.bindString(10, lastChapter);
        }
 
        String readChapter = entity.getReadChapter();
        if (readChapter != null) {
            stmt.bindString(11, readChapter);
        }
 
        String readPage = entity.getReadPage();
        if (readPage != null) {
            stmt.bindString(12, readPage);
        }
 
        String bookSourceName = entity.getBookSourceName();
        if (bookSourceName != null) {
            stmt.bindString(13, bookSourceName);
        }
 
        String bookStore = entity.getBookStore();
        if (bookStore != null) {
            stmt.bindString(14, bookStore);
        }
 
        String introl = entity.getIntrol();
        if (introl != null) {
            stmt.bindString(15, introl);
        }
 
        String updataTime = entity.getUpdataTime();
        if (updataTime != null) {
            stmt.bindString(16, updataTime);
        }
        stmt.bindLong(17, entity.getIsUpdata() ? 1L: 0L);
 
        String sortName = entity.getSortName();
        if (sortName != null) {
            stmt.bindString(18, sortName);
        }
 
        Long sortID = entity.getSortID();
        if (sortID != null) {
            stmt.bindLong(19, sortID);
        }
 
        String bookMarks = entity.getBookMarks();
        if (bookMarks != null) {
            stmt.bindString(20, bookMarks);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the entity's block; offset lets that block start later in
        // the cursor, as when its columns follow other selected columns.
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public BookData readEntity(Cursor cursor, int offset) {
        // Reads columns in ordinal order, offset+0 through offset+19, checking each nullable
        // column with isNull so that absent values come back as null rather than as empty strings
        // or 0. For example, with offset 3 the book name comes from cursor column 9.
        BookData entity = new BookData( //
            cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // privateStore
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // bookSourceSite
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // bookIcon
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // author
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // updateMore
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // bookName
            cursor.isNull(offset + 7) ? null : sourcesConverter.convertToEntityProperty(cursor.getString(offset + 7)), // sources
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // bookId
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // lastChapter
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // readChapter
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // readPage
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // bookSourceName
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // bookStore
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // introl
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // updataTime
            cursor.getShort(offset + 16) != 0, // isUpdata
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // sortName
            cursor.isNull(offset + 18) ? null : cursor.getLong(offset + 18), // sortID
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19) // bookMarks
        );
        // The new entity holds no reference to the cursor, so the cursor can move on or close
        // afterwards.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, BookData entity, int offset) {
        // Refills an existing entity in place, with the same column order and null handling as the
        // constructor-based readEntity, so an object already held elsewhere picks up the row's
        // current values.
        entity.setId(cursor.getLong(offset + 0));
        entity.setPrivateStore(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBookSourceSite(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setBookIcon(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAuthor(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUpdateMore(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setBookName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        // A NULL SOURCES column yields a null list; the converter runs only on a non-null string.
        entity.setSources(cursor.isNull(offset + 7) ? null : sourcesConverter.convertToEntityProperty(cursor.getString(offset + 7)));
        entity.setBookId(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setLastChapter(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setReadChapter(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setReadPage(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setBookSourceName(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setBookStore(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setIntrol(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setUpdataTime(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        // No isNull check because the column is NOT NULL; any nonzero value reads as true.
        entity.setIsUpdata(cursor.getShort(offset + 16) != 0);
        entity.setSortName(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        // getLong is boxed for the Long setter only when the column is not NULL.
        entity.setSortID(cursor.isNull(offset + 18) ? null : cursor.getLong(offset + 18));
        entity.setBookMarks(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(BookData entity, long rowId) {
        // After an insert, SQLite's new row id is written back into the entity so that later
        // updates and deletes through this DAO target that row; the same value is returned as the
        // key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(BookData entity) {
        // A null entity gives a null key rather than a NullPointerException; otherwise the
        // primitive id is boxed into a Long.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(BookData entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets AbstractDao run update calls for this entity type.
        return true;
    }
    
}
