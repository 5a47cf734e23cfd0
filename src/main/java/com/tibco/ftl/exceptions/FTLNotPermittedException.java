/*
 * An FTLException subtype that callers can catch separately; each constructor passes its message
 * and cause to FTLException.
 */
package com.tibco.ftl.exceptions;

import com.tibco.ftl.FTLException;

public class FTLNotPermittedException extends FTLException {

    /**
     * Keep this constant so serialized instances deserialize across builds.
     */
    private static final long serialVersionUID = -3671293977133410943L;

    public FTLNotPermittedException() {

    }

    public FTLNotPermittedException(String msg, Throwable ex) {
        super(msg, ex);
    }

    public FTLNotPermittedException(String msg) {
        super(msg);
    }

    public FTLNotPermittedException(Throwable ex) {
        super(ex);
    }

}
