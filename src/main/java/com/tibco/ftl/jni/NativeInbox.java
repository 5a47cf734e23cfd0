package com.tibco.ftl.jni;

import com.tibco.ftl.FTLException;
import com.tibco.ftl.Inbox;

public class NativeInbox implements Inbox {
  
  protected long peer;
  
  public NativeInbox(long peer) {
    this.peer = peer;
  }
  
  @Override
  public void destroy() {     
    destroy( /* automatic */ true);
  }
  
  /**
   * Only an automatic destroy releases the native inbox; destroy(false) only drops the handle. The
   * peer is zeroed in either case, so a second destroy releases nothing and isValid reports false.
   */
  public void destroy(boolean automatic) {
    if ( automatic && this.peer != 0 ) {
      reallyDestroy(this.peer);
    }
    this.peer = 0;
  }

  @Override
  public Inbox copy() throws FTLException {
    // A zero peer from the native copy yields null.
    long copyPeer = reallyCopy(this.peer);
    
    if (copyPeer != 0)
      return new NativeInbox(copyPeer);
    else
      return null;
  }
  
  public boolean isValid() {
    return this.peer != 0;
  }

  public long getPeer() {
    return this.peer;
  }
  
  /*
   * JNI Methods
   */
  private native long reallyCopy(long inboxPeer);
  private native void reallyDestroy(long peer);
  
}
