/*
 * Wraps a native property set. The public constructor creates a new native set, while the private
 * one wraps the realm's properties for getRealmProperties. Each typed getter and setter passes the
 * key and the stored handle to a matching native call. destroy frees the native set and zeroes the
 * handle, so isValid then returns false and NativeRealm.createSubscriber rejects the object.
 */
package com.tibco.ftl.jni;

import com.tibco.ftl.FTLException;
import com.tibco.ftl.Message;
import com.tibco.ftl.TibProperties;
import com.tibco.ftl.exceptions.FTLInvalidArgumentException;

public class NativeTibProperties implements TibProperties
{
    protected long tibprops;
    
    /**
     * Reachable only through getRealmProperties, which wraps an existing native handle instead of
     * creating a new one.
     */
    private NativeTibProperties(long peer)
    {
        tibprops = peer;
    }
    
    public NativeTibProperties() throws FTLException
    {
    	tibprops = nativeCreateTibProperties();
    }
    
    static NativeTibProperties getRealmProperties(NativeRealm realm) throws FTLException
    {
        // Works from the realm's handle alone, which is why the native call is static.
        long peer = nativeGetRealmProperties(realm.getPeer());
        
        return new NativeTibProperties(peer);
    }
    
    public void destroy()
    {
        // A second destroy throws FTLInvalidArgumentException instead of passing handle 0 to
        // native code.
        if (tibprops == 0) {
            throw new FTLInvalidArgumentException(
                    "Properties were already destroyed.");
        }
        
        reallyDestroy(tibprops);
        // Zeroing the handle makes isValid return false and arms the guard above.
        tibprops = 0;
    }
    
    public boolean isValid() 
    {
    	if (tibprops == 0)
    	    return false; 
    	else
    	    return true;
    }
    
    public boolean getBoolean(String key) throws FTLException
    {
        return nativeGetBoolean(key, tibprops);
    }

    public void set(String key, boolean value) throws FTLException
    {
        nativeSetBoolean(key, value, tibprops);
    }

    public String getString(String key) throws FTLException
    {
        return nativeGetString(key, tibprops);
    }
    
    public Message getMessage(String key) throws FTLException
    {
    	long peer;
    	
    	peer = nativeGetMessage(key, tibprops);
    	// The native handle is passed unchanged to NativeMessage.requestMessage, which builds the
    	// returned wrapper.
    	return NativeMessage.requestMessage(peer);
    }
    
    public void set(String key, String value) throws FTLException
    {
        nativeSetString(key, value, tibprops);
    }
    
    public void set(String key, Message message) throws FTLException
    {
        // Only NativeMessage instances pass the cast, while null passes it without error. A null
        // message is sent to native code as handle 0L.
        NativeMessage nativeMessage = (NativeMessage)message;
        if(message != null)
        {
            nativeSetMessage(key, nativeMessage.msg, tibprops);
        }
        else
        {
            nativeSetMessage(key, 0L, tibprops);
        }
    }
    
    public int getInt(String key) throws FTLException
    {
        return nativeGetInt(key, tibprops);
    }

    public void set(String key, int intVal) throws FTLException
    {
        nativeSetInt(key, intVal, tibprops);
    }
    
    public long getLong(String key) throws FTLException
    {
        return nativeGetLong(key, tibprops);
    }

    public void set(String key, long longVal) throws FTLException
    {
        nativeSetLong(key, longVal, tibprops);
    }
    
    public double getDouble(String key) throws FTLException
    {
        return nativeGetDouble(key, tibprops);
    }

    public void set(String key, double doubleVal) throws FTLException
    {
        nativeSetDouble(key, doubleVal, tibprops);
    }

    
    public long getPeer()
    {
        return tibprops;
    }
    
    public boolean remove(String key) 
    	throws FTLException
    {
    	// Returns native code's boolean result for the removal.
    	return nativeRemove(key, tibprops);
    }
    
    
    public boolean exists(String key)
    {
    	// Declares no FTLException, so NativeRealm calls it to test keys before reading them with
    	// getBoolean.
    	return nativeExists(key, tibprops);
    }
    
    private native long nativeCreateTibProperties()
	    throws FTLException;
    
    private native void reallyDestroy(long tibprops);
    
    private static native long nativeGetRealmProperties(long realm) 
	    throws FTLException;
    
    private native boolean nativeGetBoolean(String key, long tibprops) 
	    throws FTLException;
    
    private native void nativeSetBoolean(String key, boolean value, long tibprops) 
	    throws FTLException;
    
    private native String nativeGetString(String key, long tibprops) 
	    throws FTLException;
    
    private native long nativeGetMessage(String key, long tibprops) 
	    throws FTLException;
    
    private native void nativeSetString(String key, String value, long tibprops) 
    	    throws FTLException;
    
    private native void nativeSetMessage(String key, long value, long tibprops) 
    	    throws FTLException;
    
    private native int nativeGetInt(String key, long tibprops) 
    	    throws FTLException;
    
    private native void nativeSetInt(String key, int value, long tibprops) 
    	    throws FTLException;
    
    private native long nativeGetLong(String key, long tibprops) 
    	    throws FTLException;
    
    private native void nativeSetLong(String key, long value, long tibprops) 
    	    throws FTLException;
    
    private native double nativeGetDouble(String key, long tibprops) 
    	    throws FTLException;
    
    private native void nativeSetDouble(String key, double value, long tibprops) 
    	    throws FTLException;
    
    private native boolean nativeRemove(String key, long tibprops) 
    	    throws FTLException;
    
    private native boolean nativeExists(String key, long tibprops);
}
