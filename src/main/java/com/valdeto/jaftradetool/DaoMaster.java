/*
 * Defines a 27-table schema at version 1000 and gives access to it. The static create and drop
 * helpers run each DAO's table statement in a fixed order. The open helpers call those helpers
 * when Android creates or upgrades the database file. The constructor registers each DAO class so
 * its configuration lands in the inherited config map. Usual order: open a SQLiteDatabase through
 * an OpenHelper subclass, wrap it in a DaoMaster, then call newSession for a DaoSession holding
 * live DAOs. Adding an entity means extending every list here and the matching lists in
 * DaoSession.
 */
package com.valdeto.jaftradetool;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1000): knows all DAOs.
*/
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to SQLiteOpenHelper as the stored database version. Raising it, say from 1000 to
     * 1001, makes Android call onUpgrade on the next open of an existing file.
     */
    public static final int SCHEMA_VERSION = 1000;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        QuizDao.createTable(db, ifNotExists);
        RewardAmountDao.createTable(db, ifNotExists);
        AmountDao.createTable(db, ifNotExists);
        QuestionDao.createTable(db, ifNotExists);
        AnswerDao.createTable(db, ifNotExists);
        AnswerQuestionsInputDao.createTable(db, ifNotExists);
        AnswerQuestionInputDao.createTable(db, ifNotExists);
        ResourceDao.createTable(db, ifNotExists);
        StateDao.createTable(db, ifNotExists);
        CityDao.createTable(db, ifNotExists);
        PostcodeDao.createTable(db, ifNotExists);
        MetadataDao.createTable(db, ifNotExists);
        RegisterPOSDao.createTable(db, ifNotExists);
        RegisterMEDao.createTable(db, ifNotExists);
        RegisterTMDao.createTable(db, ifNotExists);
        CallCardDao.createTable(db, ifNotExists);
        CallCardGroupDao.createTable(db, ifNotExists);
        CallCardRefUserDao.createTable(db, ifNotExists);
        CallCardActionDao.createTable(db, ifNotExists);
        CallCardActionItemDao.createTable(db, ifNotExists);
        CallCardActionItemAttributeDao.createTable(db, ifNotExists);
        CallCardIndexDao.createTable(db, ifNotExists);
        ProductDao.createTable(db, ifNotExists);
        ReviewDao.createTable(db, ifNotExists);
        PredefinedValueDao.createTable(db, ifNotExists);
        CachedImageDao.createTable(db, ifNotExists);
        MessageVODao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        QuizDao.dropTable(db, ifExists);
        RewardAmountDao.dropTable(db, ifExists);
        AmountDao.dropTable(db, ifExists);
        QuestionDao.dropTable(db, ifExists);
        AnswerDao.dropTable(db, ifExists);
        AnswerQuestionsInputDao.dropTable(db, ifExists);
        AnswerQuestionInputDao.dropTable(db, ifExists);
        ResourceDao.dropTable(db, ifExists);
        StateDao.dropTable(db, ifExists);
        CityDao.dropTable(db, ifExists);
        PostcodeDao.dropTable(db, ifExists);
        MetadataDao.dropTable(db, ifExists);
        RegisterPOSDao.dropTable(db, ifExists);
        RegisterMEDao.dropTable(db, ifExists);
        RegisterTMDao.dropTable(db, ifExists);
        CallCardDao.dropTable(db, ifExists);
        CallCardGroupDao.dropTable(db, ifExists);
        CallCardRefUserDao.dropTable(db, ifExists);
        CallCardActionDao.dropTable(db, ifExists);
        CallCardActionItemDao.dropTable(db, ifExists);
        CallCardActionItemAttributeDao.dropTable(db, ifExists);
        CallCardIndexDao.dropTable(db, ifExists);
        ProductDao.dropTable(db, ifExists);
        ReviewDao.dropTable(db, ifExists);
        PredefinedValueDao.dropTable(db, ifExists);
        CachedImageDao.dropTable(db, ifExists);
        MessageVODao.dropTable(db, ifExists);
    }
    
    /**
     * Left abstract because it supplies onCreate but not onUpgrade, so each concrete subclass
     * decides how an older stored version is migrated.
     */
    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // False is enough here because onCreate runs only for a database file with no stored
            // version, where none of these tables exist yet.
            createAllTables(db, false);
        }
    }
    
    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // The drop must come before onCreate, whose non-tolerant create would otherwise fail
            // on existing tables. Going from oldVersion 999 to newVersion 1000, all 27 tables come
            // back empty and every stored row is lost.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    /**
     * Each registration builds a DaoConfig from the open database and stores it in the inherited
     * daoConfigMap, keyed by DAO class. DaoSession looks each one up by that key, so a class
     * missing here makes session construction fail.
     */
    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(QuizDao.class);
        registerDaoClass(RewardAmountDao.class);
        registerDaoClass(AmountDao.class);
        registerDaoClass(QuestionDao.class);
        registerDaoClass(AnswerDao.class);
        registerDaoClass(AnswerQuestionsInputDao.class);
        registerDaoClass(AnswerQuestionInputDao.class);
        registerDaoClass(ResourceDao.class);
        registerDaoClass(StateDao.class);
        registerDaoClass(CityDao.class);
        registerDaoClass(PostcodeDao.class);
        registerDaoClass(MetadataDao.class);
        registerDaoClass(RegisterPOSDao.class);
        registerDaoClass(RegisterMEDao.class);
        registerDaoClass(RegisterTMDao.class);
        registerDaoClass(CallCardDao.class);
        registerDaoClass(CallCardGroupDao.class);
        registerDaoClass(CallCardRefUserDao.class);
        registerDaoClass(CallCardActionDao.class);
        registerDaoClass(CallCardActionItemDao.class);
        registerDaoClass(CallCardActionItemAttributeDao.class);
        registerDaoClass(CallCardIndexDao.class);
        registerDaoClass(ProductDao.class);
        registerDaoClass(ReviewDao.class);
        registerDaoClass(PredefinedValueDao.class);
        registerDaoClass(CachedImageDao.class);
        registerDaoClass(MessageVODao.class);
    }
    
    @Override
    public DaoSession newSession() {
        // Session scope keeps one cached object per key inside the new session, so two loads of
        // the same row return the same instance.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    @Override
    public DaoSession newSession(IdentityScopeType type) {
        // Each call builds a fresh session with its own caches from the shared config map, using
        // the caching mode the caller picks.
        return new DaoSession(db, type, daoConfigMap);
    }
    
}
