/*
 * Persists CallCard beans in CALL_CARD, keyed by a text CALL_CARD_ID that the caller supplies
 * rather than by a SQLite rowid. AbstractDao calls bindValues for inserts and updates, readKey and
 * the readEntity overloads when loading rows, and updateKeyAfterInsert after an insert.
 * createTable and dropTable run directly on a SQLiteDatabase.
 */
package com.valdeto.jaftradetool;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "CALL_CARD".
*/
public class CallCardDao extends AbstractDao<CallCard, String> {

    public static final String TABLENAME = "CALL_CARD";

    /**
     * Properties of entity CallCard.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property CallCardId = new Property(0, String.class, "callCardId", true, "CALL_CARD_ID");
        /**
         * Ordinal 1: read at cursor offset + 1 and bound at index 2; unlike the key, it may be
         * NULL.
         */
        public final static Property StartDate = new Property(1, Long.class, "startDate", false, "START_DATE");
    };


    public CallCardDao(DaoConfig config) {
        super(config);
    }
    
    public CallCardDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"CALL_CARD\" (" + //
                "\"CALL_CARD_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: callCardId
                "\"START_DATE\" INTEGER);"); // 1: startDate
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CALL_CARD\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, CallCard entity) {
        // Statements are reused, so old bindings must be cleared before this entity's values go
        // in.
        stmt.clearBindings();
 
        // Android's bindString rejects a null argument, so a CallCard needs its callCardId set
        // before it is inserted or updated.
        stmt.bindString(1, entity.getCallCardId());
 
        // A null startDate stays unbound and is stored as NULL.
        Long startDate = entity.getStartDate();
        if (startDate != null) {
            stmt.bindLong(2, startDate);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // No null check here, since the NOT NULL constraint on CALL_CARD_ID keeps every stored key
        // non-null.
        return cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public CallCard readEntity(Cursor cursor, int offset) {
        CallCard entity = new CallCard( //
            cursor.getString(offset + 0), // callCardId
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1) // startDate
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CallCard entity, int offset) {
        entity.setCallCardId(cursor.getString(offset + 0));
        entity.setStartDate(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(CallCard entity, long rowId) {
        // The key is the caller's string, not the rowid, so rowId is ignored and the bean is left
        // unchanged; inserting id "A" at rowid 7 still returns "A".
        return entity.getCallCardId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(CallCard entity) {
        return entity != null ? entity.getCallCardId() : null;
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
