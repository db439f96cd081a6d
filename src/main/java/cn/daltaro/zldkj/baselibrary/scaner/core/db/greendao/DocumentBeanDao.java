/*
 * Maps DocumentBean objects to and from rows of an eight-column SQLite table for greenDAO.
 * Property ordinal n is cursor column offset + n and statement parameter n + 1, and createTable,
 * both bindValues overloads and both readEntity methods follow that one order. On insert, a null
 * documentId is left unbound so SQLite assigns the _id, and updateKeyAfterInsert writes it back
 * into the entity.
 */
package cn.daltaro.zldkj.baselibrary.scaner.core.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.daltaro.zldkj.baselibrary.scaner.core.db.bean.DocumentBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DOCUMENT_BEAN".
 */
public class DocumentBeanDao extends AbstractDao<DocumentBean, Long> {

    /**
     * Must equal the quoted table name in createTable and dropTable.
     */
    public static final String TABLENAME = "DOCUMENT_BEAN";

    /**
     * Properties of entity DocumentBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Column order here must match the ordinals 0..7 used in createTable, bindValues and
         * readEntity and the order of the DocumentBean constructor. fileType and ischecked are
         * UI state and have no column. FolderId holds the id of the document's folder.
         */
        public final static Property DocumentId = new Property(0, Long.class, "documentId", true, "_id");
        /**
         * createTable adds no foreign-key constraint for FOLDER_ID, so the database does not stop
         * a document from pointing at a folder that is gone.
         */
        public final static Property FolderId = new Property(1, Long.class, "folderId", false, "FOLDER_ID");
        public final static Property ModifiedTime = new Property(2, Long.class, "modifiedTime", false, "MODIFIED_TIME");
        public final static Property CreateTime = new Property(3, Long.class, "createTime", false, "CREATE_TIME");
        public final static Property DocumentName = new Property(4, String.class, "documentName", false, "DOCUMENT_NAME");
        public final static Property CreatorUid = new Property(5, String.class, "creatorUid", false, "CREATOR_UID");
        /**
         * A primitive int with a NOT NULL column, so it is always bound and always read without a
         * null check, unlike the nullable columns.
         */
        public final static Property FileNum = new Property(6, int.class, "fileNum", false, "FILE_NUM");
        public final static Property PicPath = new Property(7, String.class, "picPath", false, "PIC_PATH");
    }


    public DocumentBeanDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * The constructor DaoSession calls, which ties the DAO to that session and its identity scope.
     */
    public DocumentBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists true turns the start into CREATE TABLE IF NOT EXISTS "DOCUMENT_BEAN", so a
        // second call does no harm.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT makes SQLite never reuse the id of a deleted row.
        db.execSQL("CREATE TABLE " + constraint + "\"DOCUMENT_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: documentId
                "\"FOLDER_ID\" INTEGER," + // 1: folderId
                "\"MODIFIED_TIME\" INTEGER," + // 2: modifiedTime
                "\"CREATE_TIME\" INTEGER," + // 3: createTime
                "\"DOCUMENT_NAME\" TEXT," + // 4: documentName
                "\"CREATOR_UID\" TEXT," + // 5: creatorUid
                "\"FILE_NUM\" INTEGER NOT NULL ," + // 6: fileNum
                "\"PIC_PATH\" TEXT);"); // 7: picPath
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists true gives DROP TABLE IF EXISTS "DOCUMENT_BEAN", which succeeds when the table
        // is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DOCUMENT_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, DocumentBean entity) {
        // The statement is reused from one entity to the next and null fields skip binding, so
        // without clearing, a null field would keep the value bound for the previous entity.
        stmt.clearBindings();

        Long documentId = entity.getDocumentId();
        // Left unbound, the parameter is NULL, so an insert gets a fresh id from SQLite.
        if (documentId != null) {
            stmt.bindLong(1, documentId);
        }

        Long folderId = entity.getFolderId();
        if (folderId != null) {
            stmt.bindLong(2, folderId);
        }

        Long modifiedTime = entity.getModifiedTime();
        if (modifiedTime != null) {
            stmt.bindLong(3, modifiedTime);
        }

        Long createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(4, createTime);
        }

        String documentName = entity.getDocumentName();
        if (documentName != null) {
            stmt.bindString(5, documentName);
        }

        String creatorUid = entity.getCreatorUid();
        if (creatorUid != null) {
            stmt.bindString(6, creatorUid);
        }

        // Parameter 7 is ordinal 6, FILE_NUM, bound even when it is 0.
        stmt.bindLong(7, entity.getFileNum());

        String picPath = entity.getPicPath();
        if (picPath != null) {
            stmt.bindString(8, picPath);
        }
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, DocumentBean entity) {
        // Takes the same steps as the DatabaseStatement overload for the platform statement type;
        // the two must change together.
        stmt.clearBindings();

        Long documentId = entity.getDocumentId();
        if (documentId != null) {
            stmt.bindLong(1, documentId);
        }

        Long folderId = entity.getFolderId();
        if (folderId != null) {
            stmt.bindLong(2, folderId);
        }

        Long modifiedTime = entity.getModifiedTime();
        if (modifiedTime != null) {
            stmt.bindLong(3, modifiedTime);
        }

        Long createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(4, createTime);
        }

        String documentName = entity.getDocumentName();
        if (documentName != null) {
            stmt.bindString(5, documentName);
        }

        String creatorUid = entity.getCreatorUid();
        if (creatorUid != null) {
            stmt.bindString(6, creatorUid);
        }

        stmt.bindLong(7, entity.getFileNum());

        String picPath = entity.getPicPath();
        if (picPath != null) {
            stmt.bindString(8, picPath);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the index of this entity's first column in the cursor row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public DocumentBean readEntity(Cursor cursor, int offset) {
        // getLong on a NULL column returns 0, so each nullable column is checked first; a NULL
        // FOLDER_ID therefore gives folderId null, not 0.
        DocumentBean entity = new DocumentBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // documentId
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // folderId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // modifiedTime
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // createTime
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // documentName
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // creatorUid
            cursor.getInt(offset + 6), // fileNum
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // picPath
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DocumentBean entity, int offset) {
        // Fills an existing object in place, field by field, in the same column order the
        // constructor uses.
        entity.setDocumentId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFolderId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setModifiedTime(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setCreateTime(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setDocumentName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCreatorUid(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setFileNum(cursor.getInt(offset + 6));
        entity.setPicPath(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }
    
    @Override
    public final Long updateKeyAfterInsert(DocumentBean entity, long rowId) {
        // The _id column is INTEGER PRIMARY KEY, which stands for SQLite's rowid, so rowId is the
        // new documentId.
        entity.setDocumentId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(DocumentBean entity) {
        if(entity != null) {
            return entity.getDocumentId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DocumentBean entity) {
        // Unlike getKey, this expects a non-null entity; a null documentId counts as no key.
        return entity.getDocumentId() != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        // true lets the base class run updates on this table.
        return true;
    }
    
}
