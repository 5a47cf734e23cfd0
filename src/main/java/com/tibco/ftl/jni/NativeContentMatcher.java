/*
 * Holds the native content-matcher handle for a ContentMatcher. destroy releases it once and then
 * zeroes the handle, so isValid reports false and getPeer returns zero.
 */
package com.tibco.ftl.jni;

import com.tibco.ftl.ContentMatcher;
import com.tibco.ftl.exceptions.FTLInvalidArgumentException;

public class NativeContentMatcher implements ContentMatcher {
  
  //
  // Peer.
  //
  protected long cm = 0;
  
  protected NativeContentMatcher(long peer) {
    this.cm = peer;
  }
  
  @Override
  public void destroy() {
    
    // A second destroy throws instead of releasing the handle again.
    if (this.cm == 0) {
      throw new FTLInvalidArgumentException("CM was already destroyed.");
    }
    
    reallyDestroy(this.cm);
    this.cm = 0;
  }
  
  public boolean isValid() {
    return this.cm != 0;
  }
  
  public long getPeer() {
    return this.cm;
  }
  
  private native void reallyDestroy(long cmPeer);

}
