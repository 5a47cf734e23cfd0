/*
 * Walks the fields of one NativeMessage through a native iterator handle, exposing them as
 * MessageFieldRef values.
 */
package com.tibco.ftl.jni;

import com.tibco.ftl.MessageFieldRef;
import com.tibco.ftl.MessageIterator;
import com.tibco.ftl.exceptions.FTLInvalidArgumentException;

import java.util.Iterator;
import java.util.NoSuchElementException;

public class NativeMessageIterator implements Iterator<MessageFieldRef>, MessageIterator {
  
  protected     long              peer     = 0l;
  /**
   * One reference object is reused by every next call, so a previously returned reference changes
   * to the newest field.
   */
  NativeMessageFieldRef fieldRef = null;
  // For keeping track of iterators assigned to a single message.
  NativeMessage         msgObj   = null;
  /**
   * Links this iterator to other iterators that belong to the same message.
   */
  NativeMessageIterator next     = null;

  protected NativeMessageIterator(NativeMessage msgObj) {
    this.msgObj = msgObj;
    peer = nativeCreate(msgObj.msg);
    fieldRef = new NativeMessageFieldRef(null, 0);
  }
  
  // Destroys the native iterator without going through the owning message.
  void destroyDirectly() {
    reallyDestroy(peer);
    peer = 0;
  }

  @Override
  public void destroy() {
    // Destruction goes through the owning message's removeIterator rather than freeing the handle
    // here.
    msgObj.removeIterator(this);
  }
  
  @Override
  public boolean hasNext() {
    return nativeHasNext(peer);
  }

  @Override
  public MessageFieldRef next() {
    
    // Iterator.next() reports exhaustion with NoSuchElementException.
    try {
        // Native code signals exhaustion with FTLInvalidArgumentException, which is converted to
        // the NoSuchElementException that the Iterator contract requires.
        fieldRef.peer = nativeGetNext(peer);
    } catch (FTLInvalidArgumentException e) {
        throw new NoSuchElementException();
    }

    // Reloads the name from native code for the newly assigned field handle.
    fieldRef.refreshFieldName();
    return fieldRef;
  }
  
  @Override
  public void remove() {
    throw new UnsupportedOperationException();
  }
  
  /*
   * JNI Methods
   */
  private native long nativeCreate(long peer);
  private native boolean nativeHasNext(long peer);
  private native long nativeGetNext(long peer);
  private native void reallyDestroy(long peer);

}
