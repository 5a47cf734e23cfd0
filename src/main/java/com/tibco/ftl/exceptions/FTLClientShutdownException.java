/*
 * A separate FTLException subtype that handlers can catch on its own; its constructors only pass
 * message and cause up.
 */
package com.tibco.ftl.exceptions;

import com.tibco.ftl.FTLException;

public class FTLClientShutdownException extends FTLException {

    /**
     * Keep this fixed so serialized instances stay readable across builds.
     */
    private static final long serialVersionUID = 2751687327037590132L;

    public FTLClientShutdownException() {

    }

    public FTLClientShutdownException(String msg, Throwable ex) {
        super(msg, ex);
    }

    public FTLClientShutdownException(String msg) {
        super(msg);
    }

    public FTLClientShutdownException(Throwable ex) {
        super(ex);
    }

}
