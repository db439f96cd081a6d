/*
 * Maps FileBean objects, the pages of a document, to and from rows of a sixteen-column SQLite
 * table for greenDAO. It works the same way as DocumentBeanDao: property ordinal n is cursor
 * column offset + n and statement parameter n + 1 across createTable, both bindValues overloads
 * and both readEntity methods. Five fields (picType, ocrStatus, scanStatus, filter and sort) are
 * primitives with NOT NULL columns, so they are always bound and read without a null check. The
 * rest are nullable. On insert, a null fileId stays unbound so SQLite assigns _id, which
 * updateKeyAfterInsert copies back.
 */
package cn.daltaro.zldkj.baselibrary.scaner.core.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.daltaro.zldkj.baselibrary.scaner.core.db.bean.FileBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "FILE_BEAN".
 */
public class FileBeanDao extends AbstractDao<FileBean, Long> {

    /**
     * Must equal the quoted table name in createTable and dropTable.
     */
    public static final String TABLENAME = "FILE_BEAN";

    /**
     * Properties of entity FileBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Column order here must match the ordinals 0..15 used in createTable, bindValues and
         * readEntity and the order of the FileBean constructor. isSelect is UI state and has no
         * column. DocumentId holds the id of the document the page belongs to.
         */
        public final static Property FileId = new Property(0, Long.class, "fileId", true, "_id");
        /**
         * A primitive int over a NOT NULL column; an unset picType is stored as 0, never NULL.
         */
        public final static Property PicType = new Property(1, int.class, "picType", false, "PIC_TYPE");
        public final static Property FileTitle = new Property(2, String.class, "fileTitle", false, "FILE_TITLE");
        public final static Property ModifiedTime = new Property(3, Long.class, "modifiedTime", false, "MODIFIED_TIME");
        public final static Property CreateTime = new Property(4, Long.class, "createTime", false, "CREATE_TIME");
        public final static Property Content = new Property(5, String.class, "content", false, "CONTENT");
        /**
         * Like picType, an unset ocrStatus is stored as 0.
         */
        public final static Property OcrStatus = new Property(6, int.class, "ocrStatus", false, "OCR_STATUS");
        public final static Property CreatorUid = new Property(7, String.class, "creatorUid", false, "CREATOR_UID");
        /**
         * Holds a DOCUMENT_BEAN _id, but createTable declares no foreign key, so the database
         * keeps a page row after its document row is deleted.
         */
        public final static Property DocumentId = new Property(8, Long.class, "documentId", false, "DOCUMENT_ID");
        public final static Property SrcImgPath = new Property(9, String.class, "srcImgPath", false, "SRC_IMG_PATH");
        public final static Property OpImgPath = new Property(10, String.class, "opImgPath", false, "OP_IMG_PATH");
        public final static Property ContentTranslation = new Property(11, String.class, "contentTranslation", false, "CONTENT_TRANSLATION");
        /**
         * Stored as TEXT; this DAO neither parses nor checks the JSON.
         */
        public final static Property Crop4PointsJson = new Property(12, String.class, "crop4PointsJson", false, "CROP4_POINTS_JSON");
        public final static Property ScanStatus = new Property(13, int.class, "scanStatus", false, "SCAN_STATUS");
        public final static Property Filter = new Property(14, int.class, "filter", false, "FILTER");
        /**
         * A primitive long read with getLong, so the full 64-bit value survives the round trip
         * through the INTEGER column.
         */
        public final static Property Sort = new Property(15, long.class, "sort", false, "SORT");
    }


    public FileBeanDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * The constructor DaoSession calls, which ties the DAO to that session's identity scope.
     */
    public FileBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists true gives CREATE TABLE IF NOT EXISTS "FILE_BEAN", so calling it on an
        // existing table does nothing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT keeps SQLite from reusing the id of a deleted page.
        db.execSQL("CREATE TABLE " + constraint + "\"FILE_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: fileId
                "\"PIC_TYPE\" INTEGER NOT NULL ," + // 1: picType
                "\"FILE_TITLE\" TEXT," + // 2: fileTitle
                "\"MODIFIED_TIME\" INTEGER," + // 3: modifiedTime
                "\"CREATE_TIME\" INTEGER," + // 4: createTime
                "\"CONTENT\" TEXT," + // 5: content
                "\"OCR_STATUS\" INTEGER NOT NULL ," + // 6: ocrStatus
                "\"CREATOR_UID\" TEXT," + // 7: creatorUid
                "\"DOCUMENT_ID\" INTEGER," + // 8: documentId
                "\"SRC_IMG_PATH\" TEXT," + // 9: srcImgPath
                "\"OP_IMG_PATH\" TEXT," + // 10: opImgPath
                "\"CONTENT_TRANSLATION\" TEXT," + // 11: contentTranslation
                "\"CROP4_POINTS_JSON\" TEXT," + // 12: crop4PointsJson
                "\"SCAN_STATUS\" INTEGER NOT NULL ," + // 13: scanStatus
                "\"FILTER\" INTEGER NOT NULL ," + // 14: filter
                "\"SORT\" INTEGER NOT NULL);"); // 15: sort
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists true gives DROP TABLE IF EXISTS "FILE_BEAN", which succeeds when the table is
        // absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FILE_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, FileBean entity) {
        // The statement is reused between entities and null fields skip binding, so without this a
        // null field would keep the previous entity's value.
        stmt.clearBindings();

        Long fileId = entity.getFileId();
        // A null fileId leaves parameter 1 NULL, so an insert takes a new id from SQLite.
        if (fileId != null) {
            stmt.bindLong(1, fileId);
        }

        // Parameter 2 is ordinal 1; a primitive int cannot be null, so it is bound every time.
        stmt.bindLong(2, entity.getPicType());

        String fileTitle = entity.getFileTitle();
        if (fileTitle != null) {
            stmt.bindString(3, fileTitle);
        }

        Long modifiedTime = entity.getModifiedTime();
        if (modifiedTime != null) {
            stmt.bindLong(4, modifiedTime);
        }

        Long createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(5, createTime);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(6, content);
        }

        stmt.bindLong(7, entity.getOcrStatus());

        String creatorUid = entity.getCreatorUid();
        if (creatorUid != null) {
            stmt.bindString(8, creatorUid);
        }

        // Parameter 9 is ordinal 8; a null documentId leaves DOCUMENT_ID NULL, a page tied to no
        // document.
        Long documentId = entity.getDocumentId();
        if (documentId != null) {
            stmt.bindLong(9, documentId);
        }

        String srcImgPath = entity.getSrcImgPath();
        if (srcImgPath != null) {
            stmt.bindString(10, srcImgPath);
        }

        String opImgPath = entity.getOpImgPath();
        if (opImgPath != null) {
            stmt.bindString(11, opImgPath);
        }

        String contentTranslation = entity.getContentTranslation();
        if (contentTranslation != null) {
            stmt.bindString(12, contentTranslation);
        }

        String crop4PointsJson = entity.getCrop4PointsJson();
        if (crop4PointsJson != null) {
            stmt.bindString(13, crop4PointsJson);
        }

        // Parameters 14 to 16 are bound every time, matching the three NOT NULL columns that close
        // the DDL.
        stmt.bindLong(14, entity.getScanStatus());

        stmt.bindLong(15, entity.getFilter());

        // sort is bound as the whole long, with no narrowing.
        stmt.bindLong(16, entity.getSort());
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, FileBean entity) {
        // Takes the same steps as the DatabaseStatement overload for the platform statement type;
        // any column change must be made in both.
        stmt.clearBindings();

        Long fileId = entity.getFileId();
        if (fileId != null) {
            stmt.bindLong(1, fileId);
        }

        stmt.bindLong(2, entity.getPicType());

        String fileTitle = entity.getFileTitle();
        if (fileTitle != null) {
            stmt.bindString(3, fileTitle);
        }

        Long modifiedTime = entity.getModifiedTime();
        if (modifiedTime != null) {
            stmt.bindLong(4, modifiedTime);
        }

        Long createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(5, createTime);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(6, content);
        }

        stmt.bindLong(7, entity.getOcrStatus());

        String creatorUid = entity.getCreatorUid();
        if (creatorUid != null) {
            stmt.bindString(8, creatorUid);
        }

        Long documentId = entity.getDocumentId();
        if (documentId != null) {
            stmt.bindLong(9, documentId);
        }

        String srcImgPath = entity.getSrcImgPath();
        if (srcImgPath != null) {
            stmt.bindString(10, srcImgPath);
        }

        String opImgPath = entity.getOpImgPath();
        if (opImgPath != null) {
            stmt.bindString(11, opImgPath);
        }

        String contentTranslation = entity.getContentTranslation();
        if (contentTranslation != null) {
            stmt.bindString(12, contentTranslation);
        }

        String crop4PointsJson = entity.getCrop4PointsJson();
        if (crop4PointsJson != null) {
            stmt.bindString(13, crop4PointsJson);
        }

        stmt.bindLong(14, entity.getScanStatus());

        stmt.bindLong(15, entity.getFilter());

        stmt.bindLong(16, entity.getSort());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the index of this entity's first column in the cursor row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public FileBean readEntity(Cursor cursor, int offset) {
        // Arguments follow the column order exactly; a nullable column is checked first because
        // getLong and getString on NULL would give 0 or null inconsistently, so a NULL DOCUMENT_ID
        // yields documentId null rather than 0.
        FileBean entity = new FileBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // fileId
            cursor.getInt(offset + 1), // picType
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // fileTitle
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // modifiedTime
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // createTime
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // content
            cursor.getInt(offset + 6), // ocrStatus
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // creatorUid
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // documentId
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // srcImgPath
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // opImgPath
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // contentTranslation
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // crop4PointsJson
            cursor.getInt(offset + 13), // scanStatus
            cursor.getInt(offset + 14), // filter
            cursor.getLong(offset + 15) // sort
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, FileBean entity, int offset) {
        // Refreshes an existing object in place, in the same column order as the constructor.
        entity.setFileId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPicType(cursor.getInt(offset + 1));
        entity.setFileTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setModifiedTime(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setCreateTime(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setContent(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setOcrStatus(cursor.getInt(offset + 6));
        entity.setCreatorUid(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setDocumentId(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setSrcImgPath(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setOpImgPath(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setContentTranslation(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setCrop4PointsJson(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setScanStatus(cursor.getInt(offset + 13));
        entity.setFilter(cursor.getInt(offset + 14));
        // Only sort is read with getLong; the other primitive columns use getInt.
        entity.setSort(cursor.getLong(offset + 15));
     }
    
    @Override
    public final Long updateKeyAfterInsert(FileBean entity, long rowId) {
        // _id is INTEGER PRIMARY KEY, which stands for SQLite's rowid, so rowId is the new fileId.
        entity.setFileId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(FileBean entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getFileId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(FileBean entity) {
        // Expects a non-null entity; a null fileId counts as no key.
        return entity.getFileId() != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        // true lets the base class run updates on this table.
        return true;
    }
    
}
