/*
 * Sends messages through a native publisher handle, one message, a batch, or one message to an
 * inbox. Each path passes both the Message objects and their native peers. When the publisher was
 * created to own messages on send, every sent message has destroy(false, true, false) called on it
 * after the native send returns.
 */
package com.tibco.ftl.jni;

import com.tibco.ftl.FTLException;
import com.tibco.ftl.Inbox;
import com.tibco.ftl.Message;
import com.tibco.ftl.Publisher;

public class NativePublisher implements Publisher {
	
	protected long pub;
  protected boolean ownMessagesOnSend;
	
	protected NativePublisher(long peer, boolean ownMsgOnSend) {
		this.pub = peer;
    this.ownMessagesOnSend = ownMsgOnSend;
	}

	@Override
	public void close() throws FTLException {
		reallyClose(this.pub);
	}

	@Override
	public void send(Message message) throws FTLException {
    final NativeMessage nativeMessage = (NativeMessage)message;
		nativeSend(message, nativeMessage.msg, this.pub);

		if (this.ownMessagesOnSend) {
      // the publisher takes ownership of sent messages
      nativeMessage.destroy( /* freeNative */ false, true, false);
    }
	}
	
	@Override
	public void send( Message[] msgs, int count ) throws FTLException {
		// Collects the native peers of the first count messages. Entries past count are neither
		// sent nor destroyed.
		final long[] msgPeersIn = NativeMessage.getPeerArray( msgs, count);

		nativeSend(msgs, msgPeersIn, count, this.pub);

		// Runs only after nativeSend returns. If the send throws, none of the messages is
		// destroyed.
		if ( this.ownMessagesOnSend ) {
			for ( int i = 0; i < count; i++ ) {
				NativeMessage m = (NativeMessage)msgs[i];
				m.destroy( /* freeNative */ false, true, false );
			}
		}
	}

	@Override
  public void send( Message[] msgs ) throws FTLException {
		// Sends the whole array, so a null entry cannot be skipped by shortening count.
		this.send(msgs, msgs.length );
	}

	@Override
	public void sendToInbox(Inbox inbox, Message msg) throws FTLException {
    
    NativeMessage nativeMessage = (NativeMessage)msg;
		// The inbox argument must be a NativeInbox, because its handle is read directly.
		nativeSendToInbox(msg, nativeMessage.msg, ((NativeInbox)inbox).getPeer(), this.pub);
		if (this.ownMessagesOnSend) {
      // the publisher takes ownership of sent messages
      nativeMessage.destroy( /* freeNative */ false, true, false);
    }
	}
	
	public long getPeer() {
		return this.pub;
	}
  
  /*
   * JNI Methods
   */
  private native void reallyClose(long peer) throws FTLException;
	private native void nativeSend(Message message, long msgPeer, long pubPeer) throws FTLException;
	private native void nativeSend(Message[] messages, long[] peers, long count, long pubPeer) throws FTLException;
	private native void nativeSendToInbox(Message msg, long peer, long inbox, long pub) throws FTLException;
}
