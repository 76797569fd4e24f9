/*
 * Opens the app's SQLite database through the generated DaoMaster and shares one DaoSession with
 * every My*Dao wrapper. setupDb must run first: each wrapper's constructor copies the session into
 * its own static field. All their static methods, like clearDatabase here, read that field and
 * throw a NullPointerException if called before setup. clearDatabase then empties every table the
 * session exposes.
 */
package com.valdeto.jaftradetool.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.valdeto.jaftradetool.DaoMaster;
import com.valdeto.jaftradetool.DaoSession;

public class DatabaseHelper
{
    /**
     * The single session for the process; each setupDb call replaces it and also rebinds every
     * wrapper to the new one.
     */
    private static DaoSession mDaoSession;

    /**
     * These wrapper instances are held only here; creating them is what hands the session to their
     * static methods.
     */
    private static MyQuizDao mMyQuizDao;

    private static MyRewardAmountDao mMyRewardAmountDao;

    private static MyAmountDao mMyAmountDao;

    private static MyAnswerQuestionsInputDao mMyAnswerQuestionsInputDao;

    private static MyAnswerQuestionInputDao mMyAnswerQuestionInputDao;

    private static MyStateDao mMyStateDao;

    private static MyCityDao mMyCityDao;

    private static MyPostcodeDao mMyPostcodeDao;

    private static MyMetadataDao myMetadataDao;

    private static MyRegisterPOSDao mMyRegisterPOSDao;

    private static MyRegisterMEDao mMyRegisterMEDao;

    private static MyRegisterTMDao mMyRegisterTMDao;

    private static MyProductDao mMyProductDao;

    private static MyCallCardDao mMyCallCardDao;

    private static MyCallCardIndexDao mMyCallCardIndexDao;

    private static MyResourceDao mMyResourceDao;

    private static MyReviewDao mMyReviewDao;

    private static MyValueDao mMyValueDao;

    private static MyCachedImageDao mMyCachedImageDao;

    /**
     * An instance method over the static session, so any DatabaseHelper object returns the same
     * session, or null before setupDb.
     */
    public DaoSession getDaoSession ()
    {
        return mDaoSession;
    }

    public static void setupDb (Context context)
    {
        // A schema upgrade keeps the stored rows (unsent call cards and answers among them) and
        // only creates the tables the older schema lacks.
        DaoMaster.OpenHelper helper = new DaoMaster.OpenHelper(context, "cencus-db", null) {
            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                DaoMaster.createAllTables(db, true);
            }
        };

        // The regular SQLite database
        SQLiteDatabase db = helper.getWritableDatabase();

        DaoMaster daoMaster = new DaoMaster(db);

        mDaoSession = daoMaster.newSession();

        mMyQuizDao = new MyQuizDao(mDaoSession);

        mMyRewardAmountDao = new MyRewardAmountDao(mDaoSession);

        mMyAmountDao = new MyAmountDao(mDaoSession);

        mMyAnswerQuestionsInputDao = new MyAnswerQuestionsInputDao(mDaoSession);

        mMyAnswerQuestionInputDao = new MyAnswerQuestionInputDao(mDaoSession);

        mMyStateDao = new MyStateDao(mDaoSession);

        mMyCityDao = new MyCityDao(mDaoSession);

        mMyPostcodeDao = new MyPostcodeDao(mDaoSession);

        myMetadataDao = new MyMetadataDao(mDaoSession);

        mMyRegisterPOSDao = new MyRegisterPOSDao(mDaoSession);

        mMyRegisterMEDao = new MyRegisterMEDao(mDaoSession);

        mMyRegisterTMDao = new MyRegisterTMDao(mDaoSession);

        mMyProductDao = new MyProductDao(mDaoSession);

        mMyCallCardDao = new MyCallCardDao(mDaoSession);

        mMyCallCardIndexDao = new MyCallCardIndexDao(mDaoSession);

        mMyResourceDao = new MyResourceDao(mDaoSession);

        mMyReviewDao = new MyReviewDao(mDaoSession);

        mMyValueDao = new MyValueDao(mDaoSession);

        mMyCachedImageDao = new MyCachedImageDao(mDaoSession);
    }

    /**
     * Deletes all rows from the 19 tables one after another without a surrounding transaction. An
     * exception partway leaves the earlier tables empty and the rest untouched; the schema itself
     * stays.
     */
    public static void clearDatabase ()
    {
        mDaoSession.getQuizDao().deleteAll();

        mDaoSession.getRewardAmountDao().deleteAll();

        mDaoSession.getAmountDao().deleteAll();

        mDaoSession.getAnswerQuestionsInputDao().deleteAll();

        mDaoSession.getAnswerQuestionInputDao().deleteAll();

        mDaoSession.getStateDao().deleteAll();

        mDaoSession.getCityDao().deleteAll();

        mDaoSession.getPostcodeDao().deleteAll();

        mDaoSession.getMetadataDao().deleteAll();

        mDaoSession.getRegisterPOSDao().deleteAll();

        mDaoSession.getRegisterMEDao().deleteAll();

        mDaoSession.getRegisterTMDao().deleteAll();

        mDaoSession.getProductDao().deleteAll();

        mDaoSession.getCallCardDao().deleteAll();

        mDaoSession.getCallCardIndexDao().deleteAll();

        mDaoSession.getResourceDao().deleteAll();

        mDaoSession.getReviewDao().deleteAll();

        mDaoSession.getPredefinedValueDao().deleteAll();

        mDaoSession.getCachedImageDao().deleteAll();
    }

    private static void closeDb ()
    {
        mDaoSession.getDatabase().close();
    }
}
