package com.tibco.ftl;

/**
 * Advance with next(); release the iterator with destroy() when done.
 */
public interface TibMapIterator {

    /* Move the iterator to next map entry. */
    public boolean next() throws FTLException;

    public Message currentValue() throws FTLException;

    public String currentKey() throws FTLException;

    public void destroy() throws FTLException;

}
