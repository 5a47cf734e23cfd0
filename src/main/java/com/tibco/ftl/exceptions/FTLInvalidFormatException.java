/*
 * A distinct FTLException subtype for separate catching; each constructor passes its message and
 * cause straight to FTLException.
 */
package com.tibco.ftl.exceptions;

import com.tibco.ftl.FTLException;

public class FTLInvalidFormatException extends FTLException {

    /**
     * Keep unchanged so that serialized instances remain compatible between builds.
     */
    private static final long serialVersionUID = -5549348459310851471L;

    public FTLInvalidFormatException() {

    }

    public FTLInvalidFormatException(String msg, Throwable ex) {
        super(msg, ex);
    }

    public FTLInvalidFormatException(String msg) {
        super(msg);
    }

    public FTLInvalidFormatException(Throwable ex) {
        super(ex);
    }

}
