/*
 * Writes CallCardIndex rows, the per-card entries that MyCallCardDao stores and reads back. Each
 * list write runs in its own transaction, which nests inside a caller's transaction when one is
 * open. The overload that takes a card id links every entry to that card before writing.
 */
package com.valdeto.jaftradetool.database;

import com.valdeto.jaftradetool.CallCardIndex;
import com.valdeto.jaftradetool.DaoSession;

import java.util.List;

public class MyCallCardIndexDao
{
    private static DaoSession mDaoSession;

    public MyCallCardIndexDao (DaoSession daoSession)
    {
        mDaoSession = daoSession;
    }

    public static List<CallCardIndex> loadAllMyCallCardsIndexFromDb ()
    {
        return mDaoSession.getCallCardIndexDao().loadAll();
    }

    /**
     * Stores the entries with whatever CallCardId they already carry.
     */
    public static void insertCallCardIndexListInDB (final List<CallCardIndex> callCardListIndex)
    {
        mDaoSession.runInTx
        (
            new Runnable()
            {
                @Override
                public void run ()
                {
                    populateCallCardIndexListInDB(callCardListIndex);
                }
            }
        );
    }

    private static void populateCallCardIndexListInDB (final List <CallCardIndex> callCardIndexList)
    {
        for (int i=0; i<callCardIndexList.size(); i++)
        {
            CallCardIndex callCardIndex = callCardIndexList.get(i);

            mDaoSession.insertOrReplace(callCardIndex);
        }
    }

    public static void insertCallCardIndexListInDB (final List<CallCardIndex> callCardListIndex, String callCardId)
    {
        mDaoSession.runInTx
        (
            new Runnable()
            {
                @Override
                public void run ()
                {
                    populateCallCardIndexListInDB(callCardListIndex, callCardId);
                }
            }
        );
    }

    /**
     * Overwrites each entry's CallCardId, so an entry moved into another card's list is linked to
     * that card. With id "A" and three entries, three rows with CallCardId "A" are written or
     * replaced.
     */
    private static void populateCallCardIndexListInDB (final List <CallCardIndex> callCardIndexList, String callCardId)
    {
        for (int i=0; i<callCardIndexList.size(); i++)
        {
            CallCardIndex callCardIndex = callCardIndexList.get(i);

            callCardIndex.setCallCardId(callCardId);

            // Rows already stored for the card but absent from the list are left in place.
            mDaoSession.insertOrReplace(callCardIndex);
        }
    }

    public static void insertCallCardIndexInDB (final CallCardIndex callCardIndex)
    {
        mDaoSession.runInTx
        (
            new Runnable()
            {
                @Override
                public void run ()
                {
                    mDaoSession.insertOrReplace(callCardIndex);
                }
            }
        );
    }
}
