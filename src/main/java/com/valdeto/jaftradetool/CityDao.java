/*
 * Maps City beans to the CITY table for greenDAO's AbstractDao, using only the five scalar fields;
 * the postcodes and resources lists are neither written nor read. Through bindValues, readKey and
 * both readEntity overloads, the cursor column offset + ordinal and the bind index ordinal + 1
 * line up with the Properties. The key is a primitive long, so it is always bound and always read
 * without a null check. createTable and dropTable act on the raw SQLiteDatabase.
 */
package com.valdeto.jaftradetool;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "CITY".
*/
public class CityDao extends AbstractDao<City, Long> {

    public static final String TABLENAME = "CITY";

    /**
     * Properties of entity City.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Declared as primitive long, unlike the boxed keys of the other tables; a City therefore
         * always carries a key, which is 0 when none was set.
         */
        public final static Property CityId = new Property(0, long.class, "cityId", true, "CITY_ID");
        public final static Property CityName = new Property(1, String.class, "cityName", false, "CITY_NAME");
        public final static Property CityStateId = new Property(2, Integer.class, "cityStateId", false, "CITY_STATE_ID");
        public final static Property ItemIdForResourceLookup = new Property(3, String.class, "itemIdForResourceLookup", false, "ITEM_ID_FOR_RESOURCE_LOOKUP");
        /**
         * Ordinal 4 is the last column, read at offset + 4 and bound at index 5.
         */
        public final static Property ItemTypeIdForResourceLookup = new Property(4, Integer.class, "itemTypeIdForResourceLookup", false, "ITEM_TYPE_ID_FOR_RESOURCE_LOOKUP");
    };


    public CityDao(DaoConfig config) {
        super(config);
    }
    
    public CityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"CITY\" (" + //
                "\"CITY_ID\" INTEGER PRIMARY KEY NOT NULL ," + // 0: cityId
                "\"CITY_NAME\" TEXT," + // 1: cityName
                "\"CITY_STATE_ID\" INTEGER," + // 2: cityStateId
                "\"ITEM_ID_FOR_RESOURCE_LOOKUP\" TEXT," + // 3: itemIdForResourceLookup
                "\"ITEM_TYPE_ID_FOR_RESOURCE_LOOKUP\" INTEGER);"); // 4: itemTypeIdForResourceLookup
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CITY\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, City entity) {
        // Statements are reused, so old bindings are cleared before this entity's values go in.
        stmt.clearBindings();
 
        // Always bound, since cityId cannot be null; an unset cityId is stored as 0 rather than
        // getting a new rowid from SQLite.
        stmt.bindLong(1, entity.getCityId());
 
        // Each nullable column is bound only when its field is set, leaving it NULL otherwise.
        String cityName = entity.getCityName();
        if (cityName != null) {
            stmt.bindString(2, cityName);
        }
 
        Integer cityStateId = entity.getCityStateId();
        if (cityStateId != null) {
            stmt.bindLong(3, cityStateId);
        }
 
        String itemIdForResourceLookup = entity.getItemIdForResourceLookup();
        if (itemIdForResourceLookup != null) {
            stmt.bindString(4, itemIdForResourceLookup);
        }
 
        Integer itemTypeIdForResourceLookup = entity.getItemTypeIdForResourceLookup();
        if (itemTypeIdForResourceLookup != null) {
            stmt.bindLong(5, itemTypeIdForResourceLookup);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // No null check, because CITY_ID is NOT NULL and the field it fills is a primitive.
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public City readEntity(Cursor cursor, int offset) {
        // Only the table columns are read; postcodes and resources on the new City stay null until
        // they are set or accessed.
        City entity = new City( //
            cursor.getLong(offset + 0), // cityId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // cityName
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // cityStateId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // itemIdForResourceLookup
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4) // itemTypeIdForResourceLookup
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, City entity, int offset) {
        // Refreshes the scalar fields of an existing City in place, leaving its postcodes and
        // resources untouched.
        entity.setCityId(cursor.getLong(offset + 0));
        entity.setCityName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCityStateId(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setItemIdForResourceLookup(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setItemTypeIdForResourceLookup(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(City entity, long rowId) {
        // CITY_ID is an INTEGER PRIMARY KEY and so the rowid, which means this rewrites the value
        // that was bound; inserting cityId 12 gives rowid 12, and 12 is stored and returned.
        entity.setCityId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(City entity) {
        // Autoboxes cityId, so the key is null only when the entity itself is null.
        return entity != null ? entity.getCityId() : null;
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
