package com.tibco.ftl.exceptions;

import com.tibco.ftl.FTLException;

/**
 * Thrown by the FTL API when a call is made to retrieve a field from a message
 * and the end of the contents of the message are reached before the field
 * sought can be found.
 */
public class FTLEndOfBufferException extends FTLException {

    private static final long serialVersionUID = -1443461666866399986L;

    /**
     * The no-argument form implicitly calls FTLException's no-argument constructor, so neither a
     * message nor a cause is supplied.
     */
    public FTLEndOfBufferException() {

    }

    public FTLEndOfBufferException(String msg, Throwable ex) {
        super(msg, ex);
    }

    public FTLEndOfBufferException(String msg) {
        super(msg);
    }

    public FTLEndOfBufferException(Throwable ex) {
        super(ex);
    }

}
