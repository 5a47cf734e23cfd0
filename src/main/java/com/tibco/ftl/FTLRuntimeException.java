/*
 * Unchecked counterpart of the FTL checked exception base: each of its four constructors hands a
 * message, a cause, both or neither to RuntimeException and adds no state.
 */
package com.tibco.ftl;

/**
 * Base class of the FTL API's unchecked exceptions.
 */
public class FTLRuntimeException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public FTLRuntimeException() {

    }

    public FTLRuntimeException(String msg, Throwable ex) {
        super(msg, ex);
    }

    public FTLRuntimeException(String msg) {
        super(msg);
    }

    public FTLRuntimeException(Throwable ex) {
        super(ex);
    }

}
