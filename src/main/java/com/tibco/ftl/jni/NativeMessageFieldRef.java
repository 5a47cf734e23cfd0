package com.tibco.ftl.jni;

import com.tibco.ftl.MessageFieldRef;

public class NativeMessageFieldRef implements MessageFieldRef {
  
  protected String fieldName = null;
  protected long	peer   = 0l;
  
  protected NativeMessageFieldRef(String fieldName, long p) {
      this.fieldName = fieldName;
      peer = p;
  }

	@Override
	public void destroy() {
		reallyDestroy(peer);
	}

	@Override
	public String getFieldName() {
		return this.fieldName;
	}

	public long getPeer() {
		return this.peer;
	}
	
	// Should be called only from java code, otherwise java and jni ref may differ!
	void refreshFieldName(){
	  // Re-reads the name from the native ref after its peer has changed, so the cached name
	  // matches the current field.
	  fieldName = getCurrentFieldName(peer); 
	}
	
 /*
   * JNI Methods
   */
	private native void reallyDestroy(long p);
	
	native String getCurrentFieldName(long p);
}
