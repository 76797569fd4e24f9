/*
 * Wraps a shared session to read, write and delete RegisterTM rows, looked up by user id or by
 * mobile number. The constructor stores the session in a static field that every static method
 * reads, so an instance must be created before any of them runs. Batch inserts run inside one
 * transaction. The RegisterTM batch first looks up the stored row with the same user id and reuses
 * its id so the write replaces that row, while the UserProfile batch converts each profile and
 * writes it directly.
 */
package com.valdeto.jaftradetool.database;

import com.teldarel.common.rest.model.UserProfile;
import com.valdeto.jaftradetool.DaoSession;
import com.valdeto.jaftradetool.RegisterTM;
import com.valdeto.jaftradetool.RegisterTMDao;

import java.util.ArrayList;
import java.util.List;

public class MyRegisterTMDao {

    // region Properties
    // Properties

    private static DaoSession mDaoSession;

    // endregion

    // Constructors

    public MyRegisterTMDao(DaoSession daoSession) {
        // Overwrites the session used by every static method of this class, so a later
        // construction replaces the one earlier calls used.
        mDaoSession = daoSession;
    }

    // Database Functions

    /*
    Loads all the RegisterTMs from the Db
     */
    public static List<RegisterTM> loadAllMyRegisterTMFromDb() {
        return mDaoSession.getRegisterTMDao().loadAll();
    }

    /*
    Inserts an RegisterTM List in the Db
     */
    public static void insertRegisterTMListInDB(final List<RegisterTM> registerTMList) {
        // The whole list is written inside one transaction, with each record first matched against
        // stored rows by user id.
        mDaoSession.runInTx(new Runnable() {
            @Override
            public void run() {
                populateRegisterTMListInDB(registerTMList);
            }
        });
    }

    /*
    Inserts an UserProfile List in the Db
     */
    public static void insertUserProfileListInDB(final List<UserProfile> userProfileList) {
        mDaoSession.runInTx(new Runnable() {
            @Override
            public void run() {
                populateUserProfileListInDB(userProfileList);
            }
        });
    }

    /*
    Populating the UserProfile List in the Db
     */
    private static void populateUserProfileListInDB(List<UserProfile> userProfileList) {
        for (int i = 0; i < userProfileList.size(); i++) {
            // Each profile is converted to a RegisterTM and written by its own key, without the
            // user id lookup the RegisterTM batch does.
            RegisterTM registerTM = RegisterTM.registerTMFromUserProfile(userProfileList.get(i));
            mDaoSession.insertOrReplace(registerTM);
        }
    }

    /*
    Populate RegisterTM in the Db
     */
    private static void populateRegisterTMListInDB(List<RegisterTM> registerTMList) {
        for (int i = 0; i < registerTMList.size(); i++) {
            RegisterTM registerTM = registerTMList.get(i);
            // Copying the stored id makes insertOrReplace overwrite the row already held for this
            // user id, rather than keying the write on the incoming record's own id.
            RegisterTM registerTMDB = loadRegisterTMByUserId(registerTM.getUserId());
            if(registerTMDB != null){
                registerTM.setId(registerTMDB.getId());
            }
            mDaoSession.insertOrReplace(registerTM);
        }
    }

    /*
    Inserts an REgisterTM in the Db
     */
    public static void insertRegisterTMInDB(final RegisterTM registerTM) {
        mDaoSession.runInTx(new Runnable() {
            @Override
            public void run() {
                mDaoSession.insertOrReplace(registerTM);
            }
        });
    }

    public static void deleteRegisterTMInDB(final RegisterTM registerTM) {
        mDaoSession.runInTx(new Runnable() {
            @Override
            public void run() {
                mDaoSession.delete(registerTM);
            }
        });
    }

    /**
     * Selects only rows whose MustSave flag is true, or an empty list when none are flagged.
     */
    public static List<RegisterTM> loadAllMyRegisterTMToUploadFromDb() {
        return mDaoSession.getRegisterTMDao().queryBuilder()
                .where(RegisterTMDao.Properties.MustSave.eq(true)).list();
    }

    public static List<RegisterTM> loadMyRegisterTMByUsernam(String username) {
        // Matches the MobileNumber column against the given text exactly as passed, and returns
        // every match.
        return mDaoSession.getRegisterTMDao().queryBuilder()
                .where(RegisterTMDao.Properties.MobileNumber.eq(username)).list();
    }

    public static RegisterTM loadRegisterTMByUsername(String username) {
        List<RegisterTM> registerTMList = null;
        // The username is upper-cased before it is matched against MobileNumber, so it must not be
        // null. Only the first match is returned, or null when none exists.
        registerTMList =  mDaoSession.getRegisterTMDao().queryBuilder()
                .where(RegisterTMDao.Properties.MobileNumber.eq(username.toUpperCase())).list();
        return registerTMList != null && registerTMList.size() > 0 ? registerTMList.get(0) : null;
    }

    public static RegisterTM loadRegisterTMByUserId(String userId) {
        List<RegisterTM> registerTMList = new ArrayList<>();
        // Returns the first row with this user id, or null when none is stored.
        // populateRegisterTMListInDB relies on that null to treat a record as new.
        registerTMList = mDaoSession.getRegisterTMDao().queryBuilder()
                .where(RegisterTMDao.Properties.UserId.eq(userId)).list();
        return registerTMList != null && registerTMList.size() > 0 ? registerTMList.get(0) : null;
    }
}
