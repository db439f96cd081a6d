/*
 * Maps FolderBean objects to rows of the FOLDER_BEAN SQLite table for greenDAO. createTable and
 * dropTable manage the schema, the two bindValues methods write a bean's eight fields into
 * statement parameters 1 to 8, and the two readEntity methods build or refill a bean from cursor
 * columns starting at an offset. The key is the nullable folderId: a bean inserted without one
 * leaves the _id parameter unbound, SQLite assigns a rowid, and updateKeyAfterInsert writes that
 * id back into the bean. Bind positions are one-based and cursor columns are offset plus a
 * zero-based ordinal, so every method must follow the same column order.
 */
package cn.daltaro.zldkj.baselibrary.scaner.core.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.daltaro.zldkj.baselibrary.scaner.core.db.bean.FolderBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "FOLDER_BEAN".
 */
public class FolderBeanDao extends AbstractDao<FolderBean, Long> {

    /**
     * Must match the table name quoted in createTable and dropTable.
     */
    public static final String TABLENAME = "FOLDER_BEAN";

    /**
     * Properties of entity FolderBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Column order here must match the ordinals 0..7 used in createTable, bindValues and
         * readEntity and the order of the FolderBean constructor. FolderId is the key and maps to
         * "_id", the table's rowid alias, so loadByRowId finds a folder by its id.
         */
        public final static Property FolderId = new Property(0, Long.class, "folderId", true, "_id");
        public final static Property FolderName = new Property(1, String.class, "folderName", false, "FOLDER_NAME");
        /**
         * Sort, FolderFileNum and FolderType are int, so their columns are NOT NULL and they are
         * always bound; the other fields are object types whose columns accept NULL.
         */
        public final static Property Sort = new Property(2, int.class, "sort", false, "SORT");
        public final static Property ModifiedTime = new Property(3, Long.class, "modifiedTime", false, "MODIFIED_TIME");
        public final static Property CreateTime = new Property(4, Long.class, "createTime", false, "CREATE_TIME");
        public final static Property UserId = new Property(5, String.class, "userId", false, "USER_ID");
        public final static Property FolderFileNum = new Property(6, int.class, "folderFileNum", false, "FOLDER_FILE_NUM");
        public final static Property FolderType = new Property(7, int.class, "folderType", false, "FOLDER_TYPE");
    }


    public FolderBeanDao(DaoConfig config) {
        super(config);
    }
    
    public FolderBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement does nothing on a database that already has the
        // table; with false it fails there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT on the rowid alias keeps SQLite from handing out the id of a deleted
        // folder again.
        db.execSQL("CREATE TABLE " + constraint + "\"FOLDER_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: folderId
                "\"FOLDER_NAME\" TEXT," + // 1: folderName
                "\"SORT\" INTEGER NOT NULL ," + // 2: sort
                "\"MODIFIED_TIME\" INTEGER," + // 3: modifiedTime
                "\"CREATE_TIME\" INTEGER," + // 4: createTime
                "\"USER_ID\" TEXT," + // 5: userId
                "\"FOLDER_FILE_NUM\" INTEGER NOT NULL ," + // 6: folderFileNum
                "\"FOLDER_TYPE\" INTEGER NOT NULL);"); // 7: folderType
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FOLDER_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, FolderBean entity) {
        // Null fields are skipped rather than bound, so clearing first is what makes them NULL;
        // without it a reused statement would keep the previous bean's value at that position.
        stmt.clearBindings();

        Long folderId = entity.getFolderId();
        // A null folderId leaves parameter 1 NULL, and on insert SQLite then picks the id.
        if (folderId != null) {
            stmt.bindLong(1, folderId);
        }

        String folderName = entity.getFolderName();
        if (folderName != null) {
            stmt.bindString(2, folderName);
        }

        // Parameter index is ordinal plus one: sort has ordinal 2, so it binds at 3.
        stmt.bindLong(3, entity.getSort());

        Long modifiedTime = entity.getModifiedTime();
        if (modifiedTime != null) {
            stmt.bindLong(4, modifiedTime);
        }

        Long createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(5, createTime);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(6, userId);
        }

        stmt.bindLong(7, entity.getFolderFileNum());

        stmt.bindLong(8, entity.getFolderType());
    }

    /**
     * Same binding for Android's SQLiteStatement; any change to one bindValues must be made to the
     * other.
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, FolderBean entity) {
        stmt.clearBindings();

        Long folderId = entity.getFolderId();
        if (folderId != null) {
            stmt.bindLong(1, folderId);
        }

        String folderName = entity.getFolderName();
        if (folderName != null) {
            stmt.bindString(2, folderName);
        }

        stmt.bindLong(3, entity.getSort());

        Long modifiedTime = entity.getModifiedTime();
        if (modifiedTime != null) {
            stmt.bindLong(4, modifiedTime);
        }

        Long createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(5, createTime);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(6, userId);
        }

        stmt.bindLong(7, entity.getFolderFileNum());

        stmt.bindLong(8, entity.getFolderType());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the row, 0 for a plain query and larger
        // when another entity's columns come first.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public FolderBean readEntity(Cursor cursor, int offset) {
        // Arguments follow the FolderBean constructor order, which is the same as the column
        // ordinals. The int columns are read without an isNull check because the table declares
        // them NOT NULL.
        FolderBean entity = new FolderBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // folderId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // folderName
            cursor.getInt(offset + 2), // sort
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // modifiedTime
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // createTime
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // userId
            cursor.getInt(offset + 6), // folderFileNum
            cursor.getInt(offset + 7) // folderType
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, FolderBean entity, int offset) {
        // Refills an existing bean with the same column mapping as the constructor form above.
        entity.setFolderId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFolderName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSort(cursor.getInt(offset + 2));
        entity.setModifiedTime(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setCreateTime(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setUserId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setFolderFileNum(cursor.getInt(offset + 6));
        entity.setFolderType(cursor.getInt(offset + 7));
     }
    
    @Override
    public final Long updateKeyAfterInsert(FolderBean entity, long rowId) {
        // rowId is the id SQLite assigned to the inserted row; storing it in the bean lets later
        // updates and deletes find that row.
        entity.setFolderId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(FolderBean entity) {
        // A null entity yields a null key instead of a failed call.
        if(entity != null) {
            return entity.getFolderId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(FolderBean entity) {
        // False for a bean that has not been inserted yet, unless its id was set by hand.
        return entity.getFolderId() != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }
    
}
