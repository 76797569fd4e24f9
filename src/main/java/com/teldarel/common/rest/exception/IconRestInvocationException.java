/*
 * Carries the HTTP status of a failed server call and, when the response body could be parsed, the
 * server's ServerError; RestClientFactory's error handler creates it, and NoConnectionException
 * extends it.
 */
package com.teldarel.common.rest.exception;

import com.teldarel.common.rest.model.ServerError;

public class IconRestInvocationException extends RuntimeException {
    private static final long serialVersionUID = -2987139114757700493L;
    /**
     * Stays null unless the three-argument constructor is used with a parsed error.
     */
    private ServerError error;
    private final int status;

    public IconRestInvocationException(int status) {
        super();
        this.status = status;
    }

    public IconRestInvocationException(String detailMessage, int status) {
        super(detailMessage);
        this.status = status;
    }

    public IconRestInvocationException(Throwable throwable, int status) {
        super(throwable);
        this.status = status;
    }

    public IconRestInvocationException(Throwable throwable, int status, ServerError error) {
        super(throwable);
        this.status = status;
        this.error = error;
    }

    public int getStatus() {
        return status;
    }

    public ServerError getErrors() {
        return error;
    }
}
