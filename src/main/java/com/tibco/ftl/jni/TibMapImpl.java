/*
 * Wraps a native map handle created by NativeRealm.createMap. Each operation comes in two forms:
 * one passes the key and map handle, the other also passes a NativeTibLock's handle to the
 * lock-taking native overload. Values are stored as native message handles and read back as
 * Message objects through NativeMessage.requestMessage. A 0 handle from a native get or iterator
 * call becomes null. Iterators are wrapped in TibMapIteratorImpl.
 */
package com.tibco.ftl.jni;

import com.tibco.ftl.FTLException;
import com.tibco.ftl.Message;
import com.tibco.ftl.TibLock;
import com.tibco.ftl.TibMap;
import com.tibco.ftl.TibMapIterator;
import com.tibco.ftl.TibProperties;

public class TibMapImpl implements TibMap
{

    protected long peer;
    protected String endpointName;
    protected String mapName;
    protected TibProperties props;

    public TibMapImpl(long peer) throws FTLException
    {
	this.peer = peer;
    }

    @Override
    public void close() throws FTLException
    {
	nativeTibMapClose(peer);
    }

    public long getPeer()
    {
	return peer;
    }

    @Override
    public void set(String key, Message value) throws FTLException
    {
	// Only NativeMessage values are accepted; the native handle is read from the msg field, so a
	// null value raises NullPointerException.
	NativeMessage nativeMessage = (NativeMessage) value;
	nativetibMapSet(key, nativeMessage.msg, peer);
    }

    @Override
    public void set(String key, Message value, TibLock lock) throws FTLException
    {
	// The lock must be a NativeTibLock; its handle is passed before the map handle.
	NativeTibLock nativeLock = (NativeTibLock) lock;
	NativeMessage nativeMessage = (NativeMessage) value;
	nativetibMapSet(key, nativeMessage.msg, nativeLock.getPeer(), peer);
    }

    @Override
    public Message get(String key) throws FTLException
    {
	long msgPeer;
	Message value = null;

	msgPeer = nativetibMapGet(key, peer);
	// A 0 handle means no value came back for the key, so null is returned.
	if (msgPeer != 0)
	{
	    value = NativeMessage.requestMessage(msgPeer);
	}

	return value;
    }

    @Override
    public Message get(String key, TibLock lock) throws FTLException
    {
	NativeTibLock nativeLock = (NativeTibLock) lock;
	long msgPeer;
	Message value = null;

	// Argument order is key, lock handle, then map handle, matching the locked set and remove
	// calls.
	msgPeer = nativetibMapGet(key, nativeLock.getPeer(), peer);

	if (msgPeer != 0)
	{
	    value = NativeMessage.requestMessage(msgPeer);
	}

	return value;
    }

    @Override
    public void remove(String key) throws FTLException
    {
	nativetibMapRemove(key, peer);
    }

    @Override
    public void remove(String key, TibLock lock) throws FTLException
    {
	NativeTibLock nativeLock = (NativeTibLock) lock;

	// Same as the unlocked remove, with the lock handle passed before the map handle.
	nativetibMapRemove(key, nativeLock.getPeer(), peer);
    }

    @Override
    public TibMapIterator createIterator(TibProperties props) throws FTLException
    {
	long iteratorPeer;
	TibMapIterator iterator = null;

	// A 0 iterator handle yields null rather than an exception.
	iteratorPeer = createNativeTibMapIterator(props, this.peer);

	if (iteratorPeer != 0)
	{
	    iterator = new TibMapIteratorImpl(iteratorPeer);
	}

	return iterator;
    }

    @Override
    public TibMapIterator createIterator(TibLock lock, TibProperties props) throws FTLException
    {

	NativeTibLock nativeLock = (NativeTibLock) lock;

	long iteratorPeer;
	TibMapIterator iterator = null;

	// Argument order here is properties, map handle, then lock handle, unlike the locked get, set
	// and remove.
	iteratorPeer = createNativeTibMapIterator(props, this.peer, nativeLock.getPeer());

	if (iteratorPeer != 0)
	{
	    iterator = new TibMapIteratorImpl(iteratorPeer);
	}

	return iterator;
    }

    private native void nativetibMapSet(String key, long msg, long peer) throws FTLException;

    private native void nativetibMapSet(String key, long msg, long lock, long peer) throws FTLException;

    private native long nativetibMapGet(String key, long peer) throws FTLException;

    private native long nativetibMapGet(String key, long lock, long peer) throws FTLException;

    private native void nativetibMapRemove(String key, long peer) throws FTLException;

    private native void nativetibMapRemove(String key, long lock, long peer) throws FTLException;

    private native void nativeTibMapClose(long peer) throws FTLException;

    private native long createNativeTibMapIterator(TibProperties props, long map) throws FTLException;

    private native long createNativeTibMapIterator(TibProperties props, long map, long lock) throws FTLException;

}
