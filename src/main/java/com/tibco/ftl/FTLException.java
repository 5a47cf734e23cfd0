package com.tibco.ftl;

/**
 * Base class of the FTL API's checked exceptions.
 */
public class FTLException extends Exception {

    private static final long serialVersionUID = 1L;

    public FTLException() {

    }

    public FTLException(String msg, Throwable ex) {
        super(msg, ex);
    }

    public FTLException(String msg) {
        super(msg);
    }

    public FTLException(Throwable ex) {
        super(ex);
    }

}
