/*
 * A separate FTLException subtype for targeted catching; every constructor only forwards its
 * message and cause upward.
 */
package com.tibco.ftl.exceptions;

import com.tibco.ftl.FTLException;

public class FTLInvalidValueException extends FTLException {

    /**
     * This number must stay fixed for serialized instances to deserialize.
     */
    private static final long serialVersionUID = -892930214180464673L;

    public FTLInvalidValueException() {

    }

    public FTLInvalidValueException(String msg, Throwable ex) {
        super(msg, ex);
    }

    public FTLInvalidValueException(String msg) {
        super(msg);
    }

    public FTLInvalidValueException(Throwable ex) {
        super(ex);
    }

}
