/*
 * A separate FTLException subtype catchable on its own; the constructors only delegate message and
 * cause to FTLException.
 */
package com.tibco.ftl.exceptions;

import com.tibco.ftl.FTLException;

public class FTLNotSupportedException extends FTLException {

    /**
     * Changing this value breaks deserialization of earlier serialized instances.
     */
    private static final long serialVersionUID = 6157207619938697888L;

    public FTLNotSupportedException() {

    }

    public FTLNotSupportedException(String msg, Throwable ex) {
        super(msg, ex);
    }

    public FTLNotSupportedException(String msg) {
        super(msg);
    }

    public FTLNotSupportedException(Throwable ex) {
        super(ex);
    }

}
