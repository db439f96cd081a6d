/*
 * Maps SignatureTemplateBean objects to rows of one SQLite table through greenDAO's AbstractDao.
 * createTable and dropTable manage the schema, bindValues copies entity fields into a prepared
 * statement, and readEntity and readKey rebuild fields from a cursor starting at a given offset.
 * The column order must agree in four places: the Properties ordinals 0–4, the CREATE TABLE
 * columns, the bind parameters 1–5 and the cursor offsets 0–4, so a change to one must be made to
 * all four. The key is the Long signatureId stored in "_id", and updateKeyAfterInsert writes the
 * new row id back into the entity.
 */
package cn.daltaro.zldkj.baselibrary.scaner.core.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.daltaro.zldkj.baselibrary.scaner.core.db.bean.SignatureTemplateBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "SIGNATURE_TEMPLATE_BEAN".
 */
public class SignatureTemplateBeanDao extends AbstractDao<SignatureTemplateBean, Long> {

    public static final String TABLENAME = "SIGNATURE_TEMPLATE_BEAN";

    /**
     * Properties of entity SignatureTemplateBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the primary-key flag set; the Java field signatureId is stored in the
         * column "_id", not in a column named after the field.
         */
        public final static Property SignatureId = new Property(0, Long.class, "signatureId", true, "_id");
        public final static Property ModifiedTime = new Property(1, Long.class, "modifiedTime", false, "MODIFIED_TIME");
        public final static Property CreateTime = new Property(2, Long.class, "createTime", false, "CREATE_TIME");
        public final static Property CreatorUid = new Property(3, String.class, "creatorUid", false, "CREATOR_UID");
        public final static Property SignaturePath = new Property(4, String.class, "signaturePath", false, "SIGNATURE_PATH");
    }


    public SignatureTemplateBeanDao(DaoConfig config) {
        super(config);
    }

    public SignatureTemplateBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true, the statement becomes "CREATE TABLE IF NOT EXISTS ...", so
        // calling it again on an existing database does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY AUTOINCREMENT, so a row inserted with a null id gets a new id
        // from SQLite, and ids of deleted rows are not handed out again.
        db.execSQL("CREATE TABLE " + constraint + "\"SIGNATURE_TEMPLATE_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: signatureId
                "\"MODIFIED_TIME\" INTEGER," + // 1: modifiedTime
                "\"CREATE_TIME\" INTEGER," + // 2: createTime
                "\"CREATOR_UID\" TEXT," + // 3: creatorUid
                "\"SIGNATURE_PATH\" TEXT);"); // 4: signaturePath
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SIGNATURE_TEMPLATE_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, SignatureTemplateBean entity) {
        // The statement is reused across entities, and null fields skip their bind call, so
        // clearing first makes those slots bind SQL NULL instead of the previous entity's value.
        stmt.clearBindings();

        Long signatureId = entity.getSignatureId();
        if (signatureId != null) {
            // Bind indexes are 1-based, one above the Properties ordinal: signatureId has ordinal
            // 0 and binds to parameter 1.
            stmt.bindLong(1, signatureId);
        }

        Long modifiedTime = entity.getModifiedTime();
        if (modifiedTime != null) {
            stmt.bindLong(2, modifiedTime);
        }

        Long createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(3, createTime);
        }

        String creatorUid = entity.getCreatorUid();
        if (creatorUid != null) {
            stmt.bindString(4, creatorUid);
        }

        String signaturePath = entity.getSignaturePath();
        if (signaturePath != null) {
            stmt.bindString(5, signaturePath);
        }
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, SignatureTemplateBean entity) {
        // Same binding as the DatabaseStatement overload, but for a raw SQLiteStatement; the two
        // bodies must stay identical.
        stmt.clearBindings();

        Long signatureId = entity.getSignatureId();
        if (signatureId != null) {
            stmt.bindLong(1, signatureId);
        }

        Long modifiedTime = entity.getModifiedTime();
        if (modifiedTime != null) {
            stmt.bindLong(2, modifiedTime);
        }

        Long createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(3, createTime);
        }

        String creatorUid = entity.getCreatorUid();
        if (creatorUid != null) {
            stmt.bindString(4, creatorUid);
        }

        String signaturePath = entity.getSignaturePath();
        if (signaturePath != null) {
            stmt.bindString(5, signaturePath);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first selected column, so it is read at offset + 0; the offset lets the
        // entity's columns start partway through a wider cursor row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public SignatureTemplateBean readEntity(Cursor cursor, int offset) {
        // Arguments follow the SignatureTemplateBean constructor order, which matches the column
        // order; a NULL column becomes a null field rather than 0 or an empty string.
        SignatureTemplateBean entity = new SignatureTemplateBean(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // signatureId
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // modifiedTime
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // createTime
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // creatorUid
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // signaturePath
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SignatureTemplateBean entity, int offset) {
        // Fills an existing instance in place instead of allocating a new one, with the same
        // offsets and null handling as the constructor path.
        entity.setSignatureId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setModifiedTime(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setCreateTime(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setCreatorUid(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSignaturePath(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }
    @Override
    public final Long updateKeyAfterInsert(SignatureTemplateBean entity, long rowId) {
        // Because _id is an INTEGER PRIMARY KEY, the SQLite rowId returned by the insert is the
        // same value as the new signatureId.
        entity.setSignatureId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(SignatureTemplateBean entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getSignatureId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SignatureTemplateBean entity) {
        // Unlike getKey, there is no null check here, so the entity passed in must be non-null.
        return entity.getSignatureId() != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }
    
}
