/*
 * Reads, stores and deletes Review rows, queried by the user id held in RefUserId and the product
 * id held in ItemId. The constructor sets a static session that every static method uses, so an
 * instance must be created first. Only the single insert runs in a transaction; the deletes run
 * directly on the session's review table.
 */
package com.valdeto.jaftradetool.database;

import com.valdeto.jaftradetool.DaoSession;
import com.valdeto.jaftradetool.Review;
import com.valdeto.jaftradetool.ReviewDao;

import java.util.List;

public class MyReviewDao {

    //region Properties

    private static DaoSession mDaoSession;

    // endregion

    // Constructors

    public MyReviewDao(DaoSession daoSession) {
        mDaoSession = daoSession;
    }

    // Database Functions

    /*
    Loads all the Reviews from the Db
     */
    public static List<Review> loadAllReviewsFromDb() {
        return mDaoSession.getReviewDao().loadAll();
    }

    /*
   Inserts an Review in the Db
    */
    public static void insertReviewInDB(final Review review) {
        mDaoSession.runInTx(new Runnable() {
            @Override
            public void run() {
                // Replaces any stored review that has the same primary key, rather than matching
                // on user and product.
                mDaoSession.insertOrReplace(review);
            }
        });
    }


    public static List<Review> getReviewsByUserIdAndProductId(String userId, String productId) {
        // Both conditions must hold. The result is a list because nothing here stops one user from
        // having several reviews of the same product.
        return mDaoSession.getReviewDao().queryBuilder()
                .where(ReviewDao.Properties.RefUserId.eq(userId),
                        ReviewDao.Properties.ItemId.eq(productId)).list();
    }

    public static List<Review> getReviewsByProductId(String productId) {
        return mDaoSession.getReviewDao().queryBuilder()
                .where(ReviewDao.Properties.ItemId.eq(productId)).list();
    }

    public static List<Review> getReviewsByUserId(String userId) {
        return mDaoSession.getReviewDao().queryBuilder()
                .where(ReviewDao.Properties.RefUserId.eq(userId)).list();
    }

    public static Review getReviewByProductIdAndUserId(String productId, String userId) {
        List<Review> reviewsList = mDaoSession.getReviewDao().queryBuilder()
                .where(ReviewDao.Properties.ItemId.eq(productId), ReviewDao.Properties.RefUserId.eq(userId)).list();
        // Uses the same filter as getReviewsByUserIdAndProductId with the arguments in the other
        // order, reduced to its first row or null.
        return reviewsList != null && reviewsList.size() > 0 ? reviewsList.get(0) : null;
    }

    /*
        Deletes all Reviews by ProductId and UserId
     */
    public static void removeReviewsByProductIdAndUserId(String productId, String userId) {
        // Deletes the matching rows with a query and leaves any already loaded Review objects
        // attached to the session.
        mDaoSession.getReviewDao().queryBuilder()
                .where(ReviewDao.Properties.ItemId.eq(productId), ReviewDao.Properties.RefUserId.eq(userId))
                .buildDelete().executeDeleteWithoutDetachingEntities();
    }

    public static void removeAllReviews(){
        // Clears every review in the table, whatever its user or product.
        mDaoSession.getReviewDao().deleteAll();
    }
}
