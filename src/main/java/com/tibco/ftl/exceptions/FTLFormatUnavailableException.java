/*
 * An FTLException subtype catchable on its own; each of its constructors simply delegates message
 * and cause to FTLException.
 */
package com.tibco.ftl.exceptions;

import com.tibco.ftl.FTLException;

public class FTLFormatUnavailableException extends FTLException {

    /**
     * Serialization compatibility depends on this value staying unchanged between builds.
     */
    private static final long serialVersionUID = 1L;

    public FTLFormatUnavailableException() {

    }

    public FTLFormatUnavailableException(String msg, Throwable ex) {
        super(msg, ex);
    }

    public FTLFormatUnavailableException(String msg) {
        super(msg);
    }

    public FTLFormatUnavailableException(Throwable ex) {
        super(ex);
    }


}
