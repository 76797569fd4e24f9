/*
 * Stores and queries Resource rows, which are identified by item id, language ISO code, item type
 * id and resource type id. The constructor puts the session into a static field shared by all
 * static methods, so one instance must exist before they are called. The transactional
 * insert-or-update path matches each incoming resource on those four columns. On a match it copies
 * the stored id into the resource and updates the row; otherwise it inserts a new one. Lookups
 * either take a language code from the caller or read the current one from the application
 * instance, and single-result lookups return the first match or null.
 */
package com.valdeto.jaftradetool.database;

import com.valdeto.jaftradetool.DaoSession;
import com.valdeto.jaftradetool.PMITradeToolApplication;
import com.valdeto.jaftradetool.Resource;
import com.valdeto.jaftradetool.ResourceDao;
import com.valdeto.jaftradetool.common.Utils;
import com.valdeto.jaftradetool.models.ResourceType;

import java.util.ArrayList;
import java.util.List;

public class MyResourceDao {

    //region Properties

    private static DaoSession mDaoSession;

    // Constructors

    public MyResourceDao(DaoSession daoSession) {
        // Replaces the session used by every static method of this class.
        mDaoSession = daoSession;
    }

    // Database Functions

    /*
    Loads all the Resources from the Db
     */
    public static List<Resource> loadAllMyResourcesFromDb() {
        return mDaoSession.getResourceDao().loadAll();
    }

    /*
    Populates the Resources  List in the Db
    */
    private static void populateResourceListInDB(List<Resource> resourceList) {
        // Writes each resource keyed only by its own primary key, without the four-column match
        // used by the insert-or-update path.
        for (int i = 0; i < resourceList.size(); i++) {
            Resource resource = resourceList.get(i);
            mDaoSession.insertOrReplace(resource);
        }
    }

    /*
    Populates Insert Or Update the Resources  List in the Db
    */
    public static void insertOrUpdateResourceListInDB(final List<Resource> resourceList) {
        // Runs the whole match-and-write loop in one transaction, so each lookup also sees rows
        // written earlier in the same batch. For example, of two entries with the same item id,
        // language and both type ids, the first is inserted and the second finds it and overwrites
        // it.
        mDaoSession.runInTx(new Runnable() {
            @Override
            public void run() {
                populateInsertOrUpdateResourceListInDB(resourceList);
            }
        });
    }

    /*
   Populates Insert Or Update the Resources  List in the Db
   */
    private static void populateInsertOrUpdateResourceListInDB(List<Resource> resourceList) {
        for (int i = 0; i < resourceList.size(); i++) {
            Resource resource = resourceList.get(i);
            List<Resource> localResources = new ArrayList<>();
            // All four conditions must hold together, so a resource stored in another language or
            // under another type counts as new and gets its own row.
            localResources = mDaoSession.getResourceDao().queryBuilder()
                    .where(ResourceDao.Properties.ItemId.eq(resource.getItemId()),
                            ResourceDao.Properties.LanguageIsoCode.eq(resource.getLanguageIsoCode()),
                            ResourceDao.Properties.ItemTypeId.eq(resource.getItemTypeId()),
                            ResourceDao.Properties.ResourceTypeId.eq(resource.getResourceTypeId())).list();
            if (localResources != null && localResources.size() > 0) {
                // update
                Resource localResource = localResources.get(0);
                // Taking the stored id makes update target the existing row. If several rows
                // match, only the first one returned is rewritten.
                resource.setId(localResource.getId());
                mDaoSession.update(resource);
                try {
                    if (localResource.getResourceTypeId() != ResourceType.APP_LABELS || Utils.isNullOrEmptyString(localResource.getTextResource())) {
                        if (resource.getResourceTypeId() == ResourceType.GAME_TYPE_LOGO && !Utils.isNullOrEmptyString(resource.getBinaryResource())) {
                        }
                    }
                } catch (Exception ex) {
                    // Exceptions raised by these checks are printed and swallowed, so the row
                    // already updated stays written and the loop moves on to the next resource.
                    ex.printStackTrace();
                }
            } else {
                // insert
                mDaoSession.insert(resource);
                try {
                    if (resource.getResourceTypeId() != ResourceType.APP_LABELS || Utils.isNullOrEmptyString(resource.getTextResource())) {
                        if (resource.getResourceTypeId() == ResourceType.GAME_TYPE_LOGO && !Utils.isNullOrEmptyString(resource.getBinaryResource())) {
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

        }
    }

    /*
    Inserts an Resource in the Db
    */
    public static void insertResourceInDB(final Resource resource) {
        mDaoSession.runInTx(new Runnable() {
            @Override
            public void run() {
                // Writes by primary key only; unlike insertOrUpdateResourceListInDB, it does not
                // look up an existing row by item, language and type first.
                mDaoSession.insertOrReplace(resource);
            }
        });
    }

    /*
    Get Resources By TypeId AndResourceTypeId
     */
    public static Resource loadAllResourcesByTypeIdAndResourceTypeId(String itemId, int resourceTypeId) {
        // Ignores language and item type: returns the first row with this item id and resource
        // type in any language, or null.
        List<Resource> resourceList = new ArrayList<>();
        resourceList = mDaoSession.getResourceDao().queryBuilder()
                .where(ResourceDao.Properties.ItemId.eq(itemId),
                        ResourceDao.Properties.ResourceTypeId.eq(resourceTypeId)).list();
        return resourceList != null && resourceList.size() > 0 ? resourceList.get(0) : null;
    }

    /*
    Get Resources By TypeId AndItemTypeId
     */
    public static Resource loadAllResourcesByTypeIdAndItemTypeId(String itemId, int itemTypeId) {
        List<Resource> resourceList = new ArrayList<>();
        // Uses the application's current language code rather than a parameter, so the result
        // follows that setting.
        resourceList = mDaoSession.getResourceDao().queryBuilder()
                .where(ResourceDao.Properties.ItemId.eq(itemId),
                        ResourceDao.Properties.LanguageIsoCode.eq(PMITradeToolApplication.getInstance().getLanguageCode()),
                        ResourceDao.Properties.ItemTypeId.eq(itemTypeId)).list();
        return resourceList != null && resourceList.size() > 0 ? resourceList.get(0) : null;
    }

    /*
    Get Resources By TypeId AndResourceTypeId and LanguageIsoCode
     */
    public static Resource loadAllResourcesByTypeIdLanguageAndResourceTypeId(String itemId, String languageIsoCode,
                                                                             int resourceTypeId) {
        // Same four-way match as the update path minus item type, with the language supplied by
        // the caller. Returns the first row or null.
        List<Resource> resourceList = new ArrayList<>();
        resourceList = mDaoSession.getResourceDao().queryBuilder()
                .where(ResourceDao.Properties.ItemId.eq(itemId),
                        ResourceDao.Properties.LanguageIsoCode.eq(languageIsoCode),
                        ResourceDao.Properties.ResourceTypeId.eq(resourceTypeId)).list();
        return resourceList != null && resourceList.size() > 0 ? resourceList.get(0) : null;
    }

    public static List<Resource> loadAllResourcesByTypeId(String itemId) {
        // Returns every resource of the item in the current application language, possibly an
        // empty list. The State and value loaders attach this list to the entities they return.
        return mDaoSession.getResourceDao().queryBuilder()
                .where(ResourceDao.Properties.ItemId.eq(itemId),
                        ResourceDao.Properties.LanguageIsoCode.eq(PMITradeToolApplication.getInstance().getLanguageCode())).list();
    }
}
