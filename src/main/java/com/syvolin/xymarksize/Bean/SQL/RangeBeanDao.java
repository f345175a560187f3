/*
 * A greenDAO DAO that maps RangeBean to the RANGE_BEAN table, with columns _id, RANGE_NAME,
 * SORT_NUM and TIME. All of its methods keep one column order: Property ordinals 0–3, statement
 * bind positions 1–4, and cursor offsets offset+0 to offset+3. Changing a field means changing
 * every one of these places together. The bindValues methods fill insert and update statements.
 * The readEntity methods build or refill entities from a cursor row. updateKeyAfterInsert writes
 * the generated row id back onto the entity.
 */
package com.syvolin.xymarksize.Bean.SQL;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "RANGE_BEAN".
*/
public class RangeBeanDao extends AbstractDao<RangeBean, Long> {

    public static final String TABLENAME = "RANGE_BEAN";

    /**
     * Properties of entity RangeBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and primary-key flag true; the ordinal must match the cursor offset used in
         * readEntity.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * createTable declares RANGE_NAME as UNIQUE, so an insert-or-replace that carries an
         * existing name replaces the row that holds that name.
         */
        public final static Property RangeName = new Property(1, String.class, "rangeName", false, "RANGE_NAME");
        /**
         * A primitive int, declared NOT NULL, so it is bound and read without any null check.
         */
        public final static Property SortNum = new Property(2, int.class, "sortNum", false, "SORT_NUM");
        public final static Property Time = new Property(3, String.class, "time", false, "TIME");
    }


    public RangeBeanDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Used by a DaoSession, which passes itself so the DAO belongs to that session.
     */
    public RangeBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists set, running creation against an existing database does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT lets SQLite assign _id when an entity is inserted with a null id.
        db.execSQL("CREATE TABLE " + constraint + "\"RANGE_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"RANGE_NAME\" TEXT UNIQUE ," + // 1: rangeName
                "\"SORT_NUM\" INTEGER NOT NULL ," + // 2: sortNum
                "\"TIME\" TEXT);"); // 3: time
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RANGE_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, RangeBean entity) {
        // Statements are reused, so clearBindings is needed: a skipped null field must stay NULL
        // and not keep the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Bind positions are 1-based, one above each Property ordinal.
            stmt.bindLong(1, id);
        }
 
        String rangeName = entity.getRangeName();
        if (rangeName != null) {
            stmt.bindString(2, rangeName);
        }
        stmt.bindLong(3, entity.getSortNum());
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(4, time);
        }
    }

    /**
     * The same mapping as the DatabaseStatement overload, for raw Android SQLiteStatement objects;
     * keep both in step.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, RangeBean entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String rangeName = entity.getRangeName();
        if (rangeName != null) {
            stmt.bindString(2, rangeName);
        }
        stmt.bindLong(3, entity.getSortNum());
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(4, time);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset lets the entity's columns start partway through a row, as they do in joined
        // queries.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public RangeBean readEntity(Cursor cursor, int offset) {
        // The constructor argument order must match the column order: id, rangeName, sortNum,
        // time.
        RangeBean entity = new RangeBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // rangeName
            cursor.getInt(offset + 2), // sortNum
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // time
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, RangeBean entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setRangeName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSortNum(cursor.getInt(offset + 2));
        entity.setTime(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(RangeBean entity, long rowId) {
        // Puts the new row id on the entity so it has a key after insert; the first insert into an
        // empty table gets 1.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(RangeBean entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(RangeBean entity) {
        // A new entity with a null id reports no key, which the base class treats as not yet
        // stored.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class update rows of this entity.
        return true;
    }
    
}
