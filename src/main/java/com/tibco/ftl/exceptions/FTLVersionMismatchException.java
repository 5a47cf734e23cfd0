package com.tibco.ftl.exceptions;

import com.tibco.ftl.FTLException;

/**
 * Thrown when a mismatched TIBCO FTL library version is detected at run time
 */
public class FTLVersionMismatchException extends FTLException {

    private static final long serialVersionUID = 2226315228108911664L;

    /**
     * Constructors only forward to FTLException; keep serialVersionUID fixed so serialized
     * instances still deserialize.
     */
    public FTLVersionMismatchException() {

    }

    public FTLVersionMismatchException(String msg, Throwable ex) {
        super(msg, ex);
    }

    public FTLVersionMismatchException(String msg) {
        super(msg);
    }

    public FTLVersionMismatchException(Throwable ex) {
        super(ex);
    }

}
