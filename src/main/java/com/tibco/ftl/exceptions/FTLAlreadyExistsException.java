/*
 * A distinct FTLException subtype that callers can catch apart from other FTL errors; every
 * constructor forwards its arguments to FTLException.
 */
package com.tibco.ftl.exceptions;

import com.tibco.ftl.FTLException;

public class FTLAlreadyExistsException extends FTLException {

    /**
     * Changing this number breaks deserialization of instances serialized earlier.
     */
    private static final long serialVersionUID = 3060340825431413862L;

    public FTLAlreadyExistsException() {

    }

    public FTLAlreadyExistsException(String message, Throwable cause) {
        super(message, cause);
    }

    public FTLAlreadyExistsException(String message) {
        super(message);
    }

    public FTLAlreadyExistsException(Throwable cause) {
        super(cause);
    }

}
