package com.valdeto.jaftradetool.models;

import android.graphics.Bitmap;

import com.teldarel.common.rest.model.VirtualItemDTO;

/**
 * A reward item as the reward lists show it: the item (amount = its price in points) with its title,
 * its decoded picture and whether the user's level still locks it.
 */
public class RewardVO extends VirtualItemDTO {

    private String title;
    /**
     * Bitmap is not Serializable, so it is left out of serialization.
     */
    private transient Bitmap bitmap;
    private boolean locked;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }
}
