/*
 * Maps Metadata objects to rows of the METADATA SQLite table for greenDAO's AbstractDao, keyed by
 * the text metadataKeyId. bindValues writes the six fields as statement parameters 1 to 6, and
 * readEntity reads them back from a cursor at offset plus 0 to 5. The Properties ordinals, the
 * CREATE TABLE column list, the bind indexes and the cursor offsets must therefore all change
 * together. Only the key column is NOT NULL; each of the other five is written as NULL when its
 * field is null and is read back as null.
 */
package com.valdeto.jaftradetool;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "METADATA".
*/
public class MetadataDao extends AbstractDao<Metadata, String> {

    public static final String TABLENAME = "METADATA";

    /**
     * Properties of entity Metadata.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The true flag marks this as the primary key. Its ordinal 0 is why readKey reads the
         * first column of the row slice.
         */
        public final static Property MetadataKeyId = new Property(0, String.class, "metadataKeyId", true, "METADATA_KEY_ID");
        public final static Property MetadataKeyName = new Property(1, String.class, "metadataKeyName", false, "METADATA_KEY_NAME");
        public final static Property DataTypeId = new Property(2, Integer.class, "dataTypeId", false, "DATA_TYPE_ID");
        public final static Property DataTypeName = new Property(3, String.class, "dataTypeName", false, "DATA_TYPE_NAME");
        public final static Property ItemIdForResourceLookup = new Property(4, String.class, "itemIdForResourceLookup", false, "ITEM_ID_FOR_RESOURCE_LOOKUP");
        public final static Property ItemTypeIdForResourceLookup = new Property(5, Integer.class, "itemTypeIdForResourceLookup", false, "ITEM_TYPE_ID_FOR_RESOURCE_LOOKUP");
    };


    public MetadataDao(DaoConfig config) {
        super(config);
    }
    
    public MetadataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The prefix is empty when ifNotExists is false, so the statement fails if METADATA
        // already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"METADATA\" (" + //
                "\"METADATA_KEY_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: metadataKeyId
                "\"METADATA_KEY_NAME\" TEXT," + // 1: metadataKeyName
                "\"DATA_TYPE_ID\" INTEGER," + // 2: dataTypeId
                "\"DATA_TYPE_NAME\" TEXT," + // 3: dataTypeName
                "\"ITEM_ID_FOR_RESOURCE_LOOKUP\" TEXT," + // 4: itemIdForResourceLookup
                "\"ITEM_TYPE_ID_FOR_RESOURCE_LOOKUP\" INTEGER);"); // 5: itemTypeIdForResourceLookup
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"METADATA\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Metadata entity) {
        // Every parameter is reset to NULL first, so each null field skipped below ends up as NULL
        // even when the statement was last used for a different entity.
        stmt.clearBindings();
 
        // The key is bound without a null check. The column is NOT NULL and Android's bindString
        // rejects null, so the key must be set before the entity is written.
        stmt.bindString(1, entity.getMetadataKeyId());
 
        String metadataKeyName = entity.getMetadataKeyName();
        if (metadataKeyName != null) {
            stmt.bindString(2, metadataKeyName);
        }
 
        Integer dataTypeId = entity.getDataTypeId();
        if (dataTypeId != null) {
            // The Integer is unboxed and widened to long, the only integer bind SQLiteStatement
            // offers, and readEntity narrows it back with getInt.
            stmt.bindLong(3, dataTypeId);
        }
 
        String dataTypeName = entity.getDataTypeName();
        if (dataTypeName != null) {
            stmt.bindString(4, dataTypeName);
        }
 
        String itemIdForResourceLookup = entity.getItemIdForResourceLookup();
        if (itemIdForResourceLookup != null) {
            stmt.bindString(5, itemIdForResourceLookup);
        }
 
        Integer itemTypeIdForResourceLookup = entity.getItemTypeIdForResourceLookup();
        if (itemTypeIdForResourceLookup != null) {
            stmt.bindLong(6, itemTypeIdForResourceLookup);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Metadata readEntity(Cursor cursor, int offset) {
        // With offset 6, for example, metadataKeyId is read from column 6 and
        // itemTypeIdForResourceLookup from column 11. The isNull checks keep NULL integers as null
        // instead of the 0 that getInt returns.
        Metadata entity = new Metadata( //
            cursor.getString(offset + 0), // metadataKeyId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // metadataKeyName
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // dataTypeId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // dataTypeName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // itemIdForResourceLookup
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5) // itemTypeIdForResourceLookup
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Metadata entity, int offset) {
        // Overwrites all six fields of an existing object from the same column layout, and sets a
        // field back to null when its column is NULL.
        entity.setMetadataKeyId(cursor.getString(offset + 0));
        entity.setMetadataKeyName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDataTypeId(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setDataTypeName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setItemIdForResourceLookup(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setItemTypeIdForResourceLookup(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(Metadata entity, long rowId) {
        // The key comes from the entity itself, so the SQLite row id from the insert is not used.
        return entity.getMetadataKeyId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(Metadata entity) {
        // A null entity yields a null key rather than an exception.
        return entity != null ? entity.getMetadataKeyId() : null;
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
