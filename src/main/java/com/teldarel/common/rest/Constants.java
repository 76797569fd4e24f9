package com.teldarel.common.rest;

/**
 * This class holds various constants related to the REST flow.
 */
public final class Constants {
    /**
     * Defines the name of the application identifier header.
     */
    public static final String HEADER_APPLICATION_ID = "X-Talos-Application-Id";
    /**
     * Defines the name of the timestamp header.
     */
    public static final String HEADER_TIMESTAMP = "X-Talos-Timestamp";
    /**
     * Defines the name of the signature header.
     */
    public static final String HEADER_SIGNATURE = "X-Talos-Signature";
    /**
     * Defines the header containing the Accept-Language.
     */
    public static final String HEADER_ACCEPT_LANGUAGE = "Accept-Language";
    /**
     * Defines the user group identifier header.
     */
    public static final String HEADER_USERGROUP = "X-Talos-UserGroup-Id";
    /**
     * Defines the resources to fill for the server.
     */
    public static final String HEADER_RESOURCES = "X-Talos-Fill-Resources";
    /**
     * Defines the item count header.
     */
    public static final String HEADER_ITEM_COUNT = "X-Talos-Item-Count";
    /**
     * Defines the header containing the session ID.
     */
    public static final String HEADER_SESSION_ID = "X-Talos-Session-Id";

    /**
     * Plain int value, not a header name, kept beside the header constants.
     */
    public static final int USER_FRIEND_ACCEPTED = 2;

    /**
     * Hidden constructor since all members are static.
     */
    private Constants() {
        // Throwing also stops instantiation through reflection, not just through ordinary calls.
        throw new UnsupportedOperationException();
    }
}
