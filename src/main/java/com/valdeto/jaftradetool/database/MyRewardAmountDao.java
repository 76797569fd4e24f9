package com.valdeto.jaftradetool.database;

import com.valdeto.jaftradetool.DaoSession;
import com.valdeto.jaftradetool.RewardAmount;

import java.util.List;

/**
 * Static facade over the RewardAmount table. All methods use the session set by the latest
 * constructor call.
 */
public class MyRewardAmountDao {

    // region Properties
    // Properties

    private static DaoSession mDaoSession;

    // endregion

    // Constructors

    public MyRewardAmountDao(DaoSession daoSession) {
        mDaoSession = daoSession;
    }

    // Database Functions

    /*
    Loads all the RewardAmounts from the Db
     */
    public static List<RewardAmount> loadAllMyRewardAmountsFromDb() {
        return mDaoSession.getRewardAmountDao().loadAll();
    }

    /*
    Inserts an RewardAmounts List in the Db
     */
    public static void insertRewardAmountListInDB(final List<RewardAmount> rewardAmountList) {
        // Reward amounts and their nested amounts are all written inside this one transaction.
        mDaoSession.runInTx(new Runnable() {
            @Override
            public void run() {
                populateRewardAmountInDB(rewardAmountList);
            }
        });
    }

    /*
    Populating the RewardAmounts List in the Db
     */
    private static void populateRewardAmountInDB(List<RewardAmount> rewardAmountList) {
        // Each reward amount is written first, then its nested amount is saved through
        // MyAmountDao, but only when one is present.
        for (int i = 0; i < rewardAmountList.size(); i++) {
            RewardAmount rewardAmount = rewardAmountList.get(i);
            mDaoSession.insertOrReplace(rewardAmount);
            if (rewardAmount.getAmount() != null) {
                MyAmountDao.insertAmountInDB(rewardAmount.getAmount());
            }
        }
    }
}
