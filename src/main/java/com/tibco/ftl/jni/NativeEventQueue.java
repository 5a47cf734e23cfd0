package com.tibco.ftl.jni;

import com.tibco.ftl.EventQueue;
import com.tibco.ftl.EventTimer;
import com.tibco.ftl.EventTimerListener;
import com.tibco.ftl.FTLException;
import com.tibco.ftl.InboxSubscriber;
import com.tibco.ftl.Message;
import com.tibco.ftl.Subscriber;
import com.tibco.ftl.SubscriberListener;
import com.tibco.ftl.exceptions.FTLInvalidArgumentException;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class NativeEventQueue implements EventQueue {
	
	/**
	 * In this class, JNI handles a lot of memory management, such as the messages
	 * passed to messagesReceived().
	 */
  
	protected long eventqueue;
  
	/**
	 * Per-thread array filled in by the native dispatch with the listener arguments
	 * of the event being delivered.
	 */
	private static ThreadLocal<Object[]> tlListeners = new ThreadLocal<Object[]>() {
		@Override
		protected Object[] initialValue() {
			return new Object[3]; // for timer, args[0] is the Timer, args[1] as the callback
			                    // for subscriber, args[0] is the byte buffer, args[1] as the callback
                          // and args[2] is the subscriber.
		}
	};

	/**
	 * Per-thread direct byte buffer passed to the native dispatch for the packed message peers.
	 */
	private static ThreadLocal<ByteBuffer> tlList = new ThreadLocal<ByteBuffer>() {
		@Override
		protected ByteBuffer initialValue() {
			return ByteBuffer.allocateDirect(NativeMessagePool.MessageTLInfo.MAX_MESSAGES * 8 + 8);
			// room for 100 message peers plus an 8-byte message count
		}
	};

	protected NativeEventQueue(long peer) {
    this.eventqueue = peer;
  }
  
  @Override
	public void addSubscriber(Subscriber subscriber,
			SubscriberListener listener) throws FTLException {
    
    if (null == subscriber) {
      throw new FTLInvalidArgumentException("Subscriber cannot be null.");
    }
    
    if (null == listener) {
      throw new FTLInvalidArgumentException("Subscriber Listener cannot be null.");  
    }
    
    // The subscriber must be a NativeSubscriber; any other implementation fails with
    // ClassCastException.
    NativeSubscriber nsub = (NativeSubscriber)subscriber;
    addNativeSubscriber(subscriber, listener, this.eventqueue, nsub.getPeer());
	}

	@Override
	public void removeSubscriber(Subscriber subscriber) throws FTLException {
    
    if (null == subscriber) {
      throw new FTLInvalidArgumentException("Argument to remove cannot be null.");
    }
    
    NativeSubscriber nsub = (NativeSubscriber)subscriber;
		removeNativeSubscriber(nsub, this.eventqueue, nsub.getPeer());
	}

	@Override
	public EventTimer createTimer(double interval, EventTimerListener listener)
			throws FTLException {
    
    // The timer object exists before the native timer so it can be passed in. Its real peer is
    // assigned from the native result.
    NativeEventTimer timer = new NativeEventTimer(0);
    timer.peer = startNativeTimer(this.eventqueue, interval, timer, listener);
    return timer;
	}

	@Override
	public void destroyTimer(EventTimer timer) throws FTLException {
    
    // A null timer is ignored rather than rejected.
    if (null == timer) {
      return;
    }
    
    NativeEventTimer nTimer = (NativeEventTimer)timer;
    stopNativeTimer(nTimer, this.eventqueue, nTimer.peer);
    
	}

	@Override
	public void dispatch() throws FTLException {
		// A negative timeout is passed through to the native dispatch. dispatchNow() passes zero
		// instead.
		dispatch(-1.0);
	}

	@Override
	public void dispatch(long timeout, TimeUnit units) throws FTLException {
		// The timeout is converted to fractional seconds through nanoseconds. For example, 250
		// MILLISECONDS becomes 250000000 ns, which is 0.25 s.
		dispatch((double)units.toNanos(timeout) / 1000000000.0);
	}
	
	@Override
	public void dispatchNow() throws FTLException {
		dispatch(0.0);
	}
	
	@Override
	public void dispatch(double timeoutSec) throws FTLException {
		// Both buffers are per thread, so a dispatch on another thread cannot overwrite the event
		// arguments read below.
		Object[] args = tlListeners.get();
		ByteBuffer byteBuffer = tlList.get();
		// A false return means no event was delivered, and args are not read.
		if (!dispatch(timeoutSec, this.eventqueue, args, byteBuffer))
			return;
		boolean durable = false;
		
		// The type of args[0] decides the event kind: a timer, or a buffer of message peers.
		// Anything else gets no callback.
		if (args[0] instanceof EventTimer) {
			/**
			 * A timer fired.
			 */
			((EventTimerListener) args[1]).timerFired((NativeEventTimer) args[0], this);
		}
		else if (args[0] instanceof ByteBuffer) {
			ByteBuffer byteBufferShadow = (ByteBuffer) args[0];
			SubscriberListener subscriberListener = (SubscriberListener) args[1];
			NativeSubscriber sub = (NativeSubscriber) args[2];
			// if durable subscriber, send ack for received messages.
			if (sub instanceof InboxSubscriber == false && sub.getDurable()) {
				durable = true;
			}
			/**
			 * The native dispatch() fills a thread-local ByteBuffer with packed message peers.
			 * Java Message objects are linked to those peers here and destroyed after the
			 * callback unless the subscriber owns them. */
			ArrayList<Message> msgList = NativeMessage.getTLMessageList(byteBufferShadow);
			
			try {
				subscriberListener.messagesReceived(msgList, this);
			} finally {
				// Messages are destroyed only after the callback returns or throws, and only when the
				// subscriber does not own them. A listener that keeps messages past the callback needs
				// an owning subscriber.
				if ( sub.getOwnMsg() == false ) {
					final int msgCount = msgList.size();
					for ( int i = 0; i < msgCount; i++ ) {
						((NativeMessage)msgList.get(i)).destroy( /* messages are ours */ true, true, true );
					}
				}
				// Cleared after use so the shared list is empty again for the next dispatch on this
				// thread.
				msgList.clear();
			}
		}
		
		// durable subscriber: send acks and accepts after the callback.
		if (durable) {
			// This runs after the listener and the message cleanup. If the listener throws,
			// acknowledgements for this batch are not sent.
			sendAcksAndAccepts(this.eventqueue);
		}
	}

	@Override
	public void destroy() throws FTLException {
    
    reallyDestroy(this.eventqueue);
		
	}

	@Override
	public long count() throws FTLException {
		return count(this.eventqueue);
	}

	public long getPeer() {
		return this.eventqueue;
	}
  
	/*
	 * JNI Methods
	 */
    private native void addNativeSubscriber(Subscriber subscriber, SubscriberListener listener, long queue,
			long subscriberPeer) throws FTLException;
  
	private native void removeNativeSubscriber(Subscriber subscriber, long queue, long subscriberPeer) throws FTLException;
  
	private native long startNativeTimer(long queue, double interval, NativeEventTimer timer,
			EventTimerListener listener) throws FTLException;
  private native void stopNativeTimer(NativeEventTimer eventTimer, long queue, long timerPeer) throws FTLException;
  private native long count(long queue) throws FTLException;
  
	private native boolean dispatch(double timeout, long queue, Object[] args, ByteBuffer byteBuffer) throws FTLException;
  
	private native void reallyDestroy(long queue) throws FTLException;

	private native void sendAcksAndAccepts(long queue) throws FTLException; 
}
