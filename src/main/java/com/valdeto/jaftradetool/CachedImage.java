/*
 * Plain entity behind CachedImageDao: id is the table key, imageUrl identifies the image and image
 * holds its content, all as nullable values.
 */
package com.valdeto.jaftradetool;

/**
 * An image kept by URL; image holds its Base64 text.
 */
public class CachedImage {

    private Long id;
    private String imageUrl;
    private String image;

    public CachedImage() {
    }

    public CachedImage(Long id) {
        this.id = id;
    }

    /**
     * Full constructor used by CachedImageDao.readEntity, with its arguments in column order.
     */
    public CachedImage(Long id, String imageUrl, String image) {
        this.id = id;
        this.imageUrl = imageUrl;
        this.image = image;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

}
