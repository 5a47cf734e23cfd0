/*
 * An FTLException subtype that can be caught apart from others; each constructor just hands
 * message and cause up.
 */
package com.tibco.ftl.exceptions;

import com.tibco.ftl.FTLException;

public class FTLLimitReachedException extends FTLException {

    /**
     * Serialized instances stay readable only while this value is unchanged.
     */
    private static final long serialVersionUID = 1L;

    public FTLLimitReachedException() {

    }

    public FTLLimitReachedException(String msg, Throwable ex) {
        super(msg, ex);
    }

    public FTLLimitReachedException(String msg) {
        super(msg);
    }

    public FTLLimitReachedException(Throwable ex) {
        super(ex);
    }

}
