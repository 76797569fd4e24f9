/*
 * Maps State objects to rows of the SQLite table STATE for the greenDAO AbstractDao base class,
 * which drives the overrides below. Properties gives each column an ordinal, and that ordinal is
 * also the cursor offset used by readEntity and the 1-based bind index minus one used by
 * bindValues, so all three must keep the same column order. The static createTable and dropTable
 * methods manage the schema outside any instance.
 */
package com.valdeto.jaftradetool;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "STATE".
*/
public class StateDao extends AbstractDao<State, Long> {

    /**
     * Table name that the base class uses when it builds SQL; it must match the quoted name in
     * createTable and dropTable.
     */
    public static final String TABLENAME = "STATE";

    /**
    * Properties of entity State.<br/>
    * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties{
        /**
         * The arguments are ordinal, Java type, property name, primary-key flag and column name;
         * only stateId is marked as the key.
         */
        public final static Property StateId = new Property(0, long.class, "stateId", true, "STATE_ID");
        public final static Property StateName = new Property(1, String.class, "stateName", false, "STATE_NAME");
        public final static Property StateCountryId = new Property(2, Integer.class, "stateCountryId", false, "STATE_COUNTRY_ID");
        public final static Property ItemIdForResourceLookup = new Property(3, String.class, "itemIdForResourceLookup", false, "ITEM_ID_FOR_RESOURCE_LOOKUP");
        public final static Property ItemTypeIdForResourceLookup = new Property(4, Integer.class, "itemTypeIdForResourceLookup", false, "ITEM_TYPE_ID_FOR_RESOURCE_LOOKUP");
    };

    public StateDao(DaoConfig config) {
        super(config);
    }
    
    public StateDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "STATE" (...), so
        // running it again on an existing table does nothing instead of throwing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"STATE\" (" + //
                "\"STATE_ID\" INTEGER PRIMARY KEY NOT NULL ," + // 0: stateId
                "\"STATE_NAME\" TEXT," + // 1: stateName
                "\"STATE_COUNTRY_ID\" INTEGER," + // 2: stateCountryId
                "\"ITEM_ID_FOR_RESOURCE_LOOKUP\" TEXT," + // 3: itemIdForResourceLookup
                "\"ITEM_TYPE_ID_FOR_RESOURCE_LOOKUP\" INTEGER);"); // 4: itemTypeIdForResourceLookup
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"STATE\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, State entity) {
        // The base class can reuse a compiled statement, so old bindings are cleared first; a null
        // field below is then left unbound and stored as NULL rather than keeping the previous
        // entity's value.
        stmt.clearBindings();
        // The key is a primitive long, so it is always bound, while the nullable fields after it
        // are bound only when present.
        stmt.bindLong(1, entity.getStateId());
 
        String stateName = entity.getStateName();
        if (stateName != null) {
            stmt.bindString(2, stateName);
        }
 
        Integer stateCountryId = entity.getStateCountryId();
        if (stateCountryId != null) {
            stmt.bindLong(3, stateCountryId);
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
        // The key is the first column of this entity's block; offset lets the cursor carry other
        // columns before it.
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public State readEntity(Cursor cursor, int offset) {
        // Each nullable column is checked with isNull first, because getInt on a NULL column
        // returns 0 instead of null.
        State entity = new State( //
            cursor.getLong(offset + 0), // stateId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // stateName
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // stateCountryId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // itemIdForResourceLookup
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4) // itemTypeIdForResourceLookup
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, State entity, int offset) {
        // Fills an existing object from the cursor instead of creating a new one, using the same
        // offsets and null checks as the constructor-based overload.
        entity.setStateId(cursor.getLong(offset + 0));
        entity.setStateName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setStateCountryId(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setItemIdForResourceLookup(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setItemTypeIdForResourceLookup(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(State entity, long rowId) {
        // STATE_ID is declared INTEGER PRIMARY KEY, so in SQLite it is the rowid, and the row id
        // returned by the insert becomes the entity's key.
        entity.setStateId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(State entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getStateId(); 
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Tells AbstractDao that existing State rows may be updated in place.
        return true;
    }
    
}
