package com.tibco.ftl;

/*
* Operation of request do not block the caller. Operations 'steal' and 'destroy'
* will block the caller until server return the results.
* This interface is NOT thread-safe.
* */
public interface TibLock {

    /* Request lock. Non-blocking API.
     * Locking operation MUST be performed before performing update to the specified
     * key.
     * */
    public boolean request() throws FTLException;

    /* Get blocked. create lock if not exists
     * Steal the lock held by anyone or return an error */
    public void steal() throws FTLException;

    /* Unlock the specified key. Non-blocking API.
     * */
    public void returnLock() throws FTLException;

    /* Get blocked. remove the lock entry if there is one
     * Destroy the lock entry in the specified map or return an error */
    public void destroy() throws FTLException;

}
