package com.tibco.ftl.jni;

import com.tibco.ftl.Message;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.LongBuffer;
import java.util.ArrayList;

/**
 * A per-thread pool of message objects whose peers live in native code.
 * Each thread also keeps preallocated buffers for passing message peers to and
 * from native code.
 */
public class NativeMessagePool {

  /**
   * Pooling is on unless TIB_MEM_DEBUG_CONF contains the item no-track. Items are trimmed and case
   * is ignored, so "a, No-Track" turns pooling off.
   */
  static private boolean POOL_MESSAGES = true;
  static {
    String trackMem = System.getenv("TIB_MEM_DEBUG_CONF");
    if (trackMem != null) {
      String[] items = trackMem.split(",");
      for (String item : items) {
        if ("no-track".equals(item == null ? null : item.trim().toLowerCase())) {
          POOL_MESSAGES = false;
          break;
        }
      }
    }
  }

  private ThreadLocalMTLInfo tlInfo;

  class MessageTLInfo {
    /**
     * Maximum number of messages per dispatched batch.
     */
    public static final int MAX_MESSAGES   = 100;
    /**
     * Max message pool size per thread.
     */
    public static final int MAX_POOL_SIZE  = 250;

    public          long                msgPoolCount = 0;

    /**
     * Preallocated array list of messages for each thread.
     */
    public          ArrayList<Message> list         = new ArrayList<Message>(MAX_MESSAGES);
    public          ByteBuffer         bytes;
    public          byte[]             rawBytes;
    public          LongBuffer         longs;
    public          long[]             array;
    public          NativeMessage      head;

    public MessageTLInfo() {
      // 8 bytes for the count plus 100 peers of 8 bytes each makes 808 bytes, the same size as the
      // direct buffer in NativeEventQueue.
      bytes = ByteBuffer.allocate(8 + MAX_MESSAGES * 8);
      // This must come before asLongBuffer(), which keeps the byte order in effect when it is
      // created. Native order lets longs packed by native code read back correctly.
      bytes.order(ByteOrder.nativeOrder());
      rawBytes = bytes.array();
      longs = bytes.asLongBuffer();
      array = new long[1];
    }
  }

  class ThreadLocalMTLInfo extends ThreadLocal<MessageTLInfo> {

    @Override
    public MessageTLInfo initialValue() {
      return new MessageTLInfo();
    }

    public MessageTLInfo getInfo() {
      return super.get();
    }
  }

  public NativeMessagePool() {
    this.tlInfo = new ThreadLocalMTLInfo();
  }

  public void offer(NativeMessage message) {
    MessageTLInfo info = tlInfo.getInfo();
    // With pooling off, or once this thread already pools 250 messages, the message is not kept.
    // Its nextMsg is cleared so it holds no chain.
    if (POOL_MESSAGES && info.msgPoolCount < MessageTLInfo.MAX_POOL_SIZE) {
      message.nextMsg = info.head;
      info.head = message;
      ++info.msgPoolCount;
    } else {
      message.nextMsg = null;
    }
  }

  /**
   * Returns null when this thread's pool is empty.
   */
  public NativeMessage poll() {
    MessageTLInfo info = tlInfo.getInfo();
    NativeMessage msg = info.head;
    if (msg != null) {
      info.head = msg.nextMsg;
      --info.msgPoolCount;
      msg.nextMsg = null;
    }
    return msg;
  }

  public long[] getPeerArray(Message[] toSend, int count) {
    MessageTLInfo info = tlInfo.getInfo();

    // The array is grown as necessary.
    if (info.array.length < count) {
      // The array grows in steps: a count under 10 gets 10, under 100 gets 100, otherwise exactly
      // count. For example, a count of 37 gets 100. The array never shrinks.
      if (count < 10) {
        info.array = new long[10];
      } else if (count < 100) {
        info.array = new long[100];
      } else {
        info.array = new long[count];
      }
    }

    // The returned array is shared per thread and may be longer than count. Only the first count
    // entries are valid, and the next call on this thread overwrites them.
    long[] output = info.array;
    for ( int i = 0; i < count; i++ ) {
      Message m = toSend[i];
      if ( m != null ) {
        NativeMessage nm = (NativeMessage)m;
        output[i] = nm.msg;
      } else {
        throw new IllegalArgumentException("Send array cannot contain a null message.");
      }
    }

    return output;
  }

  public ArrayList<Message> getList() {
    return tlInfo.getInfo().list;
  }

  public ArrayList<Message> getMessageList(ByteBuffer bb) {

    // A null buffer yields null, not an empty list.
    if ( bb == null ) {
      return null;
    }

    // Don't go reallocating ArrayLists.  It is better to just pass
    // this one back in all the time.
    MessageTLInfo info = tlInfo.getInfo();
    ArrayList<Message> list = info.list;

    // Reset the buffers before reading the packed peers.
    ((Buffer) info.bytes).rewind();
    ((Buffer) info.longs).rewind();

    ((Buffer) bb).rewind();
    int numBytesInBuffer = bb.remaining();
    byte[] bytes = info.rawBytes;
    // The incoming buffer may hold at most 808 bytes; more makes get() throw
    // IndexOutOfBoundsException.
    bb.get(bytes, 0, numBytesInBuffer);

    // The first long is the message count, followed by the message peers.
    int messageCount = (int)info.longs.get();

    // Use a fresh list if the shared one is still in use.
    if (list.size() > 0) {
      list = new ArrayList<Message>(messageCount);
    }

    // Each peer first reuses a message from this thread's pool, reinitialized with that peer. A
    // new NativeMessage is made only when the pool is empty.
    for (int i = 0; i < messageCount; i++) {
      long peer = info.longs.get();
      NativeMessage message = info.head;
      if (message != null) {
        info.head = message.nextMsg;
        --info.msgPoolCount;
        message.nextMsg = null;
        message.init(peer);
        list.add(message);
      } else {
        list.add(new NativeMessage(peer));
      }
    }

    return list;
  }
}
