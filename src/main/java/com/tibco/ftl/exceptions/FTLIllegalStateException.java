package com.tibco.ftl.exceptions;

import com.tibco.ftl.FTLException;

/**
 * Thrown by the FTL API when a method is called at a time when it is not
 * allowed
 * <p>
 * This exception is thrown by the FTL API when a method is called at a
 * time when it is not allowed. This is a programmatic error. Invalid arguments
 * are indicated by FTLInvalidArgumentException.
 */
public class FTLIllegalStateException extends FTLException {

    private static final long serialVersionUID = -2161392905642780001L;

    /**
     * Extends FTLException, whereas the invalid-argument case uses FTLInvalidArgumentException, a
     * subclass of FTLRuntimeException.
     */
    public FTLIllegalStateException() {

    }

    public FTLIllegalStateException(String msg, Throwable ex) {
        super(msg, ex);
    }

    public FTLIllegalStateException(String msg) {
        super(msg);
    }

    public FTLIllegalStateException(Throwable ex) {
        super(ex);
    }

}
