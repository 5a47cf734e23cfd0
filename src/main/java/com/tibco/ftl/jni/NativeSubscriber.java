/*
 * Wraps a native subscriber handle that NativeRealm.createSubscriber creates and then configures.
 * close and getInbox forward the stored handle to native code. durable and ownMsg are plain Java
 * flags set after construction, while isDurable asks native code each time it is called.
 */
package com.tibco.ftl.jni;

import com.tibco.ftl.FTLException;
import com.tibco.ftl.Inbox;
import com.tibco.ftl.Subscriber;

public class NativeSubscriber implements Subscriber {
    protected long sub;
    /**
     * Cached copy of isDurable, written by the realm right after construction; false until then.
     */
    protected boolean durable;
    /**
     * True when the subscriber was created with the release-messages-to-callback property set to
     * true.
     */
    protected boolean ownMsg;

    protected NativeSubscriber(long peer) {
	sub = peer;
	durable = false;
    }

    public void close() throws FTLException {
	reallyClose(sub);
    }
    
    public Inbox getInbox()
    {
	long nativeInboxObj;
	Inbox inboxObj = null;

	nativeInboxObj = getNativeInbox(sub);

	// The test is > 0 rather than != 0, so a handle of 0 or any negative value yields a null
	// inbox.
	if(nativeInboxObj > 0)
	{
	    inboxObj = new NativeInbox(nativeInboxObj);
	}
	
	return inboxObj;
    }

    private native void reallyClose(long sub);
    
    private native long getNativeInbox(long sub);
    private native boolean isDurableSub(long sub);

    public boolean isValid() {
	if (sub == 0) {
	    return false;
	} else {
	    return true;
	}
    }

    /**
     * Get the peer.
     * 
     * @return the peer value
     */
    public long getPeer() {
	return sub;
    }

    public boolean getDurable() {
	return durable;
    }

    public void setDurable(boolean durable) {
	this.durable = durable;
    }

    public void setOwnMsg(boolean ownMsg) {
	this.ownMsg = ownMsg;
    }

    public boolean getOwnMsg() {
	return ownMsg;
    }

    public boolean isDurable() {
	return isDurableSub(sub);
    }
}
