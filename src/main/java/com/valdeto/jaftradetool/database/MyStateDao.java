/*
 * Stores and loads State rows, and gives each loaded State the resources for its lookup item id in
 * the current application language. A batch insert writes each state, then passes its cities and
 * resources to the city and resource wrappers, whose own transactions start inside this one. The
 * constructor must run first to set the static session.
 */
package com.valdeto.jaftradetool.database;

import com.valdeto.jaftradetool.DaoSession;
import com.valdeto.jaftradetool.Resource;
import com.valdeto.jaftradetool.State;
import com.valdeto.jaftradetool.StateDao;

import java.util.ArrayList;
import java.util.List;

public class MyStateDao {

    // region Properties
    // Properties

    private static DaoSession mDaoSession;

    // endregion

    // Constructors

    public MyStateDao(DaoSession daoSession) {
        mDaoSession = daoSession;
    }

    // Database Functions

    /*
    Loads all the States from the Db
     */
    public static List<State> loadAllMyStatesFromDb() {
        List<State> stateList = new ArrayList<>();
        // Each loaded state gets its resources from a separate query, one per state, keyed by its
        // getItemIdForResourceLookup value.
        stateList = mDaoSession.getStateDao().loadAll();
        for (State state : stateList) {
            List<Resource> resources = MyResourceDao.loadAllResourcesByTypeId(state.getItemIdForResourceLookup());
            state.setResources(resources);
        }
        return stateList;
    }

    /*
    Loads State from the Db by StateId
     */
    public static State loadStateFromDbByStateId(String stateId) {
        List<State> stateList = new ArrayList<>();
        State state = null;
        stateList = mDaoSession.getStateDao().queryBuilder()
                .where(StateDao.Properties.StateId.eq(stateId)).list();
        // Returns null when no row has this state id. If several rows do, only the first is given
        // resources and returned.
        if (stateList != null && stateList.size() > 0) {
            state = stateList.get(0);
            List<Resource> resources = MyResourceDao.loadAllResourcesByTypeId(state.getItemIdForResourceLookup());
            state.setResources(resources);
        }
        return state;
    }

    /*
    Inserts States in the Db
    */
    public static void insertStateListInDB(final List<State> stateList) {
        mDaoSession.runInTx(new Runnable() {
            @Override
            public void run() {
                populateStateListInDB(stateList);
            }
        });
    }

    /*
    Populating the States in the Db
     */
    private static void populateStateListInDB(List<State> stateList) {
        for (int i = 0; i < stateList.size(); i++) {
            State state = stateList.get(i);
            mDaoSession.insertOrReplace(state);
            // Cities and resources are written only when their lists are non-null; an empty list
            // passes through without any writes.
            if (state.getCities() != null) {
                MyCityDao.insertCityListInDB(state.getCities());
            }


            if (state.getResources() != null) {
                MyResourceDao.insertOrUpdateResourceListInDB(state.getResources());
            }
        }
    }

    public static void insertStateInDB(final State state) {
        mDaoSession.runInTx(new Runnable() {
            @Override
            public void run() {
                // Writes only the state row. Its cities and resources are not stored, unlike in
                // insertStateListInDB.
                mDaoSession.insertOrReplace(state);
            }
        });
    }
}
