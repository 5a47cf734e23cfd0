package com.tibco.ftl.jni;

import com.tibco.ftl.Inbox;
import com.tibco.ftl.InboxSubscriber;

public class NativeInboxSubscriber extends NativeSubscriber implements InboxSubscriber {
  
  protected NativeInboxSubscriber(long peer) {
    super(peer);
  }

  @Override
  public Inbox getInbox() {
    
    long inboxPeer = getNativeInbox(this.sub);
    
    // Only a positive handle yields a NativeInbox. Zero or a negative handle yields null.
    if (inboxPeer > 0)
      return new NativeInbox(inboxPeer);
    else
      return null;
  }
  
  /*
   * JNI Methods
   */
  private native long getNativeInbox(long subPeer);
  
}
