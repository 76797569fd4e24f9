/*
 * Maps RewardAmount objects to the REWARD_AMOUNT SQLite table through greenDAO's AbstractDao,
 * keyed by the String id. createTable and dropTable manage the schema, and bindValues writes an
 * entity into a prepared statement. readKey and the readEntity methods read values back from a
 * cursor row starting at a given column offset. Only id and unitTypeId are stored; the Amount held
 * by a RewardAmount is neither written nor restored.
 */
package com.valdeto.jaftradetool;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class RewardAmountDao extends AbstractDao<RewardAmount, String> {

    public static final String TABLENAME = "REWARD_AMOUNT";

    /**
     * Properties of entity RewardAmount.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal passed first must equal the column's position in the CREATE TABLE statement,
         * because cursor reads use offset plus that index; the true flag marks Id as the primary
         * key.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property UnitTypeId = new Property(1, Integer.class, "unitTypeId", false, "UNIT_TYPE_ID");
    }


    public RewardAmountDao(DaoConfig config) {
        super(config);
    }

    public RewardAmountDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"REWARD_AMOUNT\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"UNIT_TYPE_ID\" INTEGER);"); // 1: unitTypeId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"REWARD_AMOUNT\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, RewardAmount entity) {
        // Clears values left from the previous entity, since the statement may be reused; without
        // this step, a null unitTypeId would keep the earlier row's bound value.
        stmt.clearBindings();
        stmt.bindString(1, entity.getId());

        Integer unitTypeId = entity.getUnitTypeId();
        // A null unitTypeId is left unbound, which SQLite stores as NULL.
        if (unitTypeId != null) {
            stmt.bindLong(2, unitTypeId);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.getString(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public RewardAmount readEntity(Cursor cursor, int offset) {
        // isNull is checked first because Cursor.getInt returns 0 for a NULL column, which would
        // turn a missing unit type into 0.
        RewardAmount entity = new RewardAmount( //
                cursor.getString(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1) // unitTypeId
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, RewardAmount entity, int offset) {
        entity.setId(cursor.getString(offset + 0));
        entity.setUnitTypeId(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
    }

    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(RewardAmount entity, long rowId) {
        // The key is the entity's own String id, so the SQLite row id returned by the insert is
        // not needed.
        return entity.getId();
    }

    /** @inheritdoc */
    @Override
    public String getKey(RewardAmount entity) {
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
