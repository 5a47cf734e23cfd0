package com.tibco.ftl.exceptions;

import com.tibco.ftl.FTLRuntimeException;

/**
 * Thrown by the FTL API when an exception is thrown from an OS or hardware
 * subsystem
 * <p>
 * This runtime exception is thrown by the FTL API when an exception is thrown
 * from an OS or hardware subsystem.
 */
public class FTLOSException extends FTLRuntimeException {

    private static final long serialVersionUID = 4981083629302459735L;

    /**
     * Extends FTLRuntimeException, like FTLInvalidArgumentException, rather than FTLException like
     * the other exceptions in this package.
     */
    public FTLOSException() {

    }

    public FTLOSException(String msg, Throwable ex) {
        super(msg, ex);
    }

    public FTLOSException(String msg) {
        super(msg);
    }

    public FTLOSException(Throwable ex) {
        super(ex);
    }

}
