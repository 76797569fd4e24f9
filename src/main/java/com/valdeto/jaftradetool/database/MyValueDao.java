/*
 * Stores PredefinedValue rows grouped under a metadata key id and loads them back with their
 * resources in the current application language. Inserting a list stamps every value with the
 * given metadata key before writing it, which is what later lets getValuesByMetadataKeyId find
 * them. Each value's resources are then passed to the resource wrapper. The constructor sets the
 * static session these static methods depend on.
 */
package com.valdeto.jaftradetool.database;

import com.valdeto.jaftradetool.DaoSession;
import com.valdeto.jaftradetool.PredefinedValue;
import com.valdeto.jaftradetool.PredefinedValueDao;
import com.valdeto.jaftradetool.Resource;

import java.util.ArrayList;
import java.util.List;

public class MyValueDao {

    // region Properties
    // Properties

    private static DaoSession mDaoSession;

    // endregion

    // Constructors

    public MyValueDao(DaoSession daoSession) {
        mDaoSession = daoSession;
    }

    // Database Functions

    /*
    Loads all the Values from the Db
     */
    public static List<PredefinedValue> loadAllMyValuesFromDb() {
        return mDaoSession.getPredefinedValueDao().loadAll();
    }

    /*
     Inserts an Value List in the DB
     */
    public static void insertValueListInDB(final List<PredefinedValue> valueList, final String metadataKeyId) {
        mDaoSession.runInTx(new Runnable() {
            @Override
            public void run() {
                populateValueListInDB(valueList, metadataKeyId);
            }
        });
    }

    /*
    Populating the Value List in the Db
     */
    private static void populateValueListInDB(List<PredefinedValue> valueList, String metadataKeyId) {
        for (int i = 0; i < valueList.size(); i++) {
            PredefinedValue value = valueList.get(i);
            // The caller's objects are changed in place, so the key passed in overrides any key
            // they already carried. For example, every value from a list inserted under key A is
            // found by a later query for A.
            value.setMetadataKeyId(metadataKeyId);
            mDaoSession.insertOrReplace(value);
            if (value.getResources() != null) {
                MyResourceDao.insertOrUpdateResourceListInDB(value.getResources());
            }
        }
    }

    public static List<PredefinedValue> getValuesByMetadataKeyId(String metadataKeyId) {
        List<PredefinedValue> valueList= new ArrayList<>();
        valueList =  mDaoSession.getPredefinedValueDao().queryBuilder()
                .where(PredefinedValueDao.Properties.MetadataKeyId.eq(metadataKeyId)).list();
        if(valueList != null) {
            for (PredefinedValue value : valueList) {
                // Resources are looked up by the value id alone, not by the metadata key, so two
                // values that share a value id under different keys get the same resources.
                List<Resource> resources = MyResourceDao.loadAllResourcesByTypeId(value.getValueId());
                value.setResources(resources);
            }
        }
        return valueList;
    }

    public static PredefinedValue getValuesByMetadataKeyIdAnnValueId(String metadataKeyId, String valueId) {
        List<PredefinedValue> valueList = new ArrayList<>();
        PredefinedValue predefinedValue = null;
        valueList =  mDaoSession.getPredefinedValueDao().queryBuilder()
                .where(PredefinedValueDao.Properties.MetadataKeyId.eq(metadataKeyId),
                        PredefinedValueDao.Properties.ValueId.eq(valueId)).list();
        // Returns null when the key and value id pair matches nothing. Otherwise only the first
        // row is given resources and returned.
        if(valueList != null && valueList.size() > 0) {
            predefinedValue = valueList.get(0);
            List<Resource> resources = MyResourceDao.loadAllResourcesByTypeId(predefinedValue.getValueId());
            predefinedValue.setResources(resources);
        }
        return predefinedValue;
    }
}
