package com.tibco.ftl.exceptions;

import com.tibco.ftl.FTLException;

/**
 * Thrown by the FTL API when a call times out without getting a response
 * <p>
 * This exception is thrown by the FTL API when a call times out without getting
 * a response.
 */
public class FTLTimeoutException extends FTLException {

    private static final long serialVersionUID = 7058298644822260L;

    /**
     * Adds no fields; every constructor forwards straight to FTLException, so the type alone tells
     * callers the call got no response.
     */
    public FTLTimeoutException() {

    }

    public FTLTimeoutException(String msg, Throwable ex) {
        super(msg, ex);
    }

    public FTLTimeoutException(String msg) {
        super(msg);
    }

    public FTLTimeoutException(Throwable ex) {
        super(ex);
    }

}
