/*
 * Maps Postcode objects to rows of the POSTCODE SQLite table for greenDAO's AbstractDao, keyed by
 * the numeric postcodeId. The three fields share one order across the Properties ordinals, the
 * CREATE TABLE columns, the bind indexes 1 to 3 and the cursor offsets 0 to 2. POSTCODE_ID is
 * declared INTEGER PRIMARY KEY, which makes it SQLite's row id. That lets updateKeyAfterInsert
 * copy the row id of an insert back into the entity.
 */
package com.valdeto.jaftradetool;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "POSTCODE".
*/
public class PostcodeDao extends AbstractDao<Postcode, Long> {

    public static final String TABLENAME = "POSTCODE";

    /**
     * Properties of entity Postcode.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The key uses primitive long, so a postcode always has an id value; one that was never
         * set is 0.
         */
        public final static Property PostcodeId = new Property(0, long.class, "postcodeId", true, "POSTCODE_ID");
        public final static Property PostcodeName = new Property(1, String.class, "postcodeName", false, "POSTCODE_NAME");
        public final static Property CityId = new Property(2, Long.class, "cityId", false, "CITY_ID");
    };


    public PostcodeDao(DaoConfig config) {
        super(config);
    }
    
    public PostcodeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"POSTCODE\" (" + //
                "\"POSTCODE_ID\" INTEGER PRIMARY KEY NOT NULL ," + // 0: postcodeId
                "\"POSTCODE_NAME\" TEXT," + // 1: postcodeName
                "\"CITY_ID\" INTEGER);"); // 2: cityId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"POSTCODE\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Postcode entity) {
        stmt.clearBindings();
        // The id is bound without a null check because it is a primitive, so a new Postcode with
        // no id set is inserted with id 0.
        stmt.bindLong(1, entity.getPostcodeId());
 
        String postcodeName = entity.getPostcodeName();
        if (postcodeName != null) {
            stmt.bindString(2, postcodeName);
        }
 
        Long cityId = entity.getCityId();
        if (cityId != null) {
            stmt.bindLong(3, cityId);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Postcode readEntity(Cursor cursor, int offset) {
        // With offset 3, for example, postcodeId comes from column 3 and cityId from column 5. The
        // isNull check keeps a NULL city id as null rather than the 0 that getLong would return.
        Postcode entity = new Postcode( //
            cursor.getLong(offset + 0), // postcodeId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // postcodeName
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // cityId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Postcode entity, int offset) {
        entity.setPostcodeId(cursor.getLong(offset + 0));
        entity.setPostcodeName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCityId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Postcode entity, long rowId) {
        // SQLite returns the row id of the inserted row, which for this INTEGER PRIMARY KEY table
        // is the POSTCODE_ID value. Storing it keeps the entity's id equal to the stored key.
        entity.setPostcodeId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Postcode entity) {
        // The primitive id is boxed, so a non-null entity always has a non-null key, possibly 0.
        return entity != null ? entity.getPostcodeId() : null;
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
