/*
 * Gives static access to stored Amount rows, bound to the session that DatabaseHelper.setupDb
 * passes to the constructor.
 */
package com.valdeto.jaftradetool.database;

import com.valdeto.jaftradetool.Amount;
import com.valdeto.jaftradetool.DaoSession;

import java.util.List;

public class MyAmountDao
{
    /**
     * Static although set by the constructor, so every instance and every static call share
     * whichever session was passed last.
     */
    private static DaoSession mDaoSession;

    public MyAmountDao (DaoSession daoSession)
    {
        mDaoSession = daoSession;
    }

    public static List<Amount> loadAllMyAmountsFromDb ()
    {
        return mDaoSession.getAmountDao().loadAll();
    }

    /**
     * Writes the whole list in one transaction, so an exception on any element rolls back the
     * earlier ones; an existing row with the same key is overwritten.
     */
    public static void insertAmountListInDB (final List<Amount> amountList)
    {
        mDaoSession.runInTx
        (
            new Runnable()
            {
                @Override
                public void run ()
                {
                    populateAmountInDB(amountList);
                }
            }
        );
    }

    private static void populateAmountInDB (final List<Amount> amountList)
    {
        for (int i=0; i<amountList.size(); i++)
        {
            Amount amount = amountList.get(i);

            mDaoSession.insertOrReplace(amount);
        }
    }

    public static void insertAmountInDB (final Amount amount)
    {
        mDaoSession.runInTx
        (
            new Runnable()
            {
                @Override
                public void run ()
                {
                    mDaoSession.insertOrReplace(amount);
                }
            }
        );
    }
}
