/*
 * Takes a snapshot of a MyProduct's quantity, amount scale and value, brand id and brand product
 * id at construction, leaving out resources and bitmap. Later changes to the product are not
 * reflected here.
 */
package com.valdeto.jaftradetool.models;

public class MyProductToUpload {

    private int quantity;
    private Long amountScale;
    private Long amountValue;
    private String brandId;
    private String brandProductId;

    public MyProductToUpload(MyProduct product) {
        quantity = product.getQuantity();
        amountScale = product.getAmountScale();
        amountValue = product.getAmountValue();
        brandId = product.getBrandId();
        brandProductId = product.getBrandProductId();
    }
}
