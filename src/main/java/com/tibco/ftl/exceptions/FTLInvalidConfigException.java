/*
 * An FTLException subtype that callers can catch separately; the constructors add no state and
 * only forward message and cause.
 */
package com.tibco.ftl.exceptions;

import com.tibco.ftl.FTLException;

public class FTLInvalidConfigException extends FTLException {

    /**
     * Altering this number makes earlier serialized instances fail to load.
     */
    private static final long serialVersionUID = -8195700207590797574L;

    public FTLInvalidConfigException() {

    }

    public FTLInvalidConfigException(String msg, Throwable ex) {
        super(msg, ex);
    }

    public FTLInvalidConfigException(String msg) {
        super(msg);
    }

    public FTLInvalidConfigException(Throwable ex) {
        super(ex);
    }

}
