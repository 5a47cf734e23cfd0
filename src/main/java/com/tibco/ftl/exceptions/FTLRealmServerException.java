package com.tibco.ftl.exceptions;

import com.tibco.ftl.FTLException;

/**
 * Thrown when an error occurs during an operation performed between the client
 * and the remote realm server.
 */
@Deprecated
public class FTLRealmServerException extends FTLException {

    private static final long serialVersionUID = -6430743042659727146L;

    public FTLRealmServerException() {

    }

    public FTLRealmServerException(String msg, Throwable ex) {
        super(msg, ex);
    }

    public FTLRealmServerException(String msg) {
        super(msg);
    }

    public FTLRealmServerException(Throwable ex) {
        super(ex);
    }

}
