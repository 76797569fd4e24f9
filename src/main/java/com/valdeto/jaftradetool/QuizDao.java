/*
 * Maps Quiz entities to and from rows of the QUIZ SQLite table through greenDAO's AbstractDao,
 * keyed by the text ID column. createTable and dropTable manage the schema. bindValues copies an
 * entity into a prepared statement, and readKey and the two readEntity methods turn a cursor row
 * into a key, a new Quiz, or an existing Quiz refilled in place. Column order is shared by the
 * Properties ordinal, CREATE TABLE, the bind index (ordinal plus one) and the cursor offset, so
 * all four must change together. The Boolean OPTIONAL value is kept in an INTEGER column as 0 or
 * 1.
 */
package com.valdeto.jaftradetool;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "QUIZ".
 */
public class QuizDao extends AbstractDao<Quiz, String> {

    public static final String TABLENAME = "QUIZ";

    /**
     * Properties of entity Quiz.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property DateStarts = new Property(2, Long.class, "dateStarts", false, "DATE_STARTS");
        public final static Property DateEnds = new Property(3, Long.class, "dateEnds", false, "DATE_ENDS");
        public final static Property QuizType = new Property(4, Integer.class, "quizType", false, "QUIZ_TYPE");
        /**
         * Declared Boolean but stored in an INTEGER column; bindValues and both readEntity methods
         * do the conversion.
         */
        public final static Property Optional = new Property(5, Boolean.class, "optional", false, "OPTIONAL");
        public final static Property FirstX = new Property(6, Integer.class, "firstX", false, "FIRST_X");
        public final static Property UserQuizId = new Property(7, String.class, "userQuizId", false, "USER_QUIZ_ID");
    };


    public QuizDao(DaoConfig config) {
        super(config);
    }
    
    public QuizDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"QUIZ\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"DATE_STARTS\" INTEGER," + // 2: dateStarts
                "\"DATE_ENDS\" INTEGER," + // 3: dateEnds
                "\"QUIZ_TYPE\" INTEGER," + // 4: quizType
                "\"OPTIONAL\" INTEGER," + // 5: optional
                "\"FIRST_X\" INTEGER," + // 6: firstX
                "\"USER_QUIZ_ID\" TEXT);"); // 7: userQuizId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"QUIZ\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Quiz entity) {
        // Clearing is needed because the statement is reused: any null field skipped below must
        // end up NULL instead of keeping the previous Quiz's value.
        stmt.clearBindings();
 
        // The id is bound unconditionally because ID is NOT NULL, so a Quiz must have one before
        // it is saved.
        stmt.bindString(1, entity.getId());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        Long dateStarts = entity.getDateStarts();
        if (dateStarts != null) {
            stmt.bindLong(3, dateStarts);
        }
 
        Long dateEnds = entity.getDateEnds();
        if (dateEnds != null) {
            stmt.bindLong(4, dateEnds);
        }
 
        Integer quizType = entity.getQuizType();
        if (quizType != null) {
            // The Integer is widened to long for bindLong, and readEntity reads it back with
            // getInt.
            stmt.bindLong(5, quizType);
        }
 
        Boolean optional = entity.getOptional();
        if (optional != null) {
            // true is stored as 1 and false as 0, while null leaves the column NULL, so the column
            // holds three states.
            stmt.bindLong(6, optional ? 1L: 0L);
        }
 
        Integer firstX = entity.getFirstX();
        if (firstX != null) {
            stmt.bindLong(7, firstX);
        }
 
        String userQuizId = entity.getUserQuizId();
        if (userQuizId != null) {
            stmt.bindString(8, userQuizId);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Quiz readEntity(Cursor cursor, int offset) {
        // offset is where this Quiz's first column sits in the cursor row. For OPTIONAL, a stored
        // 1 gives true and 0 gives false, any other non-zero value also reads as true, and NULL
        // stays null.
        Quiz entity = new Quiz( //
            cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // dateStarts
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // dateEnds
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // quizType
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // optional
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // firstX
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // userQuizId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Quiz entity, int offset) {
        // Refills an existing Quiz by the same rules as the constructor path, overwriting every
        // field including the id; a NULL column sets its field to null rather than leaving the old
        // value.
        entity.setId(cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDateStarts(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setDateEnds(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setQuizType(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setOptional(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setFirstX(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setUserQuizId(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(Quiz entity, long rowId) {
        // ID is text chosen by the caller, so the SQLite rowId is ignored and the entity's own id
        // is returned.
        return entity.getId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(Quiz entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
