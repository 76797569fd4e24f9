/*
 * Stores AnswerQuestionsInput rows in ANSWER_QUESTIONS_INPUT with greenDAO, using an integer _id
 * key plus QUIZ_ID and USER_ID text columns. bindValues fills an insert or update statement from
 * the entity, readEntity and readKey rebuild objects or keys from a cursor, and
 * updateKeyAfterInsert writes the assigned rowid back. The entity's answers list has no column
 * here, so this class neither saves nor loads it.
 */
package com.valdeto.jaftradetool;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "ANSWER_QUESTIONS_INPUT".
*/
public class AnswerQuestionsInputDao extends AbstractDao<AnswerQuestionsInput, Long> {

    public static final String TABLENAME = "ANSWER_QUESTIONS_INPUT";

    /**
     * Properties of entity AnswerQuestionsInput.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Ordinals 0 to 2 fix the order used for SQL columns, bind indexes (ordinal plus one) and
         * cursor positions (offset plus ordinal).
         */
        public final static Property QuizId = new Property(1, String.class, "quizId", false, "QUIZ_ID");
        public final static Property UserId = new Property(2, String.class, "userId", false, "USER_ID");
    };


    public AnswerQuestionsInputDao(DaoConfig config) {
        super(config);
    }
    
    public AnswerQuestionsInputDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // A null id lets SQLite assign the next rowid, as "_id" is the rowid alias.
        db.execSQL("CREATE TABLE " + constraint + "\"ANSWER_QUESTIONS_INPUT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"QUIZ_ID\" TEXT," + // 1: quizId
                "\"USER_ID\" TEXT);"); // 2: userId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ANSWER_QUESTIONS_INPUT\"";
        // With ifExists false, dropping a missing table makes execSQL throw an SQLException.
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, AnswerQuestionsInput entity) {
        // Unbound parameters read as NULL, so clearing keeps a null quizId or userId from
        // inheriting the previous entity's value on a reused statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String quizId = entity.getQuizId();
        if (quizId != null) {
            stmt.bindString(2, quizId);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            // userId is ordinal 2 and binds at one-based index 3.
            stmt.bindString(3, userId);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public AnswerQuestionsInput readEntity(Cursor cursor, int offset) {
        // With offset 3, for example when this entity follows three other columns, id, quizId and
        // userId come from cursor columns 3, 4 and 5; a NULL column gives a null field.
        AnswerQuestionsInput entity = new AnswerQuestionsInput( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // quizId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // userId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AnswerQuestionsInput entity, int offset) {
        // Fills an existing entity in place instead of creating a new one, and leaves answers as
        // it was.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setQuizId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(AnswerQuestionsInput entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(AnswerQuestionsInput entity) {
        return entity != null ? entity.getId() : null;
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
