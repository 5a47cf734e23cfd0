/*
 * Wraps a native lock handle and the lock's name, created by NativeRealm.createLock. request,
 * steal, returnLock and destroy each forward the handle to a native call. TibMapImpl uses getPeer
 * to pass this handle to its lock-taking native map operations.
 */
package com.tibco.ftl.jni;

import com.tibco.ftl.FTLException;
import com.tibco.ftl.TibLock;

public class NativeTibLock implements TibLock
{
    protected long lock;
    protected String lockName;
    protected String endpointName;
    
    protected NativeTibLock(long peer, String name)
    {
        lock = peer;
        lockName = name;
    }
    
    public long getPeer()
    {
        return lock;
    }
    
    public boolean request() 
            throws FTLException 
    {
	// The result comes straight from native code, and failures surface as FTLException.
	return nativeRequestLock(getPeer());
    }
    
    public void steal() 
            throws FTLException 
    {
	nativeStealLock(getPeer());
    }
    
    public void returnLock() 
            throws FTLException 
    {
	nativeReturnLock(getPeer());
    }
    
    public void destroy() 
            throws FTLException 
    {
	nativeDestroy(getPeer());
    }
    
    private native boolean nativeRequestLock(long nativeTibLockObj) 
	    throws FTLException;
    
    private native void nativeStealLock(long nativeTibLockObj) 
	    throws FTLException;
    
    private native void nativeReturnLock(long nativeTibLockObj) 
	    throws FTLException;
    
    private native void nativeDestroy(long nativeTibLockObj) 
	    throws FTLException;
}
