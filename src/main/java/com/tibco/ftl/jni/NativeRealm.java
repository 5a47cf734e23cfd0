/*
 * Wraps a native realm handle and serves as the factory for the other JNI wrappers in this
 * package. Each create method passes its arguments and the stored realm handle to a native call. A
 * nonzero returned handle is wrapped in the matching Java class; a 0 handle makes the method
 * return null instead of throwing. createSubscriber is the only factory that edits properties
 * before the native call, and it also records durability and message ownership on the new
 * subscriber. close destroys the native realm first and then the NativeFTL attached through
 * setFTL, if one was set.
 */
package com.tibco.ftl.jni;

import com.tibco.ftl.ContentMatcher;
import com.tibco.ftl.EventQueue;
import com.tibco.ftl.FTL;
import com.tibco.ftl.FTLException;
import com.tibco.ftl.InboxSubscriber;
import com.tibco.ftl.Message;
import com.tibco.ftl.MessageFieldRef;
import com.tibco.ftl.NotificationHandler;
import com.tibco.ftl.Publisher;
import com.tibco.ftl.Realm;
import com.tibco.ftl.Subscriber;
import com.tibco.ftl.TibLock;
import com.tibco.ftl.TibMap;
import com.tibco.ftl.TibProperties;
import com.tibco.ftl.exceptions.FTLInvalidArgumentException;

public class NativeRealm implements Realm
{
    /**
     * Native realm handle, set once by the constructor and passed to every realm-level native
     * call; 0 means no realm, as isValid reports.
     */
    protected long realm;
    protected long notificationHandlerRef; 
    /**
     * NativeFTL attached through setFTL; close destroys it after the realm and then clears it, and
     * it stays null if none was attached.
     */
    protected NativeFTL ftl;
    
    /**
     * Internal key that createSubscriber sets to true whenever explicit acknowledgement is absent
     * or false; it reaches native subscriber creation along with the caller's other properties.
     */
    private static final String PROPERTY_IGNORE_AUTO_ACK = "com.tibco.ftl.client.subscriber.ignore.autoack";

    public NativeRealm(long peer)
    {
	realm = peer;
    }
    

    public ContentMatcher createContentMatcher(String filter)
    {

        ContentMatcher cm = null;
        long peer;

        // The native call gets the filter together with the realm handle; a 0 result means no
        // matcher was created, and the method then returns null.
        peer = createNativeCM(filter, realm);

        if (peer != 0) {
            cm = new NativeContentMatcher(peer);
        }

        return cm;
    }

    public EventQueue createEventQueue()
    {
        // The null properties argument is passed unchanged to the native queue creation.
        return createEventQueue(null);
    }
    
    public EventQueue createEventQueue(TibProperties props) 
    {
    	EventQueue eventQueue = null;
    	long nativeEventQueue;
    	
    	nativeEventQueue = createNativeEventQueue(props, realm);
    	
    	if(nativeEventQueue != 0)
    	{
    	    eventQueue = new NativeEventQueue(nativeEventQueue);
    	}
    	
    	return eventQueue;
    }
    
    public MessageFieldRef createMessageFieldRef(String name)
    {

        MessageFieldRef fref = null;
        long peer;

        // Unlike the other factories, this native call does not take the realm handle; the Java
        // wrapper keeps the name next to the native handle.
        peer = createNativeFieldRef(name);

        if (peer != 0) {
            fref = new NativeMessageFieldRef(name, peer);
        }

        return fref;
    }

    
    public Message createMessage(String name)
    {

        Message msg = null;
        long peer;

        peer = createNativeMessage(name, realm);

        if (peer != 0) {
            // Message wrappers are obtained through NativeMessage.requestMessage rather than a
            // constructor.
            msg = NativeMessage.requestMessage(peer);
        }

        return msg;
    }

    public Message createMessage(byte[] bytes, int bytesLen)
    {
        Message msg = null;
        long peer;

        // The array and its length go to native code separately, so bytesLen sets how many bytes
        // are used.
        peer = createNativeMessageFromBytes(bytes, bytesLen, realm);

        if (peer != 0) {
            msg = NativeMessage.requestMessage(peer);
        }

        return msg;
    }

  
    public Publisher createPublisher(String eptName) 
	    throws FTLException
    {
	return createPublisher(eptName, null);
    }
    
    
    public Publisher createPublisher(String eptName, TibProperties opt) 
	    throws FTLException
    {
	boolean release = false;
	Publisher pubObj = null;
	long nativePublisherObj;


	nativePublisherObj = createNativePublisher(eptName, opt, realm);
	
	// The release flag is read on the Java side after creation and handed to NativePublisher; it
	// stays false when opt is null or lacks the key.
	if (opt != null && opt.exists(Publisher.PROPERTY_BOOL_RELEASE_MSGS_TO_SEND)) {
	    release = opt.getBoolean(Publisher.PROPERTY_BOOL_RELEASE_MSGS_TO_SEND);
	} 
	
	if(nativePublisherObj != 0)
	{
	    pubObj = new NativePublisher(nativePublisherObj, release);
	}
	
	return pubObj;
    }

    
    public Subscriber createSubscriber(String eptName, ContentMatcher contentMatcher) 
	    throws FTLException
    {
	return createSubscriber(eptName,contentMatcher, null);
    }
    
    
    public Subscriber createSubscriber(String eptName, ContentMatcher contentMatcher, TibProperties opt) 
	    throws FTLException
    {	
	boolean ownMsg = false;
	NativeSubscriber subObj = null;
	long nativeSubscriberObj;
	boolean shouldDestroy = false;
	TibProperties tmpProps = opt;

	// Only NativeTibProperties and NativeContentMatcher instances are accepted, since other
	// implementations fail the cast with ClassCastException; a destroyed object, whose handle is
	// 0, is rejected before anything native is created.
	if ((opt != null) && (!((NativeTibProperties) opt).isValid())) {
	    throw new FTLInvalidArgumentException("Invalid Properties object.");
	}
	if ((contentMatcher != null) && (!((NativeContentMatcher) contentMatcher).isValid())) {
	    throw new FTLInvalidArgumentException("Invalid ContentMatcher Object");
	}
	// With no caller properties, a temporary set is created so the auto-ack key can still be
	// added; shouldDestroy marks it for the cleanup in the finally block.
	if(opt == null)
	{
	    tmpProps = FTL.createProperties();
	    shouldDestroy = true;
	}
	
	// True when explicit ack is missing or false. For example, opt with explicit ack set to true
	// is left unchanged, while a null opt always gets the key. A caller-supplied opt is written to
	// directly, so the key stays in it after return.
	if(!tmpProps.exists(Subscriber.PROPERTY_BOOL_EXPLICIT_ACK) || 
		(tmpProps.exists(Subscriber.PROPERTY_BOOL_EXPLICIT_ACK) &&
			!tmpProps.getBoolean(Subscriber.PROPERTY_BOOL_EXPLICIT_ACK)))
	{
	    tmpProps.set(PROPERTY_IGNORE_AUTO_ACK, true);
	}

	try {
	    nativeSubscriberObj = createNativeSubscriber(eptName, contentMatcher, tmpProps, realm);

	    // Read from tmpProps, which is the caller's opt when one was given, so a temporary set
	    // always yields false here.
	    if (tmpProps.exists(Subscriber.PROPERTY_BOOL_RELEASE_MSGS_TO_CALLBACK)
		    && tmpProps.getBoolean(Subscriber.PROPERTY_BOOL_RELEASE_MSGS_TO_CALLBACK)) {
		ownMsg = true;
	    } else {
		ownMsg = false;
	    }
	    
	    // A 0 handle leaves subObj null, so null is returned; the temporary properties are still
	    // destroyed.
	    if(nativeSubscriberObj != 0)
	    {
		subObj = new NativeSubscriber(nativeSubscriberObj);
		// Durability is asked of native code once and cached, so later getDurable calls return
		// this cached value without a native call.
		subObj.setDurable(subObj.isDurable());
		subObj.setOwnMsg(ownMsg);
	    }
	} finally {
	    // Destroys only the object created above, never the caller's opt, also when creation throws.
	    if(shouldDestroy)
	    {
		tmpProps.destroy();
	    }
	}
	
	return subObj;
    }
    
    public void unsubscribe(String eptName, String durableName) 
	    throws FTLException
    {
	// Removes a durable subscription by endpoint and durable name through the realm, without
	// needing a Subscriber object.
	unsubscribeNativeSubscriber(eptName, durableName, realm);
    }
    
    public InboxSubscriber createInboxSubscriber(String eptName) 
	    throws FTLException
    {
	return createInboxSubscriber(eptName, null);
    }
    
    public InboxSubscriber createInboxSubscriber(String eptName, TibProperties opt) 
	    throws FTLException
    {
	long nativeInboxSubObj;
	InboxSubscriber inboxObj = null;

	nativeInboxSubObj = createNativeSubscriberOnInbox(eptName, opt, realm);
	
	if(nativeInboxSubObj != 0)
	{
	    inboxObj = new NativeInboxSubscriber(nativeInboxSubObj);
	}
	
	return inboxObj;
    }
    
    public void setNotificationHandler(NotificationHandler handler) 
	    throws FTLException
    {
	addNativeNotificationHandler(handler, realm);
    }
    
    public void close() 
	    throws FTLException
    {
	// The native realm is destroyed before the NativeFTL; ftl is then set to null so a later close
	// skips it.
	reallyDestroy(realm);
	if (null != this.ftl) {
	    this.ftl.destroy();
	    this.ftl = null;
	}
    }
    
    public String getServerUrl()
	    throws FTLException
    {
	return getServerUrl(realm);
    }
    
    public TibProperties getProperties() 
	    throws FTLException
    {
	// Returns a new NativeTibProperties built from the realm's native property handle, obtained
	// through getPeer.
	return NativeTibProperties.getRealmProperties(this);
    }
    
    public TibLock createLock(String name, TibProperties properties) 
	    throws FTLException
    {
	long nativeTibLockObj;
	TibLock tibLockObj = null;
	
	// The argument order here is name, realm, properties; the lock wrapper also keeps the name.
	nativeTibLockObj = createNativeLock(name, realm, properties);
	
	if(nativeTibLockObj != 0)
	{
	    tibLockObj = new NativeTibLock(nativeTibLockObj, name);
	}
	
	return tibLockObj;
    }
    
    public NativeFTL getFTL() {
	return ftl;
    }

    public void setFTL(NativeFTL ftl) {
	this.ftl = ftl;
    }
    
    public boolean isValid() 
    {
	// Any nonzero handle counts as valid.
	if (realm == 0)
	    return false;
	else
	    return true;
    }
    
    /**
     * Get the peer.
     * 
     * @return the peer value
     */
    public long getPeer() {
	return realm;
    }
    
    private native void reallyDestroy(long realm) 
	    throws FTLException;
    
  
    private native void addNativeNotificationHandler(NotificationHandler handler, long realm) 
	    throws FTLException;
    
    private native long createNativeCM(String filter, long realmObj);
    
    private native long createNativeEventQueue(TibProperties props, long realmObj);
    
    private native long createNativeFieldRef(String fieldName);
    
    private native long createNativeMessage(String fmtName, long realmObj);
    
    private native long createNativeMessageFromBytes(byte[] bytes, int len, long realmObj);
    
    private native long createNativePublisher(String eptName, TibProperties opt, long realmObj) 
	    throws FTLException;
    
    private native long createNativeSubscriber(String eptName, ContentMatcher matcher, TibProperties opt, long realmObj) 
    	    throws FTLException;
    
    private native long createNativeSubscriberOnInbox(String eptName, TibProperties opt, long realmObj) 
	    throws FTLException;

    private native void unsubscribeNativeSubscriber(String eptName, String durableName, long realmObj) 
	    throws FTLException;
    
    private native String getServerUrl(long realm);
    
    private native long createNativeTibmap(String name, String type, TibProperties props, long realm) 
	    throws FTLException;

	private native long createNativeLock(String name, long realm, TibProperties props) 
		throws FTLException;

    /*
     * (non-Javadoc)
     *
     * @see com.tibco.ftl.Realm#removeMap(java.lang.String, java.lang.String, com.tibco.ftl.TibProperties)
     */
    @Override
    public void removeMap(String name, String type, TibProperties props) throws FTLException {
        // Native removal needs only the name, type, properties and realm handle; no Java map
        // object is involved.
        nativeRemoveMap(name, type, props, realm);
    }

    private native void nativeRemoveMap(String name, String type, TibProperties props, long realm) throws FTLException;

	public TibMap createMap(String name, String type, TibProperties props) throws FTLException {
		TibMap tibMap = null;
		long peer;

		// Same pattern as the other factories: a nonzero handle becomes a TibMapImpl, and 0 yields
		// null.
		peer = createNativeTibmap(name, type, props, realm);

		if (peer != 0) {
			tibMap = new TibMapImpl(peer);
		}

		return tibMap;
	}
}
