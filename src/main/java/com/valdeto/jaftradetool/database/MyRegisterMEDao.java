/*
 * Stores RegisterME records, built directly or converted from UserProfile objects, and queries
 * them by user id, mobile number or MustSave flag. The list insert looks up each record's stored
 * row by user id and reuses its id so that row is replaced, while the profile insert converts each
 * profile and writes it with no such lookup. All methods need the constructor to have set the
 * static DaoSession first.
 */
package com.valdeto.jaftradetool.database;

import com.teldarel.common.rest.model.UserProfile;
import com.valdeto.jaftradetool.DaoSession;
import com.valdeto.jaftradetool.RegisterME;
import com.valdeto.jaftradetool.RegisterMEDao;

import java.util.List;

public class MyRegisterMEDao {
    /**
     * Static, so the session of the last constructed instance serves every call.
     */
    private static DaoSession mDaoSession;

    public MyRegisterMEDao(DaoSession daoSession) {
        mDaoSession = daoSession;
    }


    public static List<RegisterME> loadAllMyRegisterMEFromDb() {
        return mDaoSession.getRegisterMEDao().loadAll();
    }

    public static void insertRegisterMEListInDB(final List<RegisterME> registerMEList) {
        mDaoSession.runInTx(new Runnable() {
            @Override
            public void run() {
                populateRegisterMEListInDB(registerMEList);
            }
        });
    }

    public static void insertUserProfileListInDB(final List<UserProfile> userProfileList) {
        mDaoSession.runInTx(new Runnable() {
            @Override
            public void run() {
                populateUserProfileListInDB(userProfileList);
            }
        });
    }

    private static void populateUserProfileListInDB(List<UserProfile> userProfileList) {
        for (int i = 0; i < userProfileList.size(); i++) {
            // The converted record keeps whatever id the conversion gives; no stored row is looked
            // up by user id here.
            RegisterME registerME = RegisterME.registerMEFromUserProfile( userProfileList.get(i) );
            mDaoSession.insertOrReplace(registerME);
        }
    }

    private static void populateRegisterMEListInDB(List<RegisterME> registerMEList) {
        for (int i = 0; i < registerMEList.size(); i++) {
            RegisterME registerME = registerMEList.get(i);
            // Reuse the stored row id so the existing entry is replaced
            RegisterME storedRegisterME = loadRegisterMEByUserId(registerME.getUserId());
            if(storedRegisterME != null) {
                registerME.setId(storedRegisterME.getId());
            }
            mDaoSession.insertOrReplace(registerME);
        }
    }

    public static void insertRegisterMEInDB(final RegisterME registerME) {
        mDaoSession.runInTx(new Runnable() {
            @Override
            public void run() {
                // Writes the record as given, with no id lookup by user id.
                mDaoSession.insertOrReplace(registerME);
            }
        });
    }

    public static void  deleteRegisterMEInDB(final RegisterME registerME) {
        mDaoSession.runInTx(new Runnable() {
            @Override
            public void run() {
                mDaoSession.delete(registerME);
            }
        });
    }

    public static List<RegisterME> loadAllMyRegisterMEToUploadFromDb() {
        return mDaoSession.getRegisterMEDao().queryBuilder().where(RegisterMEDao.Properties.MustSave.eq(true)).list();
    }

    public static List<RegisterME> loadMyRegisterMEByUsername(String username) {
        // Exact match on MobileNumber, returning all matching rows.
        return mDaoSession.getRegisterMEDao().queryBuilder().where(RegisterMEDao.Properties.MobileNumber.eq(username)).list();
    }

    public static RegisterME loadRegisterMEByUsername(String username) {
        RegisterME me = null;

        // LIKE, not equality: '%' and '_' in username act as wildcards, so "555%" matches any
        // mobile number starting with 555. The first match is returned, or null when none matches.
        List<RegisterME> registerMEList = mDaoSession.getRegisterMEDao().queryBuilder().where(RegisterMEDao.Properties.MobileNumber.like(username)).list();
        if(registerMEList != null && registerMEList.size() > 0) {
            me = registerMEList.get(0);
        }
        return me;
    }

    public static RegisterME loadRegisterMEByUserId(String userId) {
        RegisterME me = null;

        // Exact match on user id, so a user id containing '%' or '_' finds only its own row.
        List<RegisterME> registerMEList = mDaoSession.getRegisterMEDao().queryBuilder().where(RegisterMEDao.Properties.UserId.eq(userId)).list();
        if(registerMEList != null && registerMEList.size() > 0) {
            me = registerMEList.get(0);
        }
        return me;
    }

}
