/*
 * Maps Rule entities to the RULE table for greenDAO's AbstractDao, which calls these methods to
 * write, read and refresh rows. Rule has no key field, so the DAO is typed with Void and every key
 * method returns null or false. Properties ordinals line up with the column order in createTable,
 * the 1-based indexes in the bindValues methods (ordinal plus one) and the cursor offsets in the
 * readEntity methods. A column change therefore has to be made in all of them.
 */
package com.jallavik.pocketbook.bean.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.jallavik.pocketbook.bean.page.Rule;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class RuleDao extends AbstractDao<Rule, Void> {

    public static final String TABLENAME = "RULE";

    /**
     * Properties of entity Rule.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * version is an int and maps to a NOT NULL column, while the three strings map to nullable
         * TEXT columns. No property is flagged as primary key.
         */
        public final static Property Version = new Property(0, int.class, "version", false, "VERSION");
        public final static Property Time = new Property(1, String.class, "time", false, "TIME");
        public final static Property Recommenddomain = new Property(2, String.class, "recommenddomain", false, "RECOMMENDDOMAIN");
        public final static Property Bandomain = new Property(3, String.class, "bandomain", false, "BANDOMAIN");
    }


    public RuleDao(DaoConfig config) {
        super(config);
    }

    public RuleDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The table declares no primary key or unique constraint, so inserting the same Rule twice
        // stores two rows.
        db.execSQL("CREATE TABLE " + constraint + "\"RULE\" (" +
                "\"VERSION\" INTEGER NOT NULL ," + // 0: version
                "\"TIME\" TEXT," + // 1: time
                "\"RECOMMENDDOMAIN\" TEXT," + // 2: recommenddomain
                "\"BANDOMAIN\" TEXT);"); // 3: bandomain
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RULE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Rule entity) {
        // Clearing first means a null string skipped below is written as NULL rather than the
        // previous entity's value.
        stmt.clearBindings();
        // version is always bound, at index 1, because a primitive int cannot be null.
        stmt.bindLong(1, entity.getVersion());

        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(2, time);
        }

        String recommenddomain = entity.getRecommenddomain();
        if (recommenddomain != null) {
            stmt.bindString(3, recommenddomain);
        }

        String bandomain = entity.getBandomain();
        if (bandomain != null) {
            stmt.bindString(4, bandomain);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Rule entity) {
        // Must bind exactly as the DatabaseStatement version above, so a row comes out the same
        // whichever statement type is used.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getVersion());

        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(2, time);
        }

        String recommenddomain = entity.getRecommenddomain();
        if (recommenddomain != null) {
            stmt.bindString(3, recommenddomain);
        }

        String bandomain = entity.getBandomain();
        if (bandomain != null) {
            stmt.bindString(4, bandomain);
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // There is no key column to read, so every row's key is null.
        return null;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Rule readEntity(Cursor cursor, int offset) {
        // Fields come from offset plus ordinal: with offset 0, time is read from column 1 and
        // bandomain from column 3. NULL text columns become null fields, while version is read
        // directly.
        Rule entity = new Rule(
                cursor.getInt(offset + 0), // version
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // time
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // recommenddomain
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // bandomain
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, Rule entity, int offset) {
        // Same mapping as the constructor-based readEntity, applied to an existing entity, so the
        // two must be changed together.
        entity.setVersion(cursor.getInt(offset + 0));
        entity.setTime(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setRecommenddomain(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setBandomain(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final Void updateKeyAfterInsert(Rule entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Void getKey(Rule entity) {
        return null;
    }

    /**
     * @inheritdoc
     */
    @Override
    public boolean hasKey(Rule entity) {
        // Every Rule reports no key, so this DAO offers no key that can tell one row from another.
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
