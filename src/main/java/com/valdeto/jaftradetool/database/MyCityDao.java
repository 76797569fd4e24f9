/*
 * Reads and writes City rows through a shared DaoSession and attaches each city's Resource list,
 * which is stored apart and fetched through MyResourceDao. Every read loads the cities first, then
 * fills each city's resources keyed by getItemIdForResourceLookup, so callers get cities with
 * resources attached. The list insert stores each city, then its postcodes and resources. All
 * methods are static but use a session that only the constructor sets, so an instance must be
 * created before any call.
 */
package com.valdeto.jaftradetool.database;

import com.valdeto.jaftradetool.City;
import com.valdeto.jaftradetool.CityDao;
import com.valdeto.jaftradetool.DaoSession;
import com.valdeto.jaftradetool.Resource;

import java.util.List;

public class MyCityDao {
    /**
     * Static, so creating another instance swaps the session for every caller of this class.
     */
    private static DaoSession mDaoSession;

    public MyCityDao(DaoSession daoSession) {
        mDaoSession = daoSession;
    }


    public static List<City> loadAllMyCitiesFromDb() {
        List<City> cityList = mDaoSession.getCityDao().loadAll();
        for (City c : cityList) {
            List<Resource> resources = MyResourceDao.loadAllResourcesByTypeId(c.getItemIdForResourceLookup());
            c.setResources(resources);
        }

        return cityList;
    }

    public static City loadCityFromDbByCityId(String cityId) {
        City city = null;

        // Only the first matching row is used; with no match the method returns null and no
        // resource lookup runs.
        List<City> cityList = mDaoSession.getCityDao().queryBuilder().where(CityDao.Properties.CityId.eq(cityId)).list();
        if(cityList != null && cityList.size() > 0) {
            city = cityList.get(0);

            List<Resource> resources = MyResourceDao.loadAllResourcesByTypeId(city.getItemIdForResourceLookup());
            city.setResources(resources);
        }

        return city;
    }

    public static List<City> loadAllCitiesByStateIdFromDb(final long stateId) {
        List<City> citiesList = mDaoSession.getCityDao().queryBuilder().where(CityDao.Properties.CityStateId.eq(stateId)).list();
        for (City c : citiesList) {
            List<Resource> resources = MyResourceDao.loadAllResourcesByTypeId(c.getItemIdForResourceLookup());
            c.setResources(resources);
        }

        return citiesList;
    }

    public static void insertCityListInDB(final List<City> cityList) {
        mDaoSession.runInTx(new Runnable() {
            @Override
            public void run() {
                // The whole list, with the postcode and resource writes made for each city, goes
                // through this single runInTx call.
                populateCityListInDB(cityList);
            }
        });
    }

    private static void populateCityListInDB(List<City> cityList) {
        for (int i = 0; i < cityList.size(); i++) {
            City city = cityList.get(i);

            mDaoSession.insertOrReplace(city);

            if(city.getPostcodes() != null ) {
                // Each postcode gets this city's id before it is stored, which is what
                // loadAllPostcodesByCityIdFromDb later matches on.
                MyPostcodeDao.insertPostcodeListInDB( city.getPostcodes(), Long.valueOf(city.getCityId()) );
            }
            if(city.getResources() != null) {
                MyResourceDao.insertOrUpdateResourceListInDB( city.getResources() );
            }

        }
    }

    public static void insertCityInDB(final City city) {
        mDaoSession.runInTx(new Runnable() {
            @Override
            public void run() {
                // Only the city row is written here; its postcodes and resources are not stored by
                // this method.
                mDaoSession.insertOrReplace(city);
            }
        });
    }
}
