/*
 * Maps MarkBean objects to rows of the MARK_BEAN SQLite table for greenDAO. The ordinals in
 * Properties, the columns in createTable, the bind indexes in both bindValues methods and the
 * cursor offsets in both readEntity methods all use the same positions: 0 to 7 for reading and 1
 * to 8 for binding. A new or moved column must therefore change all of them together. The shape
 * list passes through DrawDataBeanConverter on every write and read. After an insert the row id
 * travels back into the entity through updateKeyAfterInsert.
 */
package com.syvolin.xymarksize.Bean.SQL;

import java.util.List;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.brabevel.yymarkviewlibrary.Core.Bean.DrawDataBean;

/**
 * DAO for table "MARK_BEAN".
*/
public class MarkBeanDao extends AbstractDao<MarkBean, Long> {

    public static final String TABLENAME = "MARK_BEAN";

    /**
     * Properties of entity MarkBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the primary-key flag make "_id" the Long key of this DAO, matching the
         * AbstractDao<MarkBean, Long> type.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property HistoryID = new Property(1, String.class, "historyID", false, "HISTORY_ID");
        public final static Property Type = new Property(2, String.class, "type", false, "TYPE");
        public final static Property ImgSrcPath = new Property(3, String.class, "imgSrcPath", false, "IMG_SRC_PATH");
        public final static Property ImgResultPath = new Property(4, String.class, "imgResultPath", false, "IMG_RESULT_PATH");
        public final static Property Time = new Property(5, String.class, "time", false, "TIME");
        public final static Property SortNum = new Property(6, int.class, "sortNum", false, "SORT_NUM");
        /**
         * Typed String although the entity field is a list, because the column holds the
         * converter's text form; queries on this property compare against that text.
         */
        public final static Property MDataBeanList = new Property(7, String.class, "mDataBeanList", false, "M_DATA_BEAN_LIST");
    }

    /**
     * One converter instance serves every read and write of the shape list in this DAO.
     */
    private final DrawDataBeanConverter mDataBeanListConverter = new DrawDataBeanConverter();

    public MarkBeanDao(DaoConfig config) {
        super(config);
    }
    
    public MarkBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement gets IF NOT EXISTS, so it can run on a database that
        // already has the table without an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // HISTORY_ID is UNIQUE: a re-edited mark added with the same historyID replaces its row.
        db.execSQL("CREATE TABLE " + constraint + "\"MARK_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"HISTORY_ID\" TEXT UNIQUE ," + // 1: historyID
                "\"TYPE\" TEXT," + // 2: type
                "\"IMG_SRC_PATH\" TEXT," + // 3: imgSrcPath
                "\"IMG_RESULT_PATH\" TEXT," + // 4: imgResultPath
                "\"TIME\" TEXT," + // 5: time
                "\"SORT_NUM\" INTEGER NOT NULL ," + // 6: sortNum
                "\"M_DATA_BEAN_LIST\" TEXT);"); // 7: mDataBeanList
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping a table that is not there raises no error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MARK_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MarkBean entity) {
        // Bindings are cleared first because the statement is reused. A null field skips its bind,
        // so without clearing it would keep the previous entity's value instead of NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Bind indexes are one-based, one above the column ordinal: id is bound at 1 for
            // column 0, and the shape list at 8 for column 7.
            stmt.bindLong(1, id);
        }
 
        String historyID = entity.getHistoryID();
        if (historyID != null) {
            stmt.bindString(2, historyID);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(3, type);
        }
 
        String imgSrcPath = entity.getImgSrcPath();
        if (imgSrcPath != null) {
            stmt.bindString(4, imgSrcPath);
        }
 
        String imgResultPath = entity.getImgResultPath();
        if (imgResultPath != null) {
            stmt.bindString(5, imgResultPath);
        }
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(6, time);
        }
        // sortNum is a primitive and its column is NOT NULL, so it is always bound; a bean that
        // never set it stores 0.
        stmt.bindLong(7, entity.getSortNum());
 
        List<DrawDataBean> mDataBeanList = entity.getMDataBeanList();
        if (mDataBeanList != null) {
            // An empty list is still converted and bound; only a null list leaves the column NULL.
            stmt.bindString(8, mDataBeanListConverter.convertToDatabaseValue(mDataBeanList));
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MarkBean entity) {
        // This is the same binding for the platform SQLiteStatement, and it must stay in step with
        // the DatabaseStatement version above.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String historyID = entity.getHistoryID();
        if (historyID != null) {
            stmt.bindString(2, historyID);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(3, type);
        }
 
        String imgSrcPath = entity.getImgSrcPath();
        if (imgSrcPath != null) {
            stmt.bindString(4, imgSrcPath);
        }
 
        String imgResultPath = entity.getImgResultPath();
        if (imgResultPath != null) {
            stmt.bindString(5, imgResultPath);
        }
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(6, time);
        }
        stmt.bindLong(7, entity.getSortNum());
 
        List<DrawDataBean> mDataBeanList = entity.getMDataBeanList();
        if (mDataBeanList != null) {
            stmt.bindString(8, mDataBeanListConverter.convertToDatabaseValue(mDataBeanList));
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, and the key is the first
        // of them.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public MarkBean readEntity(Cursor cursor, int offset) {
        // Each object field turns SQL NULL into Java null. sortNum is read without a null check
        // because its column is NOT NULL, and the shape text is converted back into a list only
        // when present.
        MarkBean entity = new MarkBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // historyID
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // type
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // imgSrcPath
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // imgResultPath
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // time
            cursor.getInt(offset + 6), // sortNum
            cursor.isNull(offset + 7) ? null : mDataBeanListConverter.convertToEntityProperty(cursor.getString(offset + 7)) // mDataBeanList
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, MarkBean entity, int offset) {
        // Fills an existing bean instead of making a new one, with the same offsets and null
        // handling as the constructor form above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setHistoryID(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setImgSrcPath(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setImgResultPath(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTime(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSortNum(cursor.getInt(offset + 6));
        entity.setMDataBeanList(cursor.isNull(offset + 7) ? null : mDataBeanListConverter.convertToEntityProperty(cursor.getString(offset + 7)));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(MarkBean entity, long rowId) {
        // The new SQLite row id is written into the entity, so a later update or insertOrReplace
        // of the same object targets that row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(MarkBean entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MarkBean entity) {
        // Unlike getKey, this dereferences the entity, so it must not be null. A bean with no id
        // counts as not yet stored.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
