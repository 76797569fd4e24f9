package com.teldarel.common.rest.enums;

/**
 *
 * Defines the status of the client connection.<br>
 * <br>
 *
 */
public enum ClientConnectionStatus {

    /**
     * Set after every response the server returns.
     */
    ONLINE,
    /**
     * Set when the connection is refused.
     */
    OFFLINE

}
