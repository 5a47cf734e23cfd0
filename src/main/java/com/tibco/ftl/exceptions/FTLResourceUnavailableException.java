package com.tibco.ftl.exceptions;

import com.tibco.ftl.FTLException;

/**
 * Thrown when a resource has been unavailable previously or has become
 * unavailable during the course of an operation
 */
public class FTLResourceUnavailableException extends FTLException {

    private static final long serialVersionUID = 1L;

    /**
     * Constructors forward msg and ex to FTLException unchanged; the class adds no fields of its
     * own.
     */
    public FTLResourceUnavailableException() {

    }

    public FTLResourceUnavailableException(String msg, Throwable ex) {
        super(msg, ex);
    }

    public FTLResourceUnavailableException(String msg) {
        super(msg);
    }

    public FTLResourceUnavailableException(Throwable ex) {
        super(ex);
    }

}
