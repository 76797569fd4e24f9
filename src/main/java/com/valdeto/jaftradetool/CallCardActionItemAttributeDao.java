/*
 * Maps CallCardActionItemAttribute beans to the one-column CALL_CARD_ACTION_ITEM_ATTRIBUTE table
 * for greenDAO's AbstractDao. The base class calls bindValues to fill its prepared insert and
 * update statements. It calls readEntity or readKey to turn cursor rows into beans or keys, and
 * updateKeyAfterInsert to copy the assigned rowid back. The static createTable and dropTable act
 * on a raw SQLiteDatabase, apart from any DAO instance.
 */
package com.valdeto.jaftradetool;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "CALL_CARD_ACTION_ITEM_ATTRIBUTE".
*/
public class CallCardActionItemAttributeDao extends AbstractDao<CallCardActionItemAttribute, Long> {

    public static final String TABLENAME = "CALL_CARD_ACTION_ITEM_ATTRIBUTE";

    /**
     * Properties of entity CallCardActionItemAttribute.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the cursor offset added in the read methods and one less than bind index 1
         * in bindValues; true marks it as the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    };


    public CallCardActionItemAttributeDao(DaoConfig config) {
        super(config);
    }
    
    public CallCardActionItemAttributeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // A null id lets SQLite assign the next rowid, as "_id" is the rowid alias.
        db.execSQL("CREATE TABLE " + constraint + "\"CALL_CARD_ACTION_ITEM_ATTRIBUTE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY);"); // 0: id
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CALL_CARD_ACTION_ITEM_ATTRIBUTE\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, CallCardActionItemAttribute entity) {
        // The statement is reused between calls, so clearing first stops an id bound for an
        // earlier entity from carrying over; a parameter left unbound is written as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor, which can be non-zero when
        // several tables share one cursor.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public CallCardActionItemAttribute readEntity(Cursor cursor, int offset) {
        CallCardActionItemAttribute entity = new CallCardActionItemAttribute( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0) // id
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CallCardActionItemAttribute entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(CallCardActionItemAttribute entity, long rowId) {
        // Stores the rowid SQLite assigned, so a bean inserted with a null id holds its key
        // afterwards; for example, rowid 5 makes getId() return 5.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(CallCardActionItemAttribute entity) {
        return entity != null ? entity.getId() : null;
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
