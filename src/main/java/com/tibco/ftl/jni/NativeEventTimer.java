/*
 * Wraps a native timer handle; NativeEventQueue.createTimer fills in peer after the native timer
 * starts.
 */
package com.tibco.ftl.jni;

import com.tibco.ftl.EventTimer;

public class NativeEventTimer implements EventTimer {
  
  protected long peer = 0;
  
  protected NativeEventTimer(long peer) {
    this.peer = peer;
  }

  public long getPeer() {
    return this.peer;
  }
  
}
