/*
 * Stores and queries Postcode rows through a static DaoSession that the constructor must set
 * first. Two overloads insert lists: one writes postcodes as given, the other first stamps each
 * with a city id so that loadAllPostcodesByCityIdFromDb can find them by city. Each write runs
 * inside runInTx.
 */
package com.valdeto.jaftradetool.database;

import com.valdeto.jaftradetool.DaoSession;
import com.valdeto.jaftradetool.Postcode;
import com.valdeto.jaftradetool.PostcodeDao;

import java.util.List;

public class MyPostcodeDao {
    private static DaoSession mDaoSession;

    public MyPostcodeDao(DaoSession daoSession) {
        mDaoSession = daoSession;
    }


    public static List<Postcode> loadAllMyPostcodesFromDb() {
        return mDaoSession.getPostcodeDao().loadAll();
    }

    public static void insertPostcodeListInDB(final List<Postcode> postcodeList) {
        mDaoSession.runInTx(new Runnable() {
            @Override
            public void run() {
                populatePostcodeListInDB(postcodeList);
            }
        });
    }

    private static void populatePostcodeListInDB(List<Postcode> postcodeList) {
        for (int i = 0; i < postcodeList.size(); i++) {
            Postcode postcode = postcodeList.get(i);
            mDaoSession.insertOrReplace(postcode);
        }
    }

    /**
     * Called by MyCityDao for each city that carries postcodes.
     */
    public static void insertPostcodeListInDB(final List<Postcode> postcodeList, final Long cityId) {
        mDaoSession.runInTx(new Runnable() {
            @Override
            public void run() {
                populatePostcodeListInDB(postcodeList, cityId);
            }
        });
    }

    private static void populatePostcodeListInDB(List<Postcode> postcodeList, Long cityId) {
        for (int i = 0; i < postcodeList.size(); i++) {
            Postcode postcode = postcodeList.get(i);
            // Overwrites any city id already set, and changes the caller's Postcode objects
            // themselves.
            postcode.setCityId(cityId);
            mDaoSession.insertOrReplace(postcode);
        }
    }

    public static void insertPostcodeInDB(final Postcode postcode) {
        mDaoSession.runInTx(new Runnable() {
            @Override
            public void run() {
                mDaoSession.insertOrReplace(postcode);
            }
        });
    }

    public static List<Postcode> loadAllPostcodesByCityIdFromDb(long cityId) {
        // Returns every postcode whose CityId equals cityId, in no set order.
        return mDaoSession.getPostcodeDao().queryBuilder().where(PostcodeDao.Properties.CityId.eq(cityId)).list();
    }
}
