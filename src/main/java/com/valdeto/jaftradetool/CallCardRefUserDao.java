/*
 * Maps CallCardRefUser beans to CALL_CARD_REF_USER, a table with only an integer "_id" key, for
 * greenDAO's AbstractDao. The base class binds beans into statements through bindValues, decodes
 * cursor rows through readKey and readEntity, and records the new rowid through
 * updateKeyAfterInsert. createTable and dropTable are static helpers for schema setup and
 * teardown.
 */
package com.valdeto.jaftradetool;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "CALL_CARD_REF_USER".
*/
public class CallCardRefUserDao extends AbstractDao<CallCardRefUser, Long> {

    public static final String TABLENAME = "CALL_CARD_REF_USER";

    /**
     * Properties of entity CallCardRefUser.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Position 0 is used as the cursor column offset + 0 and as bind index 1.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    };


    public CallCardRefUserDao(DaoConfig config) {
        super(config);
    }
    
    public CallCardRefUserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // A null id lets SQLite assign the next rowid, as "_id" is the rowid alias.
        db.execSQL("CREATE TABLE " + constraint + "\"CALL_CARD_REF_USER\" (" + //
                "\"_id\" INTEGER PRIMARY KEY);"); // 0: id
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CALL_CARD_REF_USER\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, CallCardRefUser entity) {
        // Needed because statements are reused; without it a previous entity's id could stay bound
        // when this one's id is null.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the first column of this entity in the cursor; a NULL key gives null, not 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public CallCardRefUser readEntity(Cursor cursor, int offset) {
        CallCardRefUser entity = new CallCardRefUser( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0) // id
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CallCardRefUser entity, int offset) {
        // Overwrites the id of the given bean in place instead of allocating a new one.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(CallCardRefUser entity, long rowId) {
        // An insert that got rowid 3 leaves the bean with id 3, and 3 is returned as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(CallCardRefUser entity) {
        // A null entity yields a null key.
        return entity != null ? entity.getId() : null;
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
