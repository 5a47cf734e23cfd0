package com.tibco.ftl.exceptions;

import com.tibco.ftl.FTLRuntimeException;

/**
 * Thrown by the FTL API when an invalid value is passed to a parameter or a
 * field
 * <p>
 * This runtime exception is thrown by the FTL API when an invalid value is
 * passed to a parameter or a field. This is a programmatic error.
 */
public class FTLInvalidArgumentException extends FTLRuntimeException {

    private static final long serialVersionUID = -4547096593637448570L;

    /**
     * Extends FTLRuntimeException rather than FTLException; TibDateTime.set throws it for an nsec
     * below 0 or above 999,999,999.
     */
    public FTLInvalidArgumentException() {

    }

    public FTLInvalidArgumentException(String msg, Throwable ex) {
        super(msg, ex);
    }

    public FTLInvalidArgumentException(String msg) {
        super(msg);
    }

    public FTLInvalidArgumentException(Throwable ex) {
        super(ex);
    }

}
