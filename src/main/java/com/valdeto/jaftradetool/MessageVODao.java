/*
 * Maps MessageVO objects to rows of the MESSAGE_VO SQLite table for greenDAO's AbstractDao, using
 * the text id as the key. createTable and dropTable manage the schema. bindValues copies an
 * entity's fields into a prepared statement, and readKey and both readEntity methods read a row
 * back from a cursor starting at a column offset. All of them share one column order (id, message,
 * status, messageDate), which the Properties ordinals record, and statement parameters are that
 * ordinal plus one. The date is stored as epoch milliseconds in an INTEGER column.
 */
package com.valdeto.jaftradetool;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Date;

/** 
 * DAO for table "MESSAGE_VO".
*/
public class MessageVODao extends AbstractDao<MessageVO, String> {

    public static final String TABLENAME = "MESSAGE_VO";

    /**
     * Properties of entity MessageVO.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the true flag mark id as the primary key. Changing any ordinal here means
         * changing the column order in createTable, bindValues and both readEntity methods as
         * well.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Message = new Property(1, String.class, "message", false, "MESSAGE");
        public final static Property Status = new Property(2, Integer.class, "status", false, "STATUS");
        public final static Property MessageDate = new Property(3, Date.class, "messageDate", false, "MESSAGE_DATE");
    }


    public MessageVODao(DaoConfig config) {
        super(config);
    }
    
    public MessageVODao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // When ifNotExists is false the prefix is empty, so running this on a database that
        // already has the table makes execSQL fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"MESSAGE_VO\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"MESSAGE\" TEXT," + // 1: message
                "\"STATUS\" INTEGER," + // 2: status
                "\"MESSAGE_DATE\" INTEGER);"); // 3: messageDate
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MESSAGE_VO\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, MessageVO entity) {
        // Clearing first resets every parameter to NULL. A field skipped below because it is null
        // is then stored as NULL instead of keeping a value bound for an earlier entity on a
        // reused statement.
        stmt.clearBindings();
 
        // The id is bound without a null check, so an entity needs an id before it is written,
        // because Android's bindString rejects null.
        stmt.bindString(1, entity.getId());
 
        String message = entity.getMessage();
        if (message != null) {
            stmt.bindString(2, message);
        }
 
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(3, status);
        }
 
        Date messageDate = entity.getMessageDate();
        if (messageDate != null) {
            // The date is stored as milliseconds since the epoch, and readEntity turns it back
            // into a Date with the same getTime value.
            stmt.bindLong(4, messageDate.getTime());
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MessageVO readEntity(Cursor cursor, int offset) {
        // Columns are read at offset plus the ordinal, so with offset 4 the id comes from column 4
        // and the date from column 7. The isNull checks keep NULL as null rather than the 0 that
        // getInt or getLong returns.
        MessageVO entity = new MessageVO( //
            cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // message
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // status
            cursor.isNull(offset + 3) ? null : new Date(cursor.getLong(offset + 3)) // messageDate
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MessageVO entity, int offset) {
        entity.setId(cursor.getString(offset + 0));
        entity.setMessage(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setStatus(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setMessageDate(cursor.isNull(offset + 3) ? null : new Date(cursor.getLong(offset + 3)));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(MessageVO entity, long rowId) {
        // The key is the entity's own string id, so the SQLite row id from the insert is ignored
        // and the entity is left unchanged.
        return entity.getId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(MessageVO entity) {
        return entity != null ? entity.getId() : null;
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
