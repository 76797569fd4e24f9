/*
 * Maps RegisterME entities to the SQLite table REGISTER_ME through greenDAO's AbstractDao, keyed
 * by a Long id stored in _id, the rowid alias. The static createTable and dropTable methods build
 * and remove the schema. The base class calls bindValues to write an entity into a prepared
 * statement, and readKey or one of the two readEntity methods to turn a cursor row back into an
 * entity. Column order is the shared contract: for each of the 18 columns, the ordinal in
 * Properties, the position in the CREATE TABLE text, the bind index minus one and the cursor
 * offset must all match. Booleans are kept as INTEGER 1 or 0, and a null field becomes SQL NULL.
 */
package com.valdeto.jaftradetool;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "REGISTER_ME".
*/
public class RegisterMEDao extends AbstractDao<RegisterME, Long> {

    /**
     * Must stay equal to the quoted table name in the createTable and dropTable strings, which
     * repeat it as a literal instead of using this constant.
     */
    public static final String TABLENAME = "REGISTER_ME";

    /**
     * Properties of entity RegisterME.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property takes the ordinal, Java type, entity field name, a primary-key flag and
         * the column name. Id is the only one flagged as primary key. The ordinals 0 to 17 are the
         * same numbers readEntity adds to offset.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property PicUrl = new Property(2, String.class, "picUrl", false, "PIC_URL");
        public final static Property MobileNumber = new Property(3, String.class, "mobileNumber", false, "MOBILE_NUMBER");
        public final static Property PosName = new Property(4, String.class, "posName", false, "POS_NAME");
        public final static Property Region = new Property(5, String.class, "region", false, "REGION");
        public final static Property Address = new Property(6, String.class, "address", false, "ADDRESS");
        public final static Property PostCode = new Property(7, String.class, "postCode", false, "POST_CODE");
        public final static Property StoreAddress = new Property(8, String.class, "storeAddress", false, "STORE_ADDRESS");
        public final static Property StoreName = new Property(9, String.class, "storeName", false, "STORE_NAME");
        public final static Property StorePhone = new Property(10, String.class, "storePhone", false, "STORE_PHONE");
        public final static Property StoreOwner = new Property(11, String.class, "storeOwner", false, "STORE_OWNER");
        public final static Property ReferencedUserId = new Property(12, String.class, "referencedUserId", false, "REFERENCED_USER_ID");
        public final static Property AssociatedUserId = new Property(13, String.class, "associatedUserId", false, "ASSOCIATED_USER_ID");
        public final static Property PosType = new Property(14, String.class, "posType", false, "POS_TYPE");
        public final static Property Pass = new Property(15, String.class, "pass", false, "PASS");
        public final static Property Salt = new Property(16, String.class, "salt", false, "SALT");
        /**
         * Declared Boolean while its column is INTEGER, so bindValues and readEntity convert it to
         * and from 1 and 0.
         */
        public final static Property MustSave = new Property(17, Boolean.class, "mustSave", false, "MUST_SAVE");
    };


    public RegisterMEDao(DaoConfig config) {
        super(config);
    }
    
    public RegisterMEDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, the statement begins CREATE TABLE IF NOT EXISTS "REGISTER_ME", so
        // running it against an existing table does nothing instead of failing; the trailing space
        // keeps the keyword apart from the name.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // A null id lets SQLite assign the next rowid, as "_id" is the rowid alias.
        db.execSQL("CREATE TABLE " + constraint + "\"REGISTER_ME\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"USER_ID\" TEXT," + // 1: userId
                "\"PIC_URL\" TEXT," + // 2: picUrl
                "\"MOBILE_NUMBER\" TEXT," + // 3: mobileNumber
                "\"POS_NAME\" TEXT," + // 4: posName
                "\"REGION\" TEXT," + // 5: region
                "\"ADDRESS\" TEXT," + // 6: address
                "\"POST_CODE\" TEXT," + // 7: postCode
                "\"STORE_ADDRESS\" TEXT," + // 8: storeAddress
                "\"STORE_NAME\" TEXT," + // 9: storeName
                "\"STORE_PHONE\" TEXT," + // 10: storePhone
                "\"STORE_OWNER\" TEXT," + // 11: storeOwner
                "\"REFERENCED_USER_ID\" TEXT," + // 12: referencedUserId
                "\"ASSOCIATED_USER_ID\" TEXT," + // 13: associatedUserId
                "\"POS_TYPE\" TEXT," + // 14: posType
                "\"PASS\" TEXT," + // 15: pass
                "\"SALT\" TEXT," + // 16: salt
                "\"MUST_SAVE\" INTEGER);"); // 17: mustSave
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists true this yields DROP TABLE IF EXISTS "REGISTER_ME", which succeeds when
        // the table is absent; with false, dropping a missing table makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"REGISTER_ME\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, RegisterME entity) {
        // A statement can be reused across entities, and a binding stays until it is cleared.
        // Without this call, a null field would keep the previous entity's value instead of
        // becoming NULL.
        stmt.clearBindings();
 
        // Bind indexes are 1-based, so each column binds at its ordinal plus one; an id left
        // unbound is inserted as NULL.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            // userId has ordinal 1 and so binds at index 2; the same plus-one rule puts salt,
            // ordinal 16, at index 17.
            stmt.bindString(2, userId);
        }
 
        String picUrl = entity.getPicUrl();
        if (picUrl != null) {
            stmt.bindString(3, picUrl);
        }
 
        String mobileNumber = entity.getMobileNumber();
        if (mobileNumber != null) {
            stmt.bindString(4, mobileNumber);
        }
 
        String posName = entity.getPosName();
        if (posName != null) {
            stmt.bindString(5, posName);
        }
 
        String region = entity.getRegion();
        if (region != null) {
            stmt.bindString(6, region);
        }
 
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(7, address);
        }
 
        String postCode = entity.getPostCode();
        if (postCode != null) {
            stmt.bindString(8, postCode);
        }
 
        String storeAddress = entity.getStoreAddress();
        if (storeAddress != null) {
            stmt.bindString(9, storeAddress);
        }
 
        String storeName = entity.getStoreName();
        if (storeName != null) {
            stmt.bindString(10, storeName);
        }
 
        String storePhone = entity.getStorePhone();
        if (storePhone != null) {
            stmt.bindString(11, storePhone);
        }
 
        String storeOwner = entity.getStoreOwner();
        if (storeOwner != null) {
            stmt.bindString(12, storeOwner);
        }
 
        String referencedUserId = entity.getReferencedUserId();
        if (referencedUserId != null) {
            stmt.bindString(13, referencedUserId);
        }
 
        String associatedUserId = entity.getAssociatedUserId();
        if (associatedUserId != null) {
            stmt.bindString(14, associatedUserId);
        }
 
        String posType = entity.getPosType();
        if (posType != null) {
            stmt.bindString(15, posType);
        }
 
        String pass = entity.getPass();
        if (pass != null) {
            stmt.bindString(16, pass);
        }
 
        String salt = entity.getSalt();
        if (salt != null) {
            stmt.bindString(17, salt);
        }
 
        Boolean mustSave = entity.getMustSave();
        if (mustSave != null) {
            // true is stored as 1 and false as 0, at index 18 for ordinal 17; a null mustSave
            // stays unbound and becomes NULL.
            stmt.bindLong(18, mustSave ? 1L: 0L);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, so it is 0 when they come
        // first and larger when other columns precede them; a NULL _id gives a null key rather
        // than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public RegisterME readEntity(Cursor cursor, int offset) {
        // Values go to the RegisterME constructor positionally, in ordinal order. Each column is
        // checked with isNull first because getLong and getShort return primitives, which cannot
        // represent an absent value.
        RegisterME entity = new RegisterME( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // picUrl
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // mobileNumber
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // posName
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // region
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // address
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // postCode
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // storeAddress
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // storeName
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // storePhone
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // storeOwner
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // referencedUserId
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // associatedUserId
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // posType
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // pass
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // salt
            cursor.isNull(offset + 17) ? null : cursor.getShort(offset + 17) != 0 // mustSave
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, RegisterME entity, int offset) {
        // Refreshes an existing entity from a row. All 18 setters are called, so a NULL column
        // replaces whatever the entity held with null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPicUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMobileNumber(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPosName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setRegion(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setAddress(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setPostCode(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setStoreAddress(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setStoreName(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setStorePhone(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setStoreOwner(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setReferencedUserId(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setAssociatedUserId(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setPosType(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setPass(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setSalt(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        // Any nonzero stored value reads as true: 1 gives true, 0 gives false, and a 2 written by
        // other code would also give true.
        entity.setMustSave(cursor.isNull(offset + 17) ? null : cursor.getShort(offset + 17) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(RegisterME entity, long rowId) {
        // rowId is the rowid SQLite returned for the insert; because _id aliases it, writing it
        // back keeps the entity's id equal to its stored key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(RegisterME entity) {
        // Returns null both for a null entity and for an entity whose id is still null.
        return entity != null ? entity.getId() : null;
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets greenDAO set fields on the entity in place, as updateKeyAfterInsert
        // does with the id.
        return true;
    }
    
}
