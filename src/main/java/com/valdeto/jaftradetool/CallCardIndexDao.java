/*
 * Stores CallCardIndex rows in CALL_CARD_INDEX through greenDAO's AbstractDao, with an integer
 * "_id" key and two nullable columns. Each property's ordinal fixes its cursor column (offset +
 * ordinal) and its statement parameter (ordinal + 1), and bindValues, readKey and both readEntity
 * overloads all follow that mapping. After an insert, updateKeyAfterInsert writes the rowid back
 * into the bean. createTable and dropTable act on the raw database.
 */
package com.valdeto.jaftradetool;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "CALL_CARD_INDEX".
*/
public class CallCardIndexDao extends AbstractDao<CallCardIndex, Long> {

    public static final String TABLENAME = "CALL_CARD_INDEX";

    /**
     * Properties of entity CallCardIndex.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * For example, at cursor offset 3 this column is read from index 4, and in bindValues it
         * is bound at parameter 2.
         */
        public final static Property CallCardId = new Property(1, String.class, "callCardId", false, "CALL_CARD_ID");
        /**
         * Stored as INTEGER; read with getInt and written with bindLong, which widens the int.
         */
        public final static Property ItemTypeId = new Property(2, Integer.class, "itemTypeId", false, "ITEM_TYPE_ID");
    };


    public CallCardIndexDao(DaoConfig config) {
        super(config);
    }
    
    public CallCardIndexDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // A null id lets SQLite assign the next rowid, as "_id" is the rowid alias.
        db.execSQL("CREATE TABLE " + constraint + "\"CALL_CARD_INDEX\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"CALL_CARD_ID\" TEXT," + // 1: callCardId
                "\"ITEM_TYPE_ID\" INTEGER);"); // 2: itemTypeId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CALL_CARD_INDEX\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, CallCardIndex entity) {
        // The base class reuses statements, so clearing is needed to keep a value from an earlier
        // entity from staying bound for a field that is null now.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // Each nullable field is bound only when it is set, so a null becomes a NULL column.
        String callCardId = entity.getCallCardId();
        if (callCardId != null) {
            stmt.bindString(2, callCardId);
        }
 
        Integer itemTypeId = entity.getItemTypeId();
        if (itemTypeId != null) {
            stmt.bindLong(3, itemTypeId);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL key yields null, so rows whose id has not been assigned are told apart from id 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public CallCardIndex readEntity(Cursor cursor, int offset) {
        // Every column is checked for NULL first, because getInt and getLong would turn NULL into
        // 0 and lose the difference.
        CallCardIndex entity = new CallCardIndex( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // callCardId
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2) // itemTypeId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CallCardIndex entity, int offset) {
        // Refreshes all three fields of an existing bean from the row; a NULL column sets its
        // field to null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCallCardId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setItemTypeId(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(CallCardIndex entity, long rowId) {
        // With rowid 12 from the insert, the bean's id becomes 12 and 12 is returned as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(CallCardIndex entity) {
        return entity != null ? entity.getId() : null;
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
