/*
 * Thrown by RestClientFactory's error handler when the server answers with error code 20. It
 * carries the status and the parsed ServerError, and it extends RuntimeException directly, not
 * IconRestInvocationException.
 */
package com.teldarel.common.rest.exception;

import com.teldarel.common.rest.model.ServerError;

public class NoValidSessionException extends RuntimeException {
    private final int status;
    /**
     * Null when either of the first two constructors is used.
     */
    private ServerError serverError;

    public NoValidSessionException(int status) {
        super();
        this.status = status;
    }

    public NoValidSessionException(String detailMessage, int status) {
        super(detailMessage);
        this.status = status;
    }

    public NoValidSessionException(Throwable throwable, int status, ServerError serverError) {
        super(throwable);
        this.status = status;
        this.serverError = serverError;
    }

    public int getStatus() {
        return status;
    }

    public ServerError getServerError() {
        return serverError;
    }
}
