/*
 * Maps Product entities to and from rows of the PRODUCT SQLite table through greenDAO's
 * AbstractDao, keyed by the text column BRAND_PRODUCT_ID. createTable and dropTable manage the
 * schema. bindValues copies an entity into a prepared statement, and readKey and the two
 * readEntity methods read a cursor row back. Each column keeps one position shared by the
 * Properties ordinal, the CREATE TABLE order, the 1-based bind index (ordinal plus one) and the
 * cursor offset, so adding or reordering a column means changing all four together.
 */
package com.valdeto.jaftradetool;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "PRODUCT".
 */
public class ProductDao extends AbstractDao<Product, String> {

    public static final String TABLENAME = "PRODUCT";

    /**
     * Properties of entity Product.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property BrandProductId = new Property(0, String.class, "brandProductId", true, "BRAND_PRODUCT_ID");
        public final static Property BrandId = new Property(1, String.class, "brandId", false, "BRAND_ID");
        public final static Property AmountValue = new Property(2, Long.class, "amountValue", false, "AMOUNT_VALUE");
        public final static Property AmountScale = new Property(3, Long.class, "amountScale", false, "AMOUNT_SCALE");
    };


    public ProductDao(DaoConfig config) {
        super(config);
    }
    
    public ProductDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it on
        // a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"PRODUCT\" (" + //
                "\"BRAND_PRODUCT_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: brandProductId
                "\"BRAND_ID\" TEXT," + // 1: brandId
                "\"AMOUNT_VALUE\" INTEGER," + // 2: amountValue
                "\"AMOUNT_SCALE\" INTEGER);"); // 3: amountScale
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PRODUCT\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Product entity) {
        // The statement is reused across entities, so clearing comes first: a column skipped below
        // for a null value must end up NULL rather than keep the previous entity's value.
        stmt.clearBindings();
 
        // The key is bound without a null check because the column is NOT NULL, so a Product must
        // carry a brand product id before it is written.
        stmt.bindString(1, entity.getBrandProductId());
 
        String brandId = entity.getBrandId();
        if (brandId != null) {
            stmt.bindString(2, brandId);
        }
 
        Long amountValue = entity.getAmountValue();
        if (amountValue != null) {
            stmt.bindLong(3, amountValue);
        }
 
        Long amountScale = entity.getAmountScale();
        if (amountScale != null) {
            stmt.bindLong(4, amountScale);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Product readEntity(Cursor cursor, int offset) {
        // offset is where this entity's first column sits in the cursor row. Each nullable column
        // is tested with isNull so SQL NULL becomes a Java null; the key column is read directly
        // because it cannot be NULL.
        Product entity = new Product( //
            cursor.getString(offset + 0), // brandProductId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // brandId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // amountValue
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3) // amountScale
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Product entity, int offset) {
        entity.setBrandProductId(cursor.getString(offset + 0));
        entity.setBrandId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAmountValue(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setAmountScale(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(Product entity, long rowId) {
        // The key is text supplied by the entity rather than produced by SQLite, so the insert
        // rowId is ignored and the existing id is returned.
        return entity.getBrandProductId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(Product entity) {
        if(entity != null) {
            return entity.getBrandProductId();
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
