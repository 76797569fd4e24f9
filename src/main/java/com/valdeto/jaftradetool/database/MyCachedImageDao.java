/*
 * Keeps downloaded images keyed by their URL, so saving an image for a URL already stored updates
 * that row instead of adding a second one.
 */
package com.valdeto.jaftradetool.database;

import com.valdeto.jaftradetool.CachedImage;
import com.valdeto.jaftradetool.CachedImageDao;
import com.valdeto.jaftradetool.DaoSession;

import java.util.List;

public class MyCachedImageDao
{
    private static DaoSession mDaoSession;

    public MyCachedImageDao (DaoSession daoSession)
    {
        mDaoSession = daoSession;
    }

    public static List<CachedImage> loadAllMyCachedImagesFromDb ()
    {
        return mDaoSession.getCachedImageDao().loadAll();
    }

    public static void insertCachedImageInDB (final CachedImage cachedImage)
    {
        mDaoSession.runInTx
        (
            new Runnable()
            {
                @Override
                public void run ()
                {
                    try
                    {
                        // The lookup and the write run in the same transaction, so the check and
                        // the insert or update see one state.
                        CachedImage saved = loadCachedImageUrl(cachedImage.getImageUrl());

                        if (saved == null)
                        {
                            mDaoSession.insert(cachedImage);
                        }
                        else
                        {
                            // Only the image data is copied; the other fields of the stored row
                            // stay as they were.
                            saved.setImage(cachedImage.getImage());

                            mDaoSession.update(saved);
                        }
                    }
                    catch (Exception e)
                    {
                        // The exception is caught inside the runnable, so runInTx returns normally
                        // and commits whatever ran before the failure.
                        e.printStackTrace();
                    }
                }
            }
        );
    }

    public static CachedImage loadCachedImageUrl (String url)
    {
        List <CachedImage> imageList = mDaoSession.getCachedImageDao()
                                        .queryBuilder()
                                        .where(CachedImageDao.Properties.ImageUrl.eq(url))
                                        .list();

        // Returns the first match or null; if several rows share a URL, only the first from the
        // query is used.
        return imageList != null && imageList.size() > 0 ? imageList.get(0) : null;
    }
}
