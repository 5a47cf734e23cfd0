/*
 * Wraps a native map iterator handle made by TibMapImpl.createIterator. next advances and returns
 * the native result, currentKey and currentValue read the entry at the current position, and
 * destroy frees the native iterator. Every call forwards the same stored handle.
 */
package com.tibco.ftl.jni;

import com.tibco.ftl.FTLException;
import com.tibco.ftl.Message;
import com.tibco.ftl.TibMapIterator;

public class TibMapIteratorImpl implements TibMapIterator {

	protected long peer;

	public TibMapIteratorImpl(long peer) {
		this.peer = peer;
	}

	@Override
	public boolean next() throws FTLException {
		return nativeTibMapIteratorNext(peer);
	}

	@Override
	public String currentKey() throws FTLException {
		return nativeTibMapIteratorCurrentKey(peer);
	}

	@Override
	public Message currentValue() throws FTLException {
		Message message = null;
		long nativeMessage = nativeTibMapIteratorCurrentValue(peer);
		// A 0 handle means no current value, so null is returned instead of a wrapper.
		if (nativeMessage != 0) {
			message = NativeMessage.requestMessage(nativeMessage);
		}
		return message;
	}

	@Override
	public void destroy() throws FTLException {
		nativeTibMapIteratorDestroy(peer);
	}

	private native boolean nativeTibMapIteratorNext(long peer) throws FTLException;

	private native String nativeTibMapIteratorCurrentKey(long peer) throws FTLException;

	private native long nativeTibMapIteratorCurrentValue(long peer) throws FTLException;

	private native void nativeTibMapIteratorDestroy(long peer) throws FTLException;
}
