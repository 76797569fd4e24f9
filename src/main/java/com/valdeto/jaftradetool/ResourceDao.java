/*
 * Maps Resource objects to the RESOURCE table through greenDAO's AbstractDao. createTable and
 * dropTable manage the schema, bindValues writes an entity, readEntity and readKey read one back,
 * and updateKeyAfterInsert stores the new row id. The eight fields mix TEXT columns with two
 * INTEGER columns, ITEM_TYPE_ID and RESOURCE_TYPE_ID, which hold Java Integers. Property ordinals,
 * one-based bind indexes (ordinal+1) and cursor offsets (offset+ordinal) must stay in step with
 * the column order in createTable.
 */
package com.valdeto.jaftradetool;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "RESOURCE".
*/
public class ResourceDao extends AbstractDao<Resource, Long> {

    /**
     * The literal is repeated in createTable and dropTable, so all three must stay equal.
     */
    public static final String TABLENAME = "RESOURCE";

    /**
     * Properties of entity Resource.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ItemId = new Property(1, String.class, "itemId", false, "ITEM_ID");
        /**
         * ItemTypeId and ResourceTypeId are the two Integer properties. Both are bound with
         * bindLong and read back with getInt.
         */
        public final static Property ItemTypeId = new Property(2, Integer.class, "itemTypeId", false, "ITEM_TYPE_ID");
        public final static Property ResourceTypeId = new Property(3, Integer.class, "resourceTypeId", false, "RESOURCE_TYPE_ID");
        public final static Property LanguageIsoCode = new Property(4, String.class, "languageIsoCode", false, "LANGUAGE_ISO_CODE");
        public final static Property TextResource = new Property(5, String.class, "textResource", false, "TEXT_RESOURCE");
        /**
         * BinaryResource is declared String and stored in a TEXT column, so its content must
         * already be text; this DAO does no byte conversion.
         */
        public final static Property BinaryResource = new Property(6, String.class, "binaryResource", false, "BINARY_RESOURCE");
        public final static Property CachedHash = new Property(7, String.class, "cachedHash", false, "CACHED_HASH");
    };


    public ResourceDao(DaoConfig config) {
        super(config);
    }
    
    public ResourceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS "RESOURCE" (...),
        // so calling it again on an existing table does nothing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // A null id lets SQLite assign the next rowid, as "_id" is the rowid alias.
        db.execSQL("CREATE TABLE " + constraint + "\"RESOURCE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"ITEM_ID\" TEXT," + // 1: itemId
                "\"ITEM_TYPE_ID\" INTEGER," + // 2: itemTypeId
                "\"RESOURCE_TYPE_ID\" INTEGER," + // 3: resourceTypeId
                "\"LANGUAGE_ISO_CODE\" TEXT," + // 4: languageIsoCode
                "\"TEXT_RESOURCE\" TEXT," + // 5: textResource
                "\"BINARY_RESOURCE\" TEXT," + // 6: binaryResource
                "\"CACHED_HASH\" TEXT);"); // 7: cachedHash
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, a missing table makes execSQL throw; with true the call is a no-op.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RESOURCE\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Resource entity) {
        // Clearing first means each field skipped below because it is null ends up as NULL, not as
        // a value left from an earlier bind.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String itemId = entity.getItemId();
        if (itemId != null) {
            stmt.bindString(2, itemId);
        }
 
        Integer itemTypeId = entity.getItemTypeId();
        if (itemTypeId != null) {
            // The Integer widens to long for binding. A null leaves ITEM_TYPE_ID as NULL, which
            // reads back as null rather than 0 because readEntity checks isNull.
            stmt.bindLong(3, itemTypeId);
        }
 
        Integer resourceTypeId = entity.getResourceTypeId();
        if (resourceTypeId != null) {
            stmt.bindLong(4, resourceTypeId);
        }
 
        String languageIsoCode = entity.getLanguageIsoCode();
        if (languageIsoCode != null) {
            stmt.bindString(5, languageIsoCode);
        }
 
        String textResource = entity.getTextResource();
        if (textResource != null) {
            stmt.bindString(6, textResource);
        }
 
        String binaryResource = entity.getBinaryResource();
        if (binaryResource != null) {
            stmt.bindString(7, binaryResource);
        }
 
        String cachedHash = entity.getCachedHash();
        if (cachedHash != null) {
            stmt.bindString(8, cachedHash);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The isNull check keeps a NULL _id from being reported as 0 by getLong.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Resource readEntity(Cursor cursor, int offset) {
        // The constructor arguments follow the column order, for example offset+6 for
        // binaryResource, and the offset lets the same code read rows where this table's columns
        // start after column 0.
        Resource entity = new Resource( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // itemId
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // itemTypeId
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // resourceTypeId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // languageIsoCode
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // textResource
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // binaryResource
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // cachedHash
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Resource entity, int offset) {
        // Overwrites every field of the given entity, and sets a field to null when its column is
        // NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setItemId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setItemTypeId(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setResourceTypeId(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setLanguageIsoCode(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTextResource(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setBinaryResource(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCachedHash(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Resource entity, long rowId) {
        // Stores the rowid of the insert, which is the _id column because _id is INTEGER PRIMARY
        // KEY, in the entity, and returns it as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Resource entity) {
        // Gives null for a null entity and for one not yet inserted with an id.
        return entity != null ? entity.getId() : null;
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // True lets the base class change entities after creation, as updateKeyAfterInsert and the
        // in-place readEntity do.
        return true;
    }
    
}
