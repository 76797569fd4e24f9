/*
 * Maps PredefinedValue objects to rows of the PREDEFINED_VALUE SQLite table for greenDAO's
 * AbstractDao, keyed by the text valueId. createTable and dropTable manage the schema. bindValues
 * writes value and metadataKeyId after the key as parameters 2 and 3, and readKey and both
 * readEntity methods read the columns from offset to offset plus 2. All of them keep the same
 * column order as the Properties ordinals.
 */
package com.valdeto.jaftradetool;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "PREDEFINED_VALUE".
*/
public class PredefinedValueDao extends AbstractDao<PredefinedValue, String> {

    public static final String TABLENAME = "PREDEFINED_VALUE";

    /**
     * Properties of entity PredefinedValue.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property ValueId = new Property(0, String.class, "valueId", true, "VALUE_ID");
        public final static Property Value = new Property(1, String.class, "value", false, "VALUE");
        /**
         * Stored as plain TEXT with no foreign-key constraint, so the table does not check it
         * against any other table.
         */
        public final static Property MetadataKeyId = new Property(2, String.class, "metadataKeyId", false, "METADATA_KEY_ID");
    };


    public PredefinedValueDao(DaoConfig config) {
        super(config);
    }
    
    public PredefinedValueDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The prefix is empty unless ifNotExists is true, and without it the statement fails when
        // PREDEFINED_VALUE already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"PREDEFINED_VALUE\" (" + //
                "\"VALUE_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: valueId
                "\"VALUE\" TEXT," + // 1: value
                "\"METADATA_KEY_ID\" TEXT);"); // 2: metadataKeyId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PREDEFINED_VALUE\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, PredefinedValue entity) {
        // Resetting all parameters to NULL first makes each null field skipped below store as
        // NULL, even on a reused statement.
        stmt.clearBindings();
 
        // valueId is bound without a check, so it must be non-null: the column is NOT NULL and
        // Android's bindString rejects null.
        stmt.bindString(1, entity.getValueId());
 
        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(2, value);
        }
 
        String metadataKeyId = entity.getMetadataKeyId();
        if (metadataKeyId != null) {
            stmt.bindString(3, metadataKeyId);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public PredefinedValue readEntity(Cursor cursor, int offset) {
        // Reads three columns from offset; for example, offset 2 reads valueId, value and
        // metadataKeyId from columns 2, 3 and 4. NULL text columns become null.
        PredefinedValue entity = new PredefinedValue( //
            cursor.getString(offset + 0), // valueId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // value
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // metadataKeyId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, PredefinedValue entity, int offset) {
        // Refreshes an existing object from the same column layout, overwriting all three fields,
        // including with null.
        entity.setValueId(cursor.getString(offset + 0));
        entity.setValue(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMetadataKeyId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(PredefinedValue entity, long rowId) {
        // The key is the string the entity already holds, so the SQLite row id passed in is not
        // used.
        return entity.getValueId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(PredefinedValue entity) {
        return entity != null ? entity.getValueId() : null;
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
