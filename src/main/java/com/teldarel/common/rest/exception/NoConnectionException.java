package com.teldarel.common.rest.exception;

/**
 *
 * Describes a no connection exception occurs when no connection to the server could be made.<br>
 * <br>
 *
 */
public class NoConnectionException extends IconRestInvocationException {

    /**
     * None of these constructors set a ServerError, so getErrors() always returns null here.
     */
    public NoConnectionException(int status) {
        super(status);
    }

    public NoConnectionException(String detailMessage, int status) {
        super(detailMessage, status);
    }

    public NoConnectionException(Throwable throwable, int status) {
        super(throwable, status);
    }

}
