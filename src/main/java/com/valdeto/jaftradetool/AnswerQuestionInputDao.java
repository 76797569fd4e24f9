/*
 * Maps AnswerQuestionInput to the ANSWER_QUESTION_INPUT table with greenDAO. createTable and
 * dropTable manage the schema, bindValues writes an entity's fields into an insert or update
 * statement, and the readEntity and readKey methods turn cursor rows back into objects. Property
 * ordinals, SQL column order, bind indexes and cursor offsets all follow the same order, id then
 * inputId, so adding a column means changing each of them together.
 */
package com.valdeto.jaftradetool;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "ANSWER_QUESTION_INPUT".
*/
public class AnswerQuestionInputDao extends AbstractDao<AnswerQuestionInput, Long> {

    public static final String TABLENAME = "ANSWER_QUESTION_INPUT";

    /**
     * Properties of entity AnswerQuestionInput.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Arguments are ordinal, Java type, property name, primary-key flag and column name;
         * ordinal 1 is the second column, INPUT_ID.
         */
        public final static Property InputId = new Property(1, Long.class, "inputId", false, "INPUT_ID");
    };


    public AnswerQuestionInputDao(DaoConfig config) {
        super(config);
    }
    
    public AnswerQuestionInputDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // A null id lets SQLite assign the next rowid, as "_id" is the rowid alias.
        db.execSQL("CREATE TABLE " + constraint + "\"ANSWER_QUESTION_INPUT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"INPUT_ID\" INTEGER);"); // 1: inputId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ANSWER_QUESTION_INPUT\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, AnswerQuestionInput entity) {
        // Clearing first leaves any field skipped below as NULL, instead of carrying over a value
        // from the previous entity bound to the same reused statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long inputId = entity.getInputId();
        if (inputId != null) {
            // Bind indexes are one-based, so ordinal 1 binds at index 2.
            stmt.bindLong(2, inputId);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor; with offset 0 the key is
        // column 0, and with offset 2 it is column 2.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public AnswerQuestionInput readEntity(Cursor cursor, int offset) {
        AnswerQuestionInput entity = new AnswerQuestionInput( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1) // inputId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AnswerQuestionInput entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setInputId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(AnswerQuestionInput entity, long rowId) {
        // Stores the rowid SQLite assigned, so an entity inserted with a null id carries its new
        // key afterwards.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(AnswerQuestionInput entity) {
        return entity != null ? entity.getId() : null;
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
