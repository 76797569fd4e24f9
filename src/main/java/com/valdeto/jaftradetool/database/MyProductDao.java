/*
 * Saves and reads Product rows, attaching Resource lists from MyResourceDao keyed by
 * getBrandProductId. The bulk insert flattens the first price of each product into amount scale
 * and value fields before storing it, then stores its resources; the single insert stores the
 * product as given. Reads select either an exact brand match or every other brand. All methods use
 * a static DaoSession the constructor must set first.
 */
package com.valdeto.jaftradetool.database;

import com.valdeto.jaftradetool.DaoSession;
import com.valdeto.jaftradetool.Product;
import com.valdeto.jaftradetool.ProductDao;
import com.valdeto.jaftradetool.Resource;
import com.valdeto.jaftradetool.models.Price;
import com.valdeto.jaftradetool.models.ProductPrice;

import java.util.List;

public class MyProductDao {
    private static DaoSession mDaoSession;

    public MyProductDao(DaoSession daoSession) {
        mDaoSession = daoSession;
    }


    public static List<Product> loadAllMyProductsFromDb() {
        return mDaoSession.getProductDao().loadAll();
    }

    public static void insertProductListInDB(final List<Product> productList) {
        mDaoSession.runInTx(new Runnable() {
            @Override
            public void run() {
                populateProductListInDB(productList);
            }
        });
    }

    private static void populateProductListInDB(List<Product> productList) {
        for (int i = 0; i < productList.size(); i++) {
            Product product = productList.get(i);

            // Copy the first price amount onto the product for storage
            if (product.getPrices() != null && product.getPrices().size() > 0) {
                ProductPrice p = product.getPrices().get(0);
                if (p.getPrices() != null && p.getPrices().size() > 0) {
                    Price price = p.getPrices().get(0);
                    if (price.getAmount() != null) {
                        product.setAmountScale(price.getAmount().getScale());
                        product.setAmountValue(price.getAmount().getValue());
                    }
                }

            }

            mDaoSession.insertOrReplace(product);

            if(product.getResources() != null) {
                MyResourceDao.insertOrUpdateResourceListInDB( product.getResources() );
            }

        }
    }

    public static void insertProductInDB(final Product product) {
        mDaoSession.runInTx(new Runnable() {
            @Override
            public void run() {
                // Writes only the product row, without the price copy or resource writes done in
                // the bulk path.
                mDaoSession.insertOrReplace(product);
            }
        });
    }


    public static Product getProductById(String productId) {
        // Loads by primary key; resources are attached only when a row exists, otherwise null is
        // returned.
        Product p = mDaoSession.getProductDao().load(productId);
        if(p != null) {
            List<Resource> resources = MyResourceDao.loadAllResourcesByTypeId(p.getBrandProductId());
            p.setResources(resources);
        }

        return p;
    }

    public static List<Product> getProducts(String brandId) {
        List<Product> productList = mDaoSession.getProductDao().queryBuilder().where(ProductDao.Properties.BrandId.eq(brandId)).list();

        if (productList != null) {
            for ( Product p: productList) {
                List<Resource> resources = MyResourceDao.loadAllResourcesByTypeId(p.getBrandProductId());
                p.setResources(resources);
            }
        }

        return productList;
    }

    public static List<Product> getCompetitionProducts(String brandId) {
        // Selects products of every brand other than brandId.
        List<Product> productList = mDaoSession.getProductDao().queryBuilder().where(ProductDao.Properties.BrandId.notEq(brandId)).list();

        for ( Product p: productList) {
            List<Resource> resources = MyResourceDao.loadAllResourcesByTypeId(p.getBrandProductId());
            p.setResources(resources);
        }

        return productList;
    }

}
