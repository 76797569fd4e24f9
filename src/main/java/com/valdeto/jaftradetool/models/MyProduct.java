/*
 * Wraps a Product with a quantity and display data: a name resource, an image resource and a
 * Bitmap decoded from that image.
 */
package com.valdeto.jaftradetool.models;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.valdeto.jaftradetool.Product;
import com.valdeto.jaftradetool.Resource;
import com.valdeto.jaftradetool.common.ResourcesHelper;
import com.valdeto.jaftradetool.common.Utils;

public class MyProduct extends Product {

    /**
     * Starts at 0 for each new wrapper.
     */
    int quantity = 0;
    Resource title;
    Bitmap bitmap;
    Resource image;

    public MyProduct(Product product) {
        setAmountScale(product.getAmountScale());
        setAmountValue(product.getAmountValue());
        setBrandId(product.getBrandId());
        setBrandProductId(product.getBrandProductId());
        setPrices(product.getPrices());
        setResources(product.getResources());
        // Title and image are picked from the product's resources through ResourcesHelper; the
        // image is checked for null before use.
        title = ResourcesHelper.getNameResource(product.getResources());
        image = ResourcesHelper.getImageResource(product.getResources());
        // Decodes only when the image has binary content: the Base64 text becomes bytes, then a
        // Bitmap. BitmapFactory returns null for bytes it cannot read, and otherwise the bitmap
        // stays null.
        if (image != null && !Utils.isNullOrEmptyString(image.getBinaryResource())){
            byte[] decodedString = Base64.decode(image.getBinaryResource(), Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
        }
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public Resource getImage() {
        return image;
    }

    public void setImage(Resource image) {
        this.image = image;
    }

    public Resource getTitle() {
        return title;
    }

    public void setTitle(Resource title) {
        this.title = title;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

}
