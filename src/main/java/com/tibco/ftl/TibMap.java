package com.tibco.ftl;

/**
 * Each key operation comes in a plain form and a form taking a TibLock. TibLock says request()
 * must precede any update to a key, so guarded sets and removes belong in the lock overloads,
 * called after request() on that lock.
 */
public interface TibMap {

    //get blocked waiting response from server 
    public void close() throws FTLException;

    /* Get the value of a key. Non-blocking call. The client maintain the key->value in replica.
     * If the key can be found in replica, this operation returns a message. Otherwise, it will
     * return null.
     * */
    public Message get(String key) throws FTLException;

    /* Get blocked. The client maintain the key->value in replica. If the key can
     * be found in replica, this operation returns its message. Otherwise, it will also
     * fetch the value from the source server. If the key cannot be found in the
     * datastore, it results an error.
     * */
    public Message get(String key, TibLock lock) throws FTLException;

    /* Set the value of a key. Non-blocking call. On success, this operation
     * needs to distribute the change to all the replicas.*/
    public void set(String key, Message msg) throws FTLException;

    /* Set the value of a key. Blocking call.
     * */
    public void set(String key, Message msg, TibLock lock) throws FTLException;

    /* remove a key. Get blocked, waiting response from the server. */
    public void remove(String key) throws FTLException;

    /* remove a key. Get blocked, waiting response from the server. */
    public void remove(String key, TibLock lock) throws FTLException;

    /* Create TibMapIterator.
     * TibMapIterator can be used to iterate this TibMap. During the iteration, the
     * expired entries will be ignored. */
    public TibMapIterator createIterator(TibProperties props) throws FTLException;

    /* Create TibMapIterator. get blocked. */
    public TibMapIterator createIterator(TibLock lock, TibProperties props) throws FTLException;

}
