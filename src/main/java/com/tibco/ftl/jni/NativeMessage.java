/*
 * Wraps a native message, identified by a long peer, behind the Message interface, and forwards
 * every field read and write to native methods. Each public accessor passes either a field name
 * with a zero peer or a null name with the peer of a NativeMessageFieldRef, so the native side
 * receives both ways of naming a field. Wrappers for nested messages, message arrays and inboxes
 * are kept in msgCache by field name and reused while their native peers still match. Iterators
 * created on the message form a linked list that destroy tears down. Finished wrappers go back to
 * a shared static pool and are reused through requestMessage and init.
 */
package com.tibco.ftl.jni;

import com.tibco.ftl.FTLException;
import com.tibco.ftl.Inbox;
import com.tibco.ftl.Message;
import com.tibco.ftl.MessageFieldRef;
import com.tibco.ftl.MessageIterator;
import com.tibco.ftl.TibDateTime;
import com.tibco.ftl.exceptions.FTLInvalidArgumentException;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Wrapper class for native JNI messages.
 */
public class NativeMessage implements Message
{
	protected static final int DEFAULT_FIELDS = 64;

	//pool of messages for recycling.
	protected static final NativeMessagePool messages = new NativeMessagePool();

	/**
	 * Scratch pair of seconds and nanoseconds reused by every single-value date-time get and set
	 * on this object, so its contents are only meaningful right after the native call that filled
	 * it.
	 */
	private long[]		 	dateTimeData = new long[2];
	/**
	 * Native peer of this message; zero means no native message is attached, which isValid,
	 * toString and destroy all test.
	 */
	protected long 			msg;
	/**
	 * Created lazily by the getters; keys are field names, values are a NativeMessage, a
	 * NativeInbox or a Message[] wrapping peers read from this message, so repeated gets return
	 * the same Java objects.
	 */
	protected HashMap<String, Object>	msgCache;

	protected volatile NativeMessage nextMsg;

	/**
	 * Head of a singly linked list of iterators created by iterator(); currentIterator is its
	 * tail, so appends need no walk.
	 */
	protected NativeMessageIterator	iterators;
	protected NativeMessageIterator	currentIterator;

	/**
	 * Appends in constant time: the first iterator becomes both head and tail, later ones are
	 * linked after the current tail and become the new tail.
	 */
	private void addIterator(NativeMessageIterator iter)
	{
		if (iterators == null)
		{
			iterators = iter;
			currentIterator = iter;
		}
		else
		{
			currentIterator.next = iter;
			currentIterator = iter;
		}
	}

	/**
	 * Called from destroy so that no iterator outlives the native message it walks; each node is
	 * destroyed in list order and the head is cleared.
	 */
	private void destroyIterators()
	{
		if (iterators == null)
			return;

		//one iterator, just destroy
		if (iterators.next == null)
		{
			iterators.destroy();
			iterators = null;
			currentIterator = null;
			return;
		}

		//enumerate the list, kill each iterator
		NativeMessageIterator curr = iterators;
		while (curr != null)
		{
			curr.destroy();
			curr = curr.next;
		}
		iterators = null;
	}

	/**
	 * Unlinks one iterator and destroys it with destroyDirectly; an iterator not in the list is
	 * left alone and nothing happens.
	 */
	void removeIterator(NativeMessageIterator iter)
	{
		if (iterators == null)
			return;

        //special case
		if (iter == iterators)
		{
			iterators = iterators.next;
			if (iterators == null)
				currentIterator = null;
			iter.destroyDirectly();
			return;
		}

		NativeMessageIterator prev = iterators;
		NativeMessageIterator it = iterators.next;
		while (it != null)
		{
			if (it == iter)
			{
				prev.next = it.next;
				//keep the tail pointer valid
				if (it == currentIterator)
					currentIterator = prev;
				it.destroyDirectly();
				return;
			}
			prev = it;
			it = it.next;
		}
	}

	/**
	 * Used only when the pool is empty; a pooled wrapper is set up through init instead.
	 */
	protected NativeMessage(long msg)
	{
		this.init(msg);
	}

	//get a message, prefer a recycled message over a new one
	public static NativeMessage requestMessage(long msgPeer)
	{
		//get a native message
		final NativeMessage msg = messages.poll();

		//if we got one, set it up.
		if (msg != null)
		{
			msg.init(msgPeer);
			return msg;
		}

		//no recycled message available, create one
		return new NativeMessage(msgPeer);
	}

	/**
	 * Offers the wrapper to the pool; destroy calls this only after setting msg to zero.
	 */
	protected static void release(final NativeMessage m)
	{
		//put the message back in the list
		messages.offer(m);
	}

	protected static ArrayList<Message> getThreadLocalList()
	{
		return messages.getList();
	}

	protected static ArrayList<Message> getTLMessageList(final ByteBuffer buf)
	{
		return messages.getMessageList(buf);
	}

	protected static long[] getPeerArray(Message[] array, int len)
	{
		return messages.getPeerArray(array, len);
	}

	/**
	 * Only replaces the peer; every other field keeps whatever state the previous destroy left.
	 */
	protected void init(long msg)
	{
		this.msg = msg;
	}

	/**
	 * Public entry point: a second call on the same wrapper is rejected because msg is zero after
	 * the first, and the native message is destroyed rather than released before the wrapper is
	 * pooled.
	 */
	public void destroy() throws FTLException
	{
		if (msg == 0)
		{
			throw new FTLInvalidArgumentException("Message was already destroyed.");
		}

		destroy(true,true, false);
	}

	/**
	 * freeNative decides whether the native message is freed, release picks nativeRelease over
	 * nativeDestroy, and pool decides whether the wrapper returns to the pool. Cached children are
	 * always handled first with freeNative false, since their peers were read from fields of this
	 * message, so only this object's own native message is freed here.
	 */
	protected void destroy(boolean freeNative, boolean pool, boolean release)
	{
		if ((msgCache != null) && (msgCache.size() > 0))
		{
			Iterator it = msgCache.values().iterator();
			while (it.hasNext())
			{
				final Object o = it.next();
				if (o instanceof NativeMessage)
				{
					((NativeMessage) o).destroy(false, pool, release);
				}
				else if (o instanceof NativeInbox)
				{
					((NativeInbox) o).destroy(false);
				}
				else if (o instanceof Message[])
				{
					Message[] a = (Message[]) o;
					final int s = a.length;
					for (int i = 0; i < s; i++)
					{
						((NativeMessage) a[i]).destroy(false, pool, release);
						a[i] = null;
					}
				}
			}
			// Clearing the cache keeps a pooled wrapper from handing out stale children when it is
			// reused for another peer.
			msgCache.clear();
		}
		// When msg is already zero, neither iterators, native memory nor the pool are touched, so
		// a wrapper cannot be offered to the pool twice by this path.
		if (msg != 0)
		{
			destroyIterators();
			if (freeNative)
			{
				if (release)
					nativeRelease(msg);
				else
					nativeDestroy(msg);
			}
			msg = 0;
			if (pool)
				NativeMessage.release(this);
		}
	}

	public String toString()
	{
		// After destroy, the peer is zero and the default Object text is returned instead of
		// calling into native code.
		if (msg != 0)
			return nativeToString(msg);
		else
			return super.toString();
	}

	/**
	 * A null ref gives peer 0, matching what the name-based accessors pass.
	 */
	protected long getRefPeer(MessageFieldRef fld)
	{
		return fld != null ? ((NativeMessageFieldRef) fld).getPeer() : 0;
	}

	public boolean isFieldSet(String fieldName)
	{
		return isNativeFieldSet(fieldName,0L,msg);
	}

	public boolean isFieldSet(MessageFieldRef fieldRef)
	{
		return isNativeFieldSet(null,getRefPeer(fieldRef),msg);
	}

	 public void clearField(String fieldName)
	 {
		 clearNativeField(fieldName, 0, msg);
	 }

	 public void clearAllFields()
	 {
		 clearAllNativeFields(msg);
	 }

	public void clearField(MessageFieldRef fieldRef)
	{
		clearNativeField(null, getRefPeer(fieldRef), msg);
	}

	public long getLong(String fieldName) throws FTLException
	{
		return getLongField(fieldName, 0L, msg);
	}

	public long getLong(MessageFieldRef fieldRef) throws FTLException
	{
		return getLongField(null, getRefPeer(fieldRef), msg);
	}

	public byte[] getOpaque(String fieldName) throws FTLException
	{
		return getOpaqueField(fieldName, 0L, msg);
	}

	public byte[] getOpaque(MessageFieldRef fieldRef) throws FTLException
	{
		return getOpaqueField(null, getRefPeer(fieldRef), msg);
	}

	public int getOpaque(String fieldName, byte[] buf) throws FTLException
	{
		return getOpaqueField(fieldName, 0L, buf, msg);
	}

	public int getOpaque(MessageFieldRef fieldRef, byte[] buf)
			throws FTLException
	{
		return getOpaqueField(null, getRefPeer(fieldRef), buf, msg);
	}

	public String getString(String fieldName) throws FTLException
	{
		return getStringField(fieldName, 0L, msg);
	}

	public String getString(MessageFieldRef fieldRef) throws FTLException
	{
		return getStringField(null, getRefPeer(fieldRef), msg);
	}

	public double getDouble(String fieldName) throws FTLException
	{
		return getDoubleField(fieldName, 0L, msg);
	}

	public double getDouble(MessageFieldRef fieldRef) throws FTLException
	{
		return getDoubleField(null, getRefPeer(fieldRef), msg);
	}

	public void setLong(String fieldName, long data) throws FTLException
	{
		setLongField(fieldName, 0L, data, msg);
	}

	public void setLong(MessageFieldRef fieldRef, long data)
			throws FTLException
	{
		setLongField(null, getRefPeer(fieldRef), data, msg);
	}

	public void setOpaque(String fieldName, byte[] data, int size)
			throws FTLException
	{
        // A null array means clear: the field is removed instead of set, so setOpaque with null
        // never reaches the native writer.
        if (data == null)
        {
           clearField(fieldName);
           return;
        }
		setOpaqueField(fieldName, 0L, data, size, msg);
	}

	public void setOpaque(MessageFieldRef fieldRef, byte[] data, int size)
			throws FTLException
	{
        if (data == null)
        {
           clearField(fieldRef);
           return;
        }
		setOpaqueField(null, getRefPeer(fieldRef), data, size, msg);
	}

	/**
	 * The whole array is written, with size taken from data.length.
	 */
	public void setOpaque(String fieldName, byte[] data) throws FTLException
	{
        if (data == null)
        {
           clearField(fieldName);
           return;
        }
		setOpaqueField(fieldName, 0L, data, data.length, msg);
	}

	public void setOpaque(MessageFieldRef fieldRef, byte[] data)
			throws FTLException
	{
        if (data == null)
        {
           clearField(fieldRef);
           return;
        }
		setOpaqueField(null, getRefPeer(fieldRef), data, data.length, msg);
	}

	public void setString(String fieldName, String data) throws FTLException
	{
	    // A null string clears the field rather than storing an empty value.
	    if (data == null)
	    {
	        clearField(fieldName);
	        return;
	    }
		setStringField(fieldName, 0, data, msg);
	}

	public void setString(MessageFieldRef fieldRef, String data)
			throws FTLException
	{
	    if (data == null)
	    {
	        clearField(fieldRef);
	        return;
	    }
		setStringField(null, getRefPeer(fieldRef), data, msg);
	}

	public void setDouble(String fieldName, double data) throws FTLException
	{
		setDoubleField(fieldName, 0L, data, msg);
	}

	public void setDouble(MessageFieldRef fieldRef, double data)
			throws FTLException
	{
		setDoubleField(null, getRefPeer(fieldRef), data, msg);
	}

	public double[] getDoubleArray(String fieldName) throws FTLException
	{
		return getDoubleArrayField(fieldName, 0L, msg);
	}

	public double[] getDoubleArray(MessageFieldRef fieldRef)
			throws FTLException
	{
		return getDoubleArrayField(null, getRefPeer(fieldRef), msg);
	}

	public long[] getLongArray(String fieldName) throws FTLException
	{
		return getLongArrayField(fieldName, 0L, msg);
	}

	public long[] getLongArray(MessageFieldRef fieldRef) throws FTLException
	{
		return getLongArrayField(null, getRefPeer(fieldRef), msg);
	}

	public String[] getStringArray(String fieldName) throws FTLException
	{
		return getStringArrayField(fieldName, 0L, msg);
	}

	public String[] getStringArray(MessageFieldRef fieldRef) throws FTLException
	{
		return getStringArrayField(null, getRefPeer(fieldRef),msg);
	}

	public void setArray(String fieldName, double[] data) throws FTLException
	{
        if (data == null)
        {
           clearField(fieldName);
           return;
        }
		setArrayField(fieldName, 0L, data, msg,0,data.length);
	}

	public void setArray(MessageFieldRef fieldRef, double[] data)
			throws FTLException
	{
        if (data == null)
        {
           clearField(fieldRef);
           return;
        }
		setArrayField(null, getRefPeer(fieldRef), data, msg,0,data.length);
	}

	/**
	 * Bounds check before the native call: with data.length 5, offset 2 and len 3 gives 5 and
	 * passes, while len 4 gives 6 and throws.
	 */
	public void setArray(String fieldName, double[] data, int offset,
			int len) throws FTLException
	{
        if (data == null)
        {
           clearField(fieldName);
           return;
        }

		if (offset + len > data.length)
			throw new FTLInvalidArgumentException("Invalid size of the array");
		
		setArrayField(fieldName, 0L, data, msg, offset, len);
	}

	public void setArray(MessageFieldRef fieldRef, double[] data, int offset,
			int len) throws FTLException
	{
        if (data == null)
        {
           clearField(fieldRef);
           return;
        }

		if (offset + len > data.length)
			throw new FTLInvalidArgumentException("Invalid size of the array");

		setArrayField(null, getRefPeer(fieldRef), data, msg, offset, len);
	}

	public void setArray(String fieldName, long[] data) throws FTLException
	{
        if (data == null)
        {
           clearField(fieldName);
           return;
        }
		setArrayField(fieldName, 0L, data, msg,0,data.length);
	}

	public void setArray(MessageFieldRef fieldRef, long[] data)
			throws FTLException
	{
        if (data == null)
        {
           clearField(fieldRef);
           return;
        }
		setArrayField(null, getRefPeer(fieldRef), data, msg,0,data.length);
	}

	public void setArray(String fieldName, long[] data, int offset, int len)
			throws FTLException
	{
        if (data == null)
        {
           clearField(fieldName);
           return;
        }

		if (offset + len > data.length)
			throw new FTLInvalidArgumentException("Invalid size of the array");
		
		setArrayField(fieldName, 0L, data, msg, offset, len);
	}

	public void setArray(MessageFieldRef fieldRef, long[] data, int offset,
			int len) throws FTLException
	{
        if (data == null)
        {
           clearField(fieldRef);
           return;
        }

		if (offset + len > data.length				)
			throw new FTLInvalidArgumentException("Invalid size of the array");

		setArrayField(null, getRefPeer(fieldRef), data, msg, offset, len);
	}

	public void setArray(String fieldName, String[] data) throws FTLException
	{
        if (data == null)
        {
           clearField(fieldName);
           return;
        }
		setArrayField(fieldName, 0L, data, msg,0,data.length);
	}

	public void setArray(MessageFieldRef fieldRef, String[] data)
			throws FTLException
	{
        if (data == null)
        {
           clearField(fieldRef);
           return;
        }
		setArrayField(null, getRefPeer(fieldRef), data, msg,0,data.length);
	}

	public void setArray(String fieldName, String[] data, int offset, int len) throws FTLException
	{
        if (data == null)
        {
           clearField(fieldName);
           return;
        }

		if (offset + len > data.length)
			throw new FTLInvalidArgumentException("Invalid size of the array");
		
		setArrayField(fieldName, 0L, data, msg, offset, len);
	}

	public void setArray(MessageFieldRef fieldRef, String[] data, int offset, int len) throws FTLException
	{
        if (data == null)
        {
           clearField(fieldRef);
           return;
        }

		if (offset + len > data.length)
			throw new FTLInvalidArgumentException("Invalid size of the array");

		setArrayField(null, getRefPeer(fieldRef), data, msg, offset, len);
	}
	
	/**
	 * Flattens the date-times into pairs: with len 3, longArray has 6 slots, seconds of element i
	 * at 2i and nanoseconds at 2i+1, read from data starting at offset.
	 */
	private void setArray(String fieldName, long msgFieldPeer, TibDateTime[] data, int offset, int len) throws FTLException
	{
		long[] longArray = new long[len * 2];
		for (int i = 0; i < len; i++)
		{
			longArray[i * 2] = data[offset + i].getSeconds();
			longArray[i * 2 + 1] = data[offset + i].getNanoseconds();
		}
		setDateTimeArrayField(fieldName, msgFieldPeer, longArray , msg);
	}

	public void setArray(String fieldName, TibDateTime[] data) throws FTLException
	{
		if (data == null) {
            clearField(fieldName);
            return;
        }
		// The whole array is written, so offset is 0 and len is data.length.
		setArray(fieldName, 0L, data, 0, data.length);
	}

	public void setArray(MessageFieldRef fieldRef, TibDateTime[] data) throws FTLException
	{
		if (data == null) {
            clearField(fieldRef);
            return;
        }
		setArray(null, getRefPeer(fieldRef), data, 0, data.length);
	}

	public void setArray(String fieldName, TibDateTime[] data, int offset, int len) throws FTLException
	{
		if (data == null) {
            clearField(fieldName);
            return;
        }
		if (offset + len > data.length) {
			throw new FTLInvalidArgumentException("Invalid size of the array");
		}
		setArray(fieldName, 0L, data, offset, len);
	}

	public void setArray(MessageFieldRef fieldRef, TibDateTime[] data, int offset, int len) throws FTLException
	{
		if (data == null) {
            clearField(fieldRef);
            return;
        }
		if (offset + len > data.length) {
			throw new FTLInvalidArgumentException("Invalid size of the array");
		}
		setArray(null, getRefPeer(fieldRef), data, offset, len);
	}

	/**
	 * A zero peer means the field holds no inbox and null is returned; otherwise the wrapper
	 * cached under this name is reused, and a new NativeInbox is created and cached only when none
	 * is stored.
	 */
	public Inbox getInbox(String fieldName) throws FTLException
	{
		long msgInbox = getInboxField(fieldName, 0, msg);
		if (msgInbox != 0)
		{
			NativeInbox inbox;
			if (msgCache == null)
				msgCache = new HashMap<>();
			inbox = (msgCache != null) ? (NativeInbox) msgCache.get(fieldName)
					: null;
			if (inbox == null)
			{
				inbox = new NativeInbox(msgInbox);
				if (msgCache != null)
					msgCache.put(fieldName, inbox);
			}
			return inbox;
		}
		return null;
	}

	public Inbox getInbox(MessageFieldRef fieldRef) throws FTLException
	{
		long msgInbox = getInboxField(null, getRefPeer(fieldRef), msg);
		if (msgInbox != 0)
		{
			NativeInbox inbox;
			NativeMessageFieldRef ref = (NativeMessageFieldRef) fieldRef;
			if (msgCache == null)
				msgCache = new HashMap<>();
			// The cache is keyed by field name even when the caller passes a ref, so name and ref
			// lookups of the same field share one wrapper.
			inbox = (msgCache != null) ? (NativeInbox) msgCache.get(ref.getFieldName()) : null;
			if (inbox == null)
			{
				inbox = new NativeInbox(msgInbox);
				if (msgCache != null)
					msgCache.put(ref.getFieldName(), inbox);
			}
			return inbox;
		}
		return null;
	}

	public void setInbox(String fieldName, Inbox inbox) throws FTLException
	{
		// A cached inbox wrapper for this field that differs from the new one is removed and
		// destroyed before the field is overwritten; passing the same object keeps it.
		if (msgCache != null)
		{
			NativeInbox ibx = (NativeInbox) msgCache.get(fieldName);
			if ((ibx != null) && (ibx != inbox))
			{
				msgCache.remove(fieldName);
				ibx.destroy();
			}
		}
		// A null inbox clears the field after the cached wrapper, if any, has been dropped.
		if (inbox == null)
		{
			clearField(fieldName);
			return;
		}
		setInboxField(fieldName, 0, (inbox != null) ? ((NativeInbox) inbox)
				.getPeer() : 0, msg);
	}

	public void setInbox(MessageFieldRef fieldRef, Inbox inbox)
			throws FTLException
	{
		if (msgCache != null)
		{
			// The ref's field name is the cache key, so the same wrapper is found whether it was
			// cached through a name or a ref.
			NativeMessageFieldRef ref = (NativeMessageFieldRef) fieldRef;
			NativeInbox ibx = (NativeInbox) msgCache.get(ref.getFieldName());
			if ((ibx != null) && (ibx != inbox))
			{
				msgCache.remove(ref.getFieldName());
				ibx.destroy();
			}
		}
		if (inbox == null)
		{
			clearField(fieldRef);
			return;
		}
		setInboxField(null, getRefPeer(fieldRef), (inbox != null) ? ((NativeInbox) inbox)
				.getPeer() : 0, msg);
	}

	public Message getMessage(String fieldName) throws FTLException
	{
		return getMessage(fieldName, null);
	}

	public Message[] getMessageArray(String fieldName) throws FTLException
	{
		return getMessageArray(fieldName, null);
	}

	public Message[] getMessageArray(MessageFieldRef fieldRef)
			throws FTLException
	{
		return getMessageArray(null, fieldRef);
	}

	public Message getMessage(MessageFieldRef fieldRef) throws FTLException
	{
		return getMessage(null, fieldRef);
	}

	public void setArray(String fieldName, Message[] data) throws FTLException
	{
		// A null array is passed on with length 0, and the shared setter then clears the field.
		setArray(fieldName, null, data, 0, data != null ? data.length : 0);
	}

	public void setArray(MessageFieldRef fieldRef, Message[] data) throws FTLException
	{
		setArray(null, fieldRef, data, 0, data != null ? data.length : 0);
	}

	public void setArray(String fieldName, Message[] data, int offset,
			int len) throws FTLException
	{
		// The bounds check is skipped for a null array because the shared setter clears the field
		// in that case.
		if (data != null && offset + len > data.length)
			throw new FTLInvalidArgumentException("Invalid size of the array");
		setArray(fieldName, null, data, offset, len);
	}

	public void setArray(MessageFieldRef fieldRef, Message[] data, int offset, int len) throws FTLException
	{
		if (data != null && offset + len > data.length)
			throw new FTLInvalidArgumentException("Invalid size of the array");
		setArray(null, fieldRef, data, offset, len);
	}

	public void setMessage(String fieldName, Message data) throws FTLException
	{
		setMessage(fieldName, null, data);
	}

	public void setMessage(MessageFieldRef fieldRef, Message data)
			throws FTLException
	{
		setMessage(null, fieldRef, data);
	}

	/**
	 * Shared by the name and ref getters: a zero peer returns null without touching the cache. A
	 * cached wrapper is reused only if its peer equals the one just read; otherwise it goes back
	 * to the pool without freeing native memory and a fresh wrapper is requested and cached.
	 */
	protected Message getMessage(String fieldName, MessageFieldRef fieldRef)
			throws FTLException
	{
		long msgPeer;
		NativeMessage m = null;
		msgPeer = getMessageField(fieldName, getRefPeer(fieldRef), msg);
		if (msgPeer != 0)
		{
			if (msgCache == null)
				msgCache = new HashMap<>();

			// Resolving the ref to its name makes name and ref lookups share one cache entry.
			if (fieldName == null && fieldRef != null)
				fieldName = ((NativeMessageFieldRef) fieldRef).getFieldName();
			
			// With neither a name nor a ref there is no key, so the wrapper is returned but never
			// cached.
			if (fieldName != null)
				m = (NativeMessage) msgCache.get(fieldName);

			if ((m != null) && (m.msg != msgPeer))
			{
				msgCache.remove(fieldName);
				m.destroy(false,true, false);
				m = null;
			}
			if (m == null)
			{
				m = NativeMessage.requestMessage(msgPeer);
				if (fieldName != null)
					msgCache.put(fieldName, m);
			}
		}
		return m;
	}

	/**
	 * Shared by the name and ref setters: any cached wrapper for the field that is not the one
	 * being stored is removed and pooled without freeing native memory. A non-null message has its
	 * peer written into the field, and null clears the field.
	 */
	protected void setMessage(String fieldName, MessageFieldRef fieldRef,
			Message mesg) throws FTLException
	{
		NativeMessage m = (NativeMessage) mesg;
		if (msgCache != null)
		{
			// The ref is turned into its name only when a cache exists, because the name is needed
			// just for the lookup below.
			if (fieldName == null && fieldRef != null)
				fieldName = ((NativeMessageFieldRef) fieldRef).getFieldName();

			NativeMessage mg = (NativeMessage) msgCache.get(fieldName);
			if (mg != null && (mg != m))
			{
				msgCache.remove(fieldName);
				mg.destroy(false,true, false);
			}
		}
		if (m != null)
		{
			setMessageField(fieldName, getRefPeer(fieldRef), m.msg, msg);
		}
		else
			clearNativeField(fieldName, getRefPeer(fieldRef), msg);
	}

	/**
	 * Reads all element peers at once; a null result means no array and returns null, otherwise a
	 * Message[] of pooled wrappers is built or reused from the cache under the field name.
	 */
	protected Message[] getMessageArray(String fieldName, MessageFieldRef fieldRef) throws FTLException
	{
		long[] msgPeers;
		msgPeers = getMessageArrayField(fieldName, getRefPeer(fieldRef), msg);
		if (msgPeers != null)
		{
			Message[] m = null;
			if (msgCache == null)
				msgCache = new HashMap<>();
			
			if (fieldName == null && fieldRef != null)
				fieldName = ((NativeMessageFieldRef) fieldRef).getFieldName();

			if (fieldName != null)
				m = (Message[]) msgCache.get(fieldName);
			// Whether the cached array is stale is judged by its length and the peer of its first
			// element. If it is stale, every element goes back to the pool without freeing native memory.
			if ((m != null) && (m.length != msgPeers.length || (m.length > 0 && ((NativeMessage)m[0]).msg != msgPeers[0])))
			{
				int l = m.length;
				for (int i = 0; i < l; i++)
				{
					((NativeMessage) m[i]).destroy(false,true, false);
					m[i] = null;
				}
				msgCache.remove(fieldName);
				m = null;
			}
			if (m == null)
			{
				// Builds one wrapper per peer in native order, so element i wraps msgPeers[i]; a
				// zero-length peer array gives an empty Message[].
				m = new Message[msgPeers.length];
				int l = msgPeers.length;
				for (int i = 0; i < l; i++)
				{
					m[i] = NativeMessage.requestMessage(msgPeers[i]);
				}
				if (fieldName != null)
					msgCache.put(fieldName, m);
			}
			return m;
		}
		return null;
	}

	/**
	 * A cached array for the field that is not the array being stored has every element pooled
	 * without freeing native memory and is dropped from the cache before the write.
	 */
	protected void setArray(String fieldName, MessageFieldRef fieldRef, Message[] data, int offset, int len)
			throws FTLException
	{
		if (msgCache != null)
		{
			if (fieldName == null && fieldRef != null)
				fieldName = ((NativeMessageFieldRef) fieldRef).getFieldName();

			Message[] m = (Message[]) msgCache.get(fieldName);
			if ((m != null) && (m != data))
			{
				int l = m.length;
				for (int i = 0; i < l; i++)
				{
					((NativeMessage) m[i]).destroy(false,true, false);
					m[i] = null;
				}
				msgCache.remove(fieldName);
			}
		}

		if (data != null)
		{
			// Copies only the selected slice: offset 1 and len 2 send the peers of data[1] and
			// data[2], in that order.
			long[] peerData = new long[len];
			for (int i = 0; i < len; i++)
				peerData[i] = ((NativeMessage) data[i + offset]).msg;
			setMessageArrayField(fieldName, getRefPeer(fieldRef), peerData, msg);
		}
		else
			clearNativeField(fieldName, getRefPeer(fieldRef), msg);
	}


    /**
     * Returns a new TibDateTime only when the native call reports the field is present; otherwise
     * null is returned.
     */
    public TibDateTime getDateTime(String fieldName) throws FTLException
    {
        TibDateTime ret = null;
        if (getDateTimeField(fieldName, 0L, dateTimeData, msg) == true) {
            ret = new TibDateTime();
            ret.set(dateTimeData[0], dateTimeData[1]);
        }
        return ret;
    }

    public TibDateTime getDateTime(MessageFieldRef fieldRef) throws FTLException
    {
        TibDateTime ret = null;
        if (getDateTimeField(null, getRefPeer(fieldRef), dateTimeData, msg) == true) {
            ret = new TibDateTime();
            ret.set(dateTimeData[0], dateTimeData[1]);
        }
        return ret;
    }

    /**
     * Fills the caller's object in place; when the native call reports the field absent, data
     * keeps its previous value.
     */
    public void getDateTime(String fieldName, TibDateTime data) throws FTLException
    {
        if (getDateTimeField(fieldName, 0L, dateTimeData, msg) == true) {
            data.set(dateTimeData[0], dateTimeData[1]);
        }
    }

    public void getDateTime(MessageFieldRef fieldRef, TibDateTime data) throws FTLException
    {
        if (getDateTimeField(null, getRefPeer(fieldRef), dateTimeData, msg) == true) {
            data.set(dateTimeData[0], dateTimeData[1]);
        }
    }


    /**
     * A null value clears the field; otherwise seconds and nanoseconds are staged in the shared
     * scratch pair before the native write.
     */
    public void setDateTime(String fieldName, TibDateTime data) throws FTLException
    {
        if (data == null)
        {
            clearField(fieldName);
            return;
        }

        dateTimeData[0] = data.getSeconds();
        dateTimeData[1] = data.getNanoseconds();
        setDateTimeField(fieldName, 0L, dateTimeData, msg);
    }

    public void setDateTime(MessageFieldRef fieldRef, TibDateTime data) throws FTLException
    {
        if (data == null)
        {
            clearField(fieldRef);
            return;
        }

        dateTimeData[0] = data.getSeconds();
        dateTimeData[1] = data.getNanoseconds();
        setDateTimeField(null, getRefPeer(fieldRef), dateTimeData, msg);
    }

    /**
     * Returns the field value as an array of TibDateTime objects.
     */
    private TibDateTime[] getDateTimeArray(String fieldName, long refPeer)
    {
        // The native array holds seconds and nanoseconds in pairs, so a length of 6 yields 3
        // date-times, element i built from slots 2i and 2i+1; a null result means no array and
        // null is returned.
        TibDateTime[] ret = null;
        long[] lp = getDateTimeArrayField(fieldName, refPeer, msg);

        if (lp != null) {
            ret = new TibDateTime[lp.length / 2];

            for (int i = 0; i < ret.length; i++) {
                ret[i] = new TibDateTime();
                ret[i].set(lp[i*2], lp[i*2+1]);
            }
        }
        return ret;
    }

    public TibDateTime[] getDateTimeArray(String fieldName) throws FTLException
    {
        return getDateTimeArray(fieldName, 0L);
    }

    public TibDateTime[] getDateTimeArray(MessageFieldRef fieldRef) throws FTLException
    {
        return getDateTimeArray(null, getRefPeer(fieldRef));
    }

    /**
     * Get a mutable copy of this message
     */
	public Message mutableCopy()
	{
		// A zero peer from the native copy gives null; otherwise the copy is wrapped through the
		// pool and is independent of this wrapper, including its cache.
		long msgMutableCopy = createNativeMutableCopy(msg);
		if (msgMutableCopy != 0)
			return NativeMessage.requestMessage(msgMutableCopy);
		return null;
	}

	/**
	 * Encode the message and copy it to the provided byte[].
	 * 
	 * @param array Byte[] in which to write the encoded message.
	 * @return	The number of bytes copied.
	 */
	public int writeToByteArray(byte[] array)
	{
		// The array length is passed as the capacity the native writer may fill.
		return writeNativeBytes(array, array.length, msg);
	}
	
	/**
	 * Write a portable encoding of a message to the provided buffer.
	 * 
	 * @param array Byte[] in which to write the encoded message.
	 * @return The number of bytes copied.
	 */	
	public int writeToPortableByteArray(byte[] array)
	{
		return writeNativePortableBytes(array, array.length, msg);
	}

	public boolean isValid()
	{
		return msg != 0;
	}

	public long getPeer()
	{
		return msg;
	}

	private int getFieldType(String fieldName, long fieldRef)
	{
		return getFieldType(fieldName, fieldRef, msg);
	}

	/**
	 * Determine the data type of a field that is in the message.
	 * 
	 * @param fieldName The name of the field to find.
	 * @return The type of the field.
	 * @throws FTLException 
	 */
	public int getFieldType(String fieldName) throws FTLException
	{
		return getFieldType(fieldName,0L);
	}

	/**
	 * Determine the data type of a field that is in the message.
	 * 
	 * @param ref The MessageFieldRef of the field to get.
	 * @return The type of the <code>Message</code> field.
	 * @throws FTLException 
	 */
	public int getFieldType(MessageFieldRef ref) throws FTLException
	{
		// A null ref becomes peer 0 with a null name.
		return getFieldType(null,ref != null ? ((NativeMessageFieldRef)ref).getPeer() : 0L);
	}
	
	/**
	 * Create an iterator for the message.  The iterator will persist until the 
	 * message object is destroyed.
	 * 
	 * @return A new iterator.
	 */
	public MessageIterator iterator()
	{
		// The iterator is linked into this message's list so destroy can tear it down;
		// removeIterator unlinks one earlier.
		NativeMessageIterator it = new NativeMessageIterator(this);
		addIterator(it);
		return it;
	}

	/**
	 * Get the string name for a type of message field from a specified type
	 * constant. If the type is unknown, an Exception is generated.
	 * 
	 * @param type A message field type constant.
	 * @return The string name for the specified constant.
	 */
	public String getFieldTypeString(int type)
	{
		// Maps each field type constant to its lower-case name; any value outside these cases
		// throws FTLInvalidArgumentException instead of returning a default.
		switch (type)
		{
			case TIB_FIELD_TYPE_LONG:
				return "long";
			case TIB_FIELD_TYPE_LONG_ARRAY:
				return "long_array";
			case TIB_FIELD_TYPE_DOUBLE:
				return "double";
			case TIB_FIELD_TYPE_DOUBLE_ARRAY:
				return "double_array";
			case TIB_FIELD_TYPE_STRING:
				return "string";
			case TIB_FIELD_TYPE_STRING_ARRAY:
				return "string_array";
			case TIB_FIELD_TYPE_OPAQUE:
				return "opaque";
			case TIB_FIELD_TYPE_MESSAGE:
				return "message";
			case TIB_FIELD_TYPE_MESSAGE_ARRAY:
				return "message_array";
			case TIB_FIELD_TYPE_INBOX:
				return "inbox";
			case TIB_FIELD_TYPE_DATETIME:
				return "datetime";
			case TIB_FIELD_TYPE_DATETIME_ARRAY:
				return "datetime_array";
			case TIB_FIELD_TYPE_UNKNOWN:
				return "unknown";
			default:
				throw new FTLInvalidArgumentException("Unknown type of " + type); 
		}
	}

	public void acknowledge() throws FTLException
	{
		nativeAck(msg);
	}

	/**
	 * All native methods take the message peer explicitly, so the Java wrapper holds no native
	 * state beyond msg.
	 */
	private native void nativeDestroy(long msg);
	private native void nativeRelease(long msg);
	private native String nativeToString(long msg);
	private native void nativeAck(long msg);
	private native boolean isNativeFieldSet(String fieldName, long msgFieldPeer, long msg);
	private native void clearNativeField(String fieldName, long msgFieldPeer, long msg);
	private native void clearAllNativeFields(long msg);
	private native long getLongField(String fieldName, long msgFieldPeer, long msg);
	private native byte[] getOpaqueField(String fieldName, long msgFieldPeer, long msg);
	private native int getOpaqueField(String fieldName, long msgFieldPeer, byte[] buf, long msg);
	private native String getStringField(String fieldName, long msgFieldPeer, long msg);
	private native double getDoubleField(String fieldName, long msgFieldPeer, long msg);
	private native void setLongField(String fieldName, long msgFieldPeer, long data, long msg);
	private native void setOpaqueField(String fieldName, long msgFieldPeer, byte[] data, int size, long msg);
	private native void setStringField(String fieldName, long msgFieldPeer, String data, long msg);
	private native void setDoubleField(String fieldName, long msgFieldPeer, double data, long msg);
	private native double[] getDoubleArrayField(String fieldName, long msgFieldPeer, long msg);
	private native long[] getLongArrayField(String fieldName, long msgFieldPeer, long msg);
	private native String[] getStringArrayField(String fieldName, long msgFieldPeer, long msg);
	private native void setArrayField(String fieldName, long msgFieldPeer, double[] data, long msg, int offset, int len);
	private native void setArrayField(String fieldName, long msgFieldPeer, long[] data, long msg, int offset, int len);
	private native void setArrayField(String fieldName, long msgFieldPeer, String[] data, long msg, int offset, int len);
	private native long getInboxField(String fieldName, long msgFieldPeer, long msg);
	private native void setInboxField(String fieldName, long msgFieldPeer, long data, long msg);
	private native long getMessageField(String fieldName, long msgFieldPeer, long msg);
	private native void setMessageField(String fieldName, long msgFieldPeer, long data, long msg);
	private native long[] getMessageArrayField(String fieldName, long msgFieldPeer, long msg);
	private native void setMessageArrayField(String fieldName, long msgFieldPeer, long[] data, long msg);
    private native boolean getDateTimeField(String fieldName, long msgFieldPeer, long[] data, long msg);
    private native void setDateTimeField(String fieldName, long msgFieldPeer, long[] data, long msg);
    private native long[] getDateTimeArrayField(String fieldName, long msgFieldPeer, long msg);
    private native void setDateTimeArrayField(String fieldName, long msgFieldPeer, long[] data, long msg);
	private native long createNativeMutableCopy(long msg);
	private native int writeNativeBytes(byte[] barray, long alen, long msg);
	private native int writeNativePortableBytes(byte[] barray, long alen, long msg);
	private native int getFieldType(String fieldName, long fieldRef, long msg);
}
