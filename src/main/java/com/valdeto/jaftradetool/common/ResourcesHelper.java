package com.valdeto.jaftradetool.common;

import com.valdeto.jaftradetool.Resource;

import java.util.List;

/**
 * Picks the name and the image among the resources of an item. The lists come from the database
 * already filtered to the current language.
 */
public class ResourcesHelper {

    /**
     * Resource type of texts.
     */
    private static final int TEXT_RESOURCE_TYPE = 1;

    /**
     * The first text resource, or null when there is none.
     */
    public static Resource getNameResource(List<Resource> resources) {
        if (resources != null) {
            for (Resource r : resources) {
                if (r.getResourceTypeId() != null && r.getResourceTypeId() == TEXT_RESOURCE_TYPE) {
                    return r;
                }
            }
        }
        return null;
    }

    /**
     * The first resource carrying an image (Base64 binary content), or null when there is none.
     */
    public static Resource getImageResource(List<Resource> resources) {
        if (resources != null) {
            for (Resource r : resources) {
                if (!Utils.isNullOrEmptyString(r.getBinaryResource())) {
                    return r;
                }
            }
        }
        return null;
    }
}
