/*
 * An FTLException subtype callers can catch on its own; the constructors hold no fields and just
 * delegate to FTLException.
 */
package com.tibco.ftl.exceptions;

import com.tibco.ftl.FTLException;

public class FTLInvalidTypeException extends FTLException {

    /**
     * Changing this value breaks deserialization of previously written instances.
     */
    private static final long serialVersionUID = 3537639666935425516L;

    public FTLInvalidTypeException() {

    }

    public FTLInvalidTypeException(String msg, Throwable ex) {
        super(msg, ex);
    }

    public FTLInvalidTypeException(String msg) {
        super(msg);
    }

    public FTLInvalidTypeException(Throwable ex) {
        super(ex);
    }

}
