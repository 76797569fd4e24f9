/*
 * Saves call cards together with two lists of CallCardIndex rows per card, and rebuilds those
 * lists when loading. Saving writes the card, then hands each list to MyCallCardIndexDao, which
 * stamps the card's id on every entry. Loading reads the index rows back by card id and item type,
 * so an entry appears in a list only if its ItemTypeId matches that list's value.
 */
package com.valdeto.jaftradetool.database;

import com.valdeto.jaftradetool.CallCard;
import com.valdeto.jaftradetool.CallCardIndex;
import com.valdeto.jaftradetool.CallCardIndexDao;
import com.valdeto.jaftradetool.DaoSession;

import java.util.List;

public class MyCallCardDao
{
    private static DaoSession mDaoSession;

    public MyCallCardDao (DaoSession daoSession)
    {
        mDaoSession = daoSession;
    }

    public static List<CallCard> loadAllMyCallCardsFromDb ()
    {
        List <CallCard> callCardList = mDaoSession.getCallCardDao().loadAll();

        // For five cards this runs two index queries per card, ten in all, on top of the card
        // load.
        for (CallCard c : callCardList)
        {
            // Entries stored under this card id with an ItemTypeId other than 107 or 53 belong to
            // neither list and are not loaded.
            List <CallCardIndex> productData = mDaoSession.getCallCardIndexDao().queryBuilder()
                    .where (
                        CallCardIndexDao.Properties.CallCardId.eq(c.getCallCardId()),
                        CallCardIndexDao.Properties.ItemTypeId.eq(107)
                    )
                    .list();

            c.setProductData(productData);

            List <CallCardIndex> referenceData = mDaoSession.getCallCardIndexDao().queryBuilder()
                    .where (
                        CallCardIndexDao.Properties.CallCardId.eq(c.getCallCardId()),
                        CallCardIndexDao.Properties.ItemTypeId.eq(53)
                    )
                    .list();

            c.setReferenceData(referenceData);
        }

        return callCardList;
    }

    public static void insertCallCardListInDB (final List<CallCard> callCardList)
    {
        mDaoSession.runInTx
        (
            new Runnable()
            {
                @Override
                public void run ()
                {
                    populateCallCardListInDB(callCardList);
                }
            }
        );
    }

    private static void populateCallCardListInDB (final List <CallCard> callCardList)
    {
        for (int i=0; i<callCardList.size(); i++)
        {
            CallCard callCard = callCardList.get(i);

            // The card row goes in before its index rows; the nested runInTx calls below join this
            // outer transaction, so a failure rolls back the card and its entries together.
            mDaoSession.insertOrReplace(callCard);

            if (callCard.getProductData() != null)
            {
                // Populate ProductData list

                MyCallCardIndexDao.insertCallCardIndexListInDB(callCard.getProductData(), callCard.getCallCardId());
            }

            if (callCard.getReferenceData() != null)
            {
                // Populate ReferenceData list

                MyCallCardIndexDao.insertCallCardIndexListInDB(callCard.getReferenceData(), callCard.getCallCardId());
            }
        }
    }

    /**
     * Writes only the card row; any product or reference lists on the object are not stored.
     */
    public static void insertCallCardInDB (final CallCard callCard)
    {
        mDaoSession.runInTx
        (
            new Runnable()
            {
                @Override
                public void run ()
                {
                    mDaoSession.insertOrReplace(callCard);
                }
            }
        );
    }
}
