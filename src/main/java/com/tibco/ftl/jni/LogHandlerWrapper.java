package com.tibco.ftl.jni;

import com.tibco.ftl.LogHandler;
import com.tibco.ftl.TibDateTime;

//
// Wrapper class that serves as an interface between the API and the C code,
// since the useful things we really want to pass are TibDateTime and String.
//
class LogHandlerWrapper {

  protected LogHandler handler = null;
  
  public LogHandlerWrapper(LogHandler handler) {    
    this.handler = handler;
  }
  
  /**
   * Called with a time as seconds plus nanoseconds; a new TibDateTime is built for every log call
   * before it reaches the handler.
   */
  public void log(long sec, long ns, String msg) {
    TibDateTime dt = new TibDateTime();
    
    dt.set(sec, ns);
    handler.log(dt, msg);
  }
}
