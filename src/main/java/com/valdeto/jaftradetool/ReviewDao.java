/*
 * Maps Review objects to the REVIEW table through greenDAO's AbstractDao. A row holds the _id key,
 * two TEXT columns (REF_USER_ID and ITEM_ID) and seven INTEGER columns from STOCK to
 * FREE_GOODS_RETURN. createTable and dropTable manage the schema. bindValues writes an entity into
 * a statement, readEntity and readKey rebuild it from a cursor, and updateKeyAfterInsert copies
 * the assigned row id back. Bind indexes (ordinal+1) and cursor offsets (offset+ordinal) depend on
 * the column order in createTable, so a column added in one place must be added in the same
 * position in all of them.
 */
package com.valdeto.jaftradetool;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "REVIEW".
*/
public class ReviewDao extends AbstractDao<Review, Long> {

    /**
     * Also written out as a literal in createTable and dropTable, so keep the three in step.
     */
    public static final String TABLENAME = "REVIEW";

    /**
     * Properties of entity Review.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Only Id is the primary key and maps to "_id"; the other columns are upper snake case
         * forms of the field names.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property RefUserId = new Property(1, String.class, "refUserId", false, "REF_USER_ID");
        public final static Property ItemId = new Property(2, String.class, "itemId", false, "ITEM_ID");
        /**
         * Seven Integer properties use ordinals 3 to 9. Each is bound with bindLong at index
         * ordinal+1 and read with getInt at offset+ordinal, so FreeGoodsReturn (ordinal 9) uses
         * bind index 10 and offset+9.
         */
        public final static Property Stock = new Property(3, Integer.class, "stock", false, "STOCK");
        public final static Property PosStock = new Property(4, Integer.class, "posStock", false, "POS_STOCK");
        public final static Property Sales = new Property(5, Integer.class, "sales", false, "SALES");
        public final static Property StockReturn = new Property(6, Integer.class, "stockReturn", false, "STOCK_RETURN");
        public final static Property FreeGoodsStock = new Property(7, Integer.class, "freeGoodsStock", false, "FREE_GOODS_STOCK");
        public final static Property FreeGoodsSales = new Property(8, Integer.class, "freeGoodsSales", false, "FREE_GOODS_SALES");
        public final static Property FreeGoodsReturn = new Property(9, Integer.class, "freeGoodsReturn", false, "FREE_GOODS_RETURN");
    };


    public ReviewDao(DaoConfig config) {
        super(config);
    }
    
    public ReviewDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS "REVIEW" (...), so
        // calling it again on an existing table does nothing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // A null id lets SQLite assign the next rowid, as "_id" is the rowid alias.
        db.execSQL("CREATE TABLE " + constraint + "\"REVIEW\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"REF_USER_ID\" TEXT," + // 1: refUserId
                "\"ITEM_ID\" TEXT," + // 2: itemId
                "\"STOCK\" INTEGER," + // 3: stock
                "\"POS_STOCK\" INTEGER," + // 4: posStock
                "\"SALES\" INTEGER," + // 5: sales
                "\"STOCK_RETURN\" INTEGER," + // 6: stockReturn
                "\"FREE_GOODS_STOCK\" INTEGER," + // 7: freeGoodsStock
                "\"FREE_GOODS_SALES\" INTEGER," + // 8: freeGoodsSales
                "\"FREE_GOODS_RETURN\" INTEGER);"); // 9: freeGoodsReturn
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, a missing table makes execSQL throw; with true the drop is skipped
        // quietly.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"REVIEW\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Review entity) {
        // Clearing first leaves every null field as NULL, because null fields are skipped below
        // and would otherwise keep an earlier binding.
        stmt.clearBindings();
 
        // A null id leaves index 1 NULL, so on insert SQLite picks the rowid that
        // updateKeyAfterInsert later stores.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String refUserId = entity.getRefUserId();
        if (refUserId != null) {
            stmt.bindString(2, refUserId);
        }
 
        String itemId = entity.getItemId();
        if (itemId != null) {
            stmt.bindString(3, itemId);
        }
 
        Integer stock = entity.getStock();
        if (stock != null) {
            // A stock of 0 is bound as 0 and reads back as 0, while a null stock stays NULL and
            // reads back as null, so the two remain distinct.
            stmt.bindLong(4, stock);
        }
 
        Integer posStock = entity.getPosStock();
        if (posStock != null) {
            stmt.bindLong(5, posStock);
        }
 
        Integer sales = entity.getSales();
        if (sales != null) {
            stmt.bindLong(6, sales);
        }
 
        Integer stockReturn = entity.getStockReturn();
        if (stockReturn != null) {
            stmt.bindLong(7, stockReturn);
        }
 
        Integer freeGoodsStock = entity.getFreeGoodsStock();
        if (freeGoodsStock != null) {
            stmt.bindLong(8, freeGoodsStock);
        }
 
        Integer freeGoodsSales = entity.getFreeGoodsSales();
        if (freeGoodsSales != null) {
            stmt.bindLong(9, freeGoodsSales);
        }
 
        Integer freeGoodsReturn = entity.getFreeGoodsReturn();
        if (freeGoodsReturn != null) {
            stmt.bindLong(10, freeGoodsReturn);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The isNull check keeps a NULL _id from reading as 0 through getLong.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Review readEntity(Cursor cursor, int offset) {
        // The constructor arguments follow the column order, from id at offset+0 to
        // freeGoodsReturn at offset+9, and each NULL column becomes null instead of 0.
        Review entity = new Review( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // refUserId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // itemId
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // stock
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // posStock
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // sales
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // stockReturn
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // freeGoodsStock
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // freeGoodsSales
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9) // freeGoodsReturn
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Review entity, int offset) {
        // Overwrites all ten fields in place, setting a field to null wherever its column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setRefUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setItemId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setStock(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setPosStock(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setSales(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setStockReturn(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setFreeGoodsStock(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setFreeGoodsSales(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setFreeGoodsReturn(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Review entity, long rowId) {
        // The rowid from the insert equals _id, because _id is INTEGER PRIMARY KEY; it is stored
        // in the entity and returned as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Review entity) {
        // Returns null for a null entity and for an entity that has no id yet.
        return entity != null ? entity.getId() : null;
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // True lets the base class change existing entities, as updateKeyAfterInsert and the
        // in-place readEntity do.
        return true;
    }
    
}
