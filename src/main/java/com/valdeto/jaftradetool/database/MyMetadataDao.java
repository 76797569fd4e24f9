/*
 * Persists Metadata rows and joins each with its Resource list from MyResourceDao on read and
 * write. The bulk insert writes each metadata row, then its resources when present, while the
 * single insert writes only the row. All calls go through a static DaoSession set by the
 * constructor, which must run first.
 */
package com.valdeto.jaftradetool.database;

import com.valdeto.jaftradetool.DaoSession;
import com.valdeto.jaftradetool.Metadata;
import com.valdeto.jaftradetool.MetadataDao;
import com.valdeto.jaftradetool.Resource;

import java.util.List;

public class MyMetadataDao {
    private static DaoSession mDaoSession;

    public MyMetadataDao(DaoSession daoSession) {
        mDaoSession = daoSession;
    }

    public static List<Metadata> loadAllMyMetadataFromDb() {
        List<Metadata> metadataList = mDaoSession.getMetadataDao().loadAll();
        for (Metadata m : metadataList) {
            // Bulk reads key the resource lookup by getItemIdForResourceLookup.
            List<Resource> resources = MyResourceDao.loadAllResourcesByTypeId(m.getItemIdForResourceLookup());
            m.setResources(resources);
        }

        return metadataList;
    }

    public static void insertMetadataListInDB(final List<Metadata> metadataList) {
        mDaoSession.runInTx(new Runnable() {
            @Override
            public void run() {
                populateMetadataListInDB(metadataList);
            }
        });
    }

    private static void populateMetadataListInDB(List<Metadata> metadataList) {
        for (int i = 0; i < metadataList.size(); i++) {
            Metadata metadata = metadataList.get(i);
            mDaoSession.insertOrReplace(metadata);
            // A null resource list is skipped, so metadata without resources stores only its own
            // row.
            if(metadata.getResources() != null) {
                MyResourceDao.insertOrUpdateResourceListInDB( metadata.getResources() );
            }
        }
    }

    public static void insertMetadataInDB(final Metadata metadata) {
        mDaoSession.runInTx(new Runnable() {
            @Override
            public void run() {
                mDaoSession.insertOrReplace(metadata);
            }
        });
    }

    public static Metadata getMetadataByPropertyId(String propertyId) {
        Metadata m = null;

        // Matches on the MetadataKeyId column; the first row wins and no match yields null.
        List<Metadata> metadataList = mDaoSession.getMetadataDao().queryBuilder().where(MetadataDao.Properties.MetadataKeyId.eq(propertyId)).list();
        if (metadataList != null && metadataList.size() > 0) {
            m = metadataList.get(0);
            // This lookup keys resources by the metadata key id itself.
            List<Resource> resources = MyResourceDao.loadAllResourcesByTypeId(m.getMetadataKeyId());
            m.setResources(resources);

        }

        return m;
    }
}
