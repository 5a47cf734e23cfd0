/*
 * A distinct FTLException subtype for separate catching; its constructors add no state and forward
 * message and cause only.
 */
package com.tibco.ftl.exceptions;

import com.tibco.ftl.FTLException;

public class FTLNotInitializedException extends FTLException {

    /**
     * Altering this value makes earlier serialized instances unreadable.
     */
    private static final long serialVersionUID = -5600073290800248316L;

    public FTLNotInitializedException() {

    }

    public FTLNotInitializedException(String msg, Throwable ex) {
        super(msg, ex);
    }

    public FTLNotInitializedException(String msg) {
        super(msg);
    }

    public FTLNotInitializedException(Throwable ex) {
        super(ex);
    }

}
