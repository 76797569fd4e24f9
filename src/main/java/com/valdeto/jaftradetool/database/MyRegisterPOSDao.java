/*
 * Stores RegisterPOS records, built directly or converted from UserProfile objects, and looks them
 * up by user id, mobile number or MustSave flag. Here the profile insert reuses the stored row id
 * found by user id so an existing record is replaced, while the plain list insert writes records
 * as given. Every write goes through runInTx, and all methods depend on the static DaoSession that
 * the constructor sets.
 */
package com.valdeto.jaftradetool.database;

import com.teldarel.common.rest.model.UserProfile;
import com.valdeto.jaftradetool.DaoSession;
import com.valdeto.jaftradetool.RegisterPOS;
import com.valdeto.jaftradetool.RegisterPOSDao;

import java.util.List;

public class MyRegisterPOSDao {
    /**
     * Static: one session for every caller, replaced whenever a new instance is created.
     */
    private static DaoSession mDaoSession;

    public MyRegisterPOSDao(DaoSession daoSession) {
        mDaoSession = daoSession;
    }


    public static List<RegisterPOS> loadAllMyRegisterPOSFromDb() {
        return mDaoSession.getRegisterPOSDao().loadAll();
    }

    public static void insertRegisterPOSListInDB(final List<RegisterPOS> registerPOSList) {
        mDaoSession.runInTx(new Runnable() {
            @Override
            public void run() {
                populateRegisterPOSListInDB(registerPOSList);
            }
        });
    }

    private static void populateRegisterPOSListInDB(List<RegisterPOS> registerPOSList) {
        for (int i = 0; i < registerPOSList.size(); i++) {
            RegisterPOS registerPOS = registerPOSList.get(i);
            // No lookup by user id here, so the record's own id decides which row insertOrReplace
            // writes.
            mDaoSession.insertOrReplace(registerPOS);
        }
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
            RegisterPOS registerPOS = RegisterPOS.registerPOSFromUserProfile(userProfileList.get(i));
            // Reuse the stored row id so the existing entry is replaced
            RegisterPOS storedRegisterPOS = getRegisterPOSByUserId(registerPOS.getUserId());
            if(storedRegisterPOS != null) {
                registerPOS.setId(storedRegisterPOS.getId());
            }
            mDaoSession.insertOrReplace(registerPOS);
        }
    }

    public static void insertRegisterPOSInDB(final RegisterPOS registerPOS) {
        mDaoSession.runInTx(new Runnable() {
            @Override
            public void run() {
                mDaoSession.insertOrReplace(registerPOS);
            }
        });
    }

    public static void deleteRegisterPOSInDB(final RegisterPOS registerPOS) {
        mDaoSession.runInTx(new Runnable() {
            @Override
            public void run() {
                mDaoSession.delete(registerPOS);
            }
        });
    }

    public static RegisterPOS getRegisterPOSByUserId(String userId) {
        RegisterPOS registerPOS = null;

        // Exact match on UserId; only the first row is returned, or null when none matches. The
        // profile insert also uses this to find the id to reuse.
        List<RegisterPOS> userList = mDaoSession.getRegisterPOSDao().queryBuilder().where(RegisterPOSDao.Properties.UserId.eq(userId)).list();
        if(userList != null && userList.size() > 0) {
            registerPOS = userList.get(0);
        }

        return registerPOS;
    }

    public static RegisterPOS getRegisterPOSByUserName(String userName) {
        RegisterPOS registerPOS = null;

        // Exact match on MobileNumber, unlike the LIKE lookup in MyRegisterMEDao; the first row or
        // null is returned.
        List<RegisterPOS> userList = mDaoSession.getRegisterPOSDao().queryBuilder().where(RegisterPOSDao.Properties.MobileNumber.eq(userName)).list();
        if(userList != null && userList.size() > 0) {
            registerPOS = userList.get(0);
        }

        return registerPOS;
    }

    public static List<RegisterPOS> loadAllMyRegisterPOSToUploadFromDb() {
        // Returns records with MustSave true, the same selection MyRegisterMEDao makes for its
        // records.
        return mDaoSession.getRegisterPOSDao().queryBuilder().where(RegisterPOSDao.Properties.MustSave.eq(true)).list();
    }

}
