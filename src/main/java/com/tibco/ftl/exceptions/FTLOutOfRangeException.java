/*
 * Thrown by TibDateTime.toMillis and toDate when the seconds lie beyond ±9223372036854775, where
 * multiplying by 1000 would overflow a long.
 */
package com.tibco.ftl.exceptions;

import com.tibco.ftl.FTLException;

public class FTLOutOfRangeException extends FTLException {

    private static final long serialVersionUID = -7044736467950487635L;

    public FTLOutOfRangeException() {

    }

    public FTLOutOfRangeException(String msg, Throwable ex) {
        super(msg, ex);
    }

    public FTLOutOfRangeException(String msg) {
        super(msg);
    }

    public FTLOutOfRangeException(Throwable ex) {
        super(ex);
    }

}
