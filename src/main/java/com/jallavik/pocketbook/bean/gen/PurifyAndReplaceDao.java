/*
 * Maps PurifyAndReplace entities to rows of the PURIFY_AND_REPLACE table for greenDAO's
 * AbstractDao, which calls these methods when it saves, loads and refreshes entities. Properties
 * fixes each field's ordinal. That ordinal is the column position in createTable, the 1-based bind
 * index minus one in both bindValues methods, and the cursor offset added in readKey and both
 * readEntity methods. The Long id is the key: it can be null before an insert, and
 * updateKeyAfterInsert then copies the new row id into the entity. Adding or reordering a column
 * means changing all of these places in step.
 */
package com.jallavik.pocketbook.bean.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.jallavik.pocketbook.bean.PurifyAndReplace;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class PurifyAndReplaceDao extends AbstractDao<PurifyAndReplace, Long> {

    /**
     * TABLENAME must match the quoted table name written out in createTable and dropTable.
     */
    public static final String TABLENAME = "PURIFY_AND_REPLACE";

    /**
     * Properties of entity PurifyAndReplace.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives the ordinal, Java type, field name, primary-key flag and column
         * name. Only Id is flagged as the primary key, and it lives in the "_id" column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * isReplace, isAll and isRegular are primitive ints, so they can never be null, which
         * matches their NOT NULL columns.
         */
        public final static Property IsReplace = new Property(1, int.class, "isReplace", false, "IS_REPLACE");
        public final static Property IsAll = new Property(2, int.class, "isAll", false, "IS_ALL");
        public final static Property ContentStr = new Property(3, String.class, "contentStr", false, "CONTENT_STR");
        public final static Property NewContentStr = new Property(4, String.class, "newContentStr", false, "NEW_CONTENT_STR");
        public final static Property IsRegular = new Property(5, int.class, "isRegular", false, "IS_REGULAR");
        public final static Property BookId = new Property(6, String.class, "bookId", false, "BOOK_ID");
        public final static Property StarStr = new Property(7, String.class, "starStr", false, "STAR_STR");
        public final static Property EndStr = new Property(8, String.class, "endStr", false, "END_STR");
    }


    public PurifyAndReplaceDao(DaoConfig config) {
        super(config);
    }

    public PurifyAndReplaceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it on
        // a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id is INTEGER PRIMARY KEY AUTOINCREMENT, so when no id is bound SQLite picks a new one
        // above any used before. The TEXT columns have no NOT NULL and accept nulls.
        db.execSQL("CREATE TABLE " + constraint + "\"PURIFY_AND_REPLACE\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"IS_REPLACE\" INTEGER NOT NULL ," + // 1: isReplace
                "\"IS_ALL\" INTEGER NOT NULL ," + // 2: isAll
                "\"CONTENT_STR\" TEXT," + // 3: contentStr
                "\"NEW_CONTENT_STR\" TEXT," + // 4: newContentStr
                "\"IS_REGULAR\" INTEGER NOT NULL ," + // 5: isRegular
                "\"BOOK_ID\" TEXT," + // 6: bookId
                "\"STAR_STR\" TEXT," + // 7: starStr
                "\"END_STR\" TEXT);"); // 8: endStr
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // Without ifExists the DROP fails when the table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PURIFY_AND_REPLACE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PurifyAndReplace entity) {
        // Statements can be reused, so clearing first makes any parameter left unbound below NULL
        // rather than the previous entity's value.
        stmt.clearBindings();

        // A null id is left unbound, so the insert stores NULL in _id and SQLite assigns the key;
        // an id that is set is written as is.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Bind indexes are 1-based, one more than the Property ordinal: isReplace has ordinal 1
        // and binds at 2, endStr has ordinal 8 and binds at 9.
        stmt.bindLong(2, entity.getIsReplace());
        stmt.bindLong(3, entity.getIsAll());

        // Null strings are skipped, which after clearBindings leaves the column NULL.
        String contentStr = entity.getContentStr();
        if (contentStr != null) {
            stmt.bindString(4, contentStr);
        }

        String newContentStr = entity.getNewContentStr();
        if (newContentStr != null) {
            stmt.bindString(5, newContentStr);
        }
        stmt.bindLong(6, entity.getIsRegular());

        String bookId = entity.getBookId();
        if (bookId != null) {
            stmt.bindString(7, bookId);
        }

        String starStr = entity.getStarStr();
        if (starStr != null) {
            stmt.bindString(8, starStr);
        }

        String endStr = entity.getEndStr();
        if (endStr != null) {
            stmt.bindString(9, endStr);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PurifyAndReplace entity) {
        // Same binding as the DatabaseStatement version, for Android's SQLiteStatement. The two
        // must stay identical or a row would differ depending on which statement type greenDAO
        // uses.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getIsReplace());
        stmt.bindLong(3, entity.getIsAll());

        String contentStr = entity.getContentStr();
        if (contentStr != null) {
            stmt.bindString(4, contentStr);
        }

        String newContentStr = entity.getNewContentStr();
        if (newContentStr != null) {
            stmt.bindString(5, newContentStr);
        }
        stmt.bindLong(6, entity.getIsRegular());

        String bookId = entity.getBookId();
        if (bookId != null) {
            stmt.bindString(7, bookId);
        }

        String starStr = entity.getStarStr();
        if (starStr != null) {
            stmt.bindString(8, starStr);
        }

        String endStr = entity.getEndStr();
        if (endStr != null) {
            stmt.bindString(9, endStr);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row; the id is at offset + 0
        // and a NULL there reads as a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public PurifyAndReplace readEntity(Cursor cursor, int offset) {
        // Each field is read at offset plus its ordinal: with offset 0 contentStr comes from
        // column 3, and with offset 9 it comes from column 12. Id and string columns check isNull
        // so NULL stays null, while int columns are read directly.
        PurifyAndReplace entity = new PurifyAndReplace(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getInt(offset + 1), // isReplace
                cursor.getInt(offset + 2), // isAll
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // contentStr
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // newContentStr
                cursor.getInt(offset + 5), // isRegular
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // bookId
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // starStr
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // endStr
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, PurifyAndReplace entity, int offset) {
        // Fills an existing entity in place with the same column mapping as the constructor-based
        // readEntity, so the two must be changed together.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIsReplace(cursor.getInt(offset + 1));
        entity.setIsAll(cursor.getInt(offset + 2));
        entity.setContentStr(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setNewContentStr(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setIsRegular(cursor.getInt(offset + 5));
        entity.setBookId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setStarStr(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setEndStr(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final Long updateKeyAfterInsert(PurifyAndReplace entity, long rowId) {
        // rowId is the id SQLite gave the inserted row, which for an INTEGER PRIMARY KEY column is
        // the _id value. Storing it gives the entity the key that later updates and deletes use.
        entity.setId(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(PurifyAndReplace entity) {
        // A null entity yields a null key instead of an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public boolean hasKey(PurifyAndReplace entity) {
        // Unlike getKey, this calls getId on entity directly, so it needs a non-null entity; an
        // entity whose id is null reports no key.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells AbstractDao that entities of this type may be updated.
        return true;
    }

}
