package com.tibco.ftl.exceptions;

import com.tibco.ftl.FTLException;

/**
 * Thrown by the FTL API when an identifier passed to the API is invalid or not
 * found. This exception is thrown by the FTL API when an identifier
 * passed to the API is invalid.
 *
 * <p>
 * The FTLNotFoundException is also thrown when the library attempts to perform
 * an operation which requires a resource and that resource is not known.
 */
public class FTLNotFoundException extends FTLException {

    private static final long serialVersionUID = -4450938091460356970L;

    /**
     * The four constructors mirror FTLException's, so message and cause are handled entirely by
     * the superclass; this class adds no fields.
     */
    public FTLNotFoundException() {

    }

    public FTLNotFoundException(String msg, Throwable ex) {
        super(msg, ex);
    }

    public FTLNotFoundException(String msg) {
        super(msg);
    }

    public FTLNotFoundException(Throwable ex) {
        super(ex);
    }

}
