/*
 * Delivers messages between publishers and subscribers of this JVM only, matching endpoints by
 * name across every realm handle, unlike FTL, which carries messages over the transports its realm
 * defines.
 */
package com.tibco.ftl.jni;

import com.tibco.ftl.ContentMatcher;
import com.tibco.ftl.EventTimerListener;
import com.tibco.ftl.FTLException;
import com.tibco.ftl.Message;
import com.tibco.ftl.Publisher;
import com.tibco.ftl.Subscriber;
import com.tibco.ftl.SubscriberListener;
import com.tibco.ftl.TibProperties;
import com.tibco.ftl.exceptions.FTLAlreadyExistsException;
import com.tibco.ftl.exceptions.FTLIllegalStateException;
import com.tibco.ftl.exceptions.FTLInvalidArgumentException;
import com.tibco.ftl.exceptions.FTLNotFoundException;
import com.tibco.ftl.jni.BackendMessage.Msg;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the messaging client's native library (with stubs/native/tibftljni.c): endpoints
 * with their subscribers, publishers, content matchers, event queues and their dispatch, timers,
 * inboxes and durable subscriptions, all within this process. One monitor guards it all; a
 * dispatch waiting for events waits on it.
 */
final class BackendEvents
{
    private static final Object LOCK = new Object();
    private static final Map<String, List<Sub>> endpoints = new HashMap<>();
    /**
     * Durables live only in this map, keyed by name alone, so their unacknowledged messages are
     * gone when the process ends, unlike FTL, which keeps durables in a persistence server.
     */
    private static final Map<String, Durable> durables = new HashMap<>();

    /** A content matcher: field name to the value it must hold, or true/false for present/absent. */
    static final class Matcher
    {
        final Map<?, ?> fields;

        Matcher(Map<?, ?> fields)
        {
            this.fields = fields;
        }
    }

    static final class Pub
    {
        final String endpoint;
        final boolean release;

        Pub(String endpoint, boolean release)
        {
            this.endpoint = endpoint;
            this.release = release;
        }
    }

    static final class Sub
    {
        final String endpoint;
        final Matcher matcher;
        final Durable durable;
        final boolean explicitAck;
        BackendMessage.Inbox inbox;
        Queue queue;
        SubscriberListener listener;
        Subscriber subscriber;

        Sub(String endpoint, Matcher matcher, Durable durable, boolean explicitAck)
        {
            this.endpoint = endpoint;
            this.matcher = matcher;
            this.durable = durable;
            this.explicitAck = explicitAck;
        }
    }

    /** A durable subscription: what was sent to its endpoint and not yet acknowledged, by number. */
    static final class Durable
    {
        final String endpoint;
        final TreeMap<Long, Msg> unacked = new TreeMap<>();
        Matcher matcher;
        long lastSeq;
        Sub active;

        Durable(String endpoint)
        {
            this.endpoint = endpoint;
        }
    }

    static final class Event
    {
        final Sub sub;
        final Msg msg;
        final long seq;

        Event(Sub sub, Msg msg, long seq)
        {
            this.sub = sub;
            this.msg = msg;
            this.seq = seq;
        }
    }

    static final class Timer
    {
        final NativeEventTimer timer;
        final EventTimerListener listener;
        final long interval;
        long due;

        Timer(NativeEventTimer timer, EventTimerListener listener, long interval)
        {
            this.timer = timer;
            this.listener = listener;
            this.interval = interval;
            this.due = System.nanoTime() + interval;
        }
    }

    static final class Queue
    {
        final ArrayDeque<Event> events = new ArrayDeque<>();
        final List<Sub> subs = new ArrayList<>();
        final List<Timer> timers = new ArrayList<>();
        final List<Event> lastBatch = new ArrayList<>();
    }

    private BackendEvents()
    {
    }

    private static boolean flag(TibProperties props, String key)
    {
        return Boolean.TRUE.equals(BackendCore.prop(BackendCore.props(props), key, false));
    }

    static boolean matches(Matcher matcher, Msg m)
    {
        if (matcher == null)
            return true;
        for (Map.Entry<?, ?> e : matcher.fields.entrySet())
        {
            BackendMessage.Field f = m.fields.get(e.getKey());
            Object v = e.getValue();
            boolean ok = v instanceof Boolean ? (f != null) == (Boolean) v
                    : f != null && (v instanceof String ? f.type == BackendMessage.STRING && v.equals(f.value)
                    : (f.type == BackendMessage.LONG || f.type == BackendMessage.DOUBLE)
                            && ((Number) f.value).doubleValue() == ((Number) v).doubleValue());
            if (!ok)
                return false;
        }
        return true;
    }

    /** Queues a copy for each subscriber of the endpoint that takes it; holds LOCK. */
    private static void deliver(String endpoint, Msg m)
    {
        for (Sub s : endpoints.getOrDefault(endpoint, List.of()))
            if (s.durable == null && s.queue != null && matches(s.matcher, m))
                s.queue.events.add(new Event(s, BackendMessage.copy(m), 0));
        for (Durable d : durables.values())
        {
            if (!d.endpoint.equals(endpoint) || !matches(d.matcher, m))
                continue;
            Msg c = BackendMessage.copy(m);
            d.unacked.put(++d.lastSeq, c);
            if (d.active != null && d.active.queue != null)
                d.active.queue.events.add(new Event(d.active, c, d.lastSeq));
        }
        LOCK.notifyAll();
    }

    private static void detach(Sub s)
    {
        if (s.queue != null)
        {
            s.queue.events.removeIf(e -> e.sub == s);
            s.queue.subs.remove(s);
        }
        s.queue = null;
    }

    /*
     * NativeRealm factories.
     */
    static long createNativeCM(NativeRealm self, String filter, long realm)
    {
        BackendCore.get(realm, BackendCore.RealmState.class);
        Object f = BackendCore.json(filter);
        if (!(f instanceof Map))
            throw new FTLInvalidArgumentException("A content matcher is a JSON object of field to value: " + filter);
        for (Object v : ((Map<?, ?>) f).values())
            if (!(v instanceof String || v instanceof Number || v instanceof Boolean))
                throw new FTLInvalidArgumentException("A content matcher value is a string, a number, true or false: " + filter);
        return BackendCore.put(new Matcher((Map<?, ?>) f));
    }

    static long createNativeEventQueue(NativeRealm self, TibProperties props, long realm)
    {
        BackendCore.get(realm, BackendCore.RealmState.class);
        BackendCore.log(BackendCore.DEBUG, "event queue created");
        return BackendCore.put(new Queue());
    }

    static long createNativePublisher(NativeRealm self, String endpoint, TibProperties opt, long realm) throws FTLException
    {
        BackendCore.get(realm, BackendCore.RealmState.class);
        if (endpoint == null)
            throw new FTLInvalidArgumentException("The endpoint name cannot be null.");
        BackendCore.log(BackendCore.DEBUG, "publisher on endpoint " + endpoint + " created");
        return BackendCore.put(new Pub(endpoint, flag(opt, Publisher.PROPERTY_BOOL_RELEASE_MSGS_TO_SEND)));
    }

    static long createNativeSubscriber(NativeRealm self, String endpoint, ContentMatcher matcher, TibProperties opt, long realm)
            throws FTLException
    {
        BackendCore.get(realm, BackendCore.RealmState.class);
        if (endpoint == null)
            throw new FTLInvalidArgumentException("The endpoint name cannot be null.");
        Matcher cm = matcher == null ? null : BackendCore.get(((NativeContentMatcher) matcher).getPeer(), Matcher.class);
        Object name = BackendCore.prop(BackendCore.props(opt), Subscriber.PROPERTY_STRING_DURABLE_NAME, null);
        BackendCore.log(BackendCore.DEBUG, "subscriber on endpoint " + endpoint + (name != null ? ", durable " + name : "") + " created");
        synchronized (LOCK)
        {
            Durable d = null;
            if (name != null)
            {
                d = durables.computeIfAbsent((String) name, k -> new Durable(endpoint));
                if (d.active != null)
                    throw new FTLAlreadyExistsException("Durable " + name + " already has a subscriber.");
                d.matcher = cm;
            }
            Sub s = new Sub(endpoint, cm, d, flag(opt, Subscriber.PROPERTY_BOOL_EXPLICIT_ACK));
            if (d != null)
                d.active = s;
            endpoints.computeIfAbsent(endpoint, k -> new ArrayList<>()).add(s);
            return BackendCore.put(s);
        }
    }

    static long createNativeSubscriberOnInbox(NativeRealm self, String endpoint, TibProperties opt, long realm)
            throws FTLException
    {
        BackendCore.get(realm, BackendCore.RealmState.class);
        Sub s = new Sub(endpoint, null, null, false);
        s.inbox = new BackendMessage.Inbox(s);
        BackendCore.log(BackendCore.DEBUG, "inbox subscriber on endpoint " + endpoint + " created");
        return BackendCore.put(s);
    }

    static void unsubscribeNativeSubscriber(NativeRealm self, String endpoint, String durableName, long realm)
            throws FTLException
    {
        BackendCore.get(realm, BackendCore.RealmState.class);
        synchronized (LOCK)
        {
            Durable d = durables.get(durableName);
            if (d == null || !d.endpoint.equals(endpoint))
                throw new FTLNotFoundException("No durable " + durableName + " on endpoint " + endpoint + ".");
            if (d.active != null)
                throw new FTLIllegalStateException("Durable " + durableName + " still has a subscriber.");
            durables.remove(durableName);
        }
        BackendCore.log(BackendCore.INFO, "durable " + durableName + " removed");
    }

    /*
     * Content matchers, publishers, subscribers, inboxes.
     */
    static void reallyDestroy(NativeContentMatcher self, long cm)
    {
        BackendCore.free(cm, Matcher.class);
    }

    static void reallyClose(NativePublisher self, long pub)
    {
        BackendCore.free(pub, Pub.class);
    }

    static void nativeSend(NativePublisher self, Message message, long msg, long pub) throws FTLException
    {
        nativeSend(self, new Message[] {message}, new long[] {msg}, 1, pub);
    }

    static void nativeSend(NativePublisher self, Message[] messages, long[] peers, long count, long pub) throws FTLException
    {
        Pub p = BackendCore.get(pub, Pub.class);
        Msg[] ms = new Msg[(int) count];
        for (int i = 0; i < count; i++)
            ms[i] = BackendMessage.msg(peers[i]);
        synchronized (LOCK)
        {
            for (Msg m : ms)
                deliver(p.endpoint, m);
        }
        BackendCore.log(BackendCore.VERBOSE, "sent " + count + " message(s) to endpoint " + p.endpoint);
        if (p.release)
            for (int i = 0; i < count; i++)
                BackendMessage.free(peers[i]);
    }

    static void nativeSendToInbox(NativePublisher self, Message message, long msg, long inbox, long pub) throws FTLException
    {
        Pub p = BackendCore.get(pub, Pub.class);
        Sub s = (Sub) BackendCore.get(inbox, BackendMessage.Inbox.class).owner;
        Msg m = BackendMessage.msg(msg);
        synchronized (LOCK)
        {
            if (s.queue != null)
                s.queue.events.add(new Event(s, BackendMessage.copy(m), 0));
            LOCK.notifyAll();
        }
        BackendCore.log(BackendCore.VERBOSE, "sent a message to inbox " + s.inbox.id);
        if (p.release)
            BackendMessage.free(msg);
    }

    static void reallyClose(NativeSubscriber self, long sub)
    {
        Sub s = BackendCore.free(sub, Sub.class);
        if (s == null)
            return;
        synchronized (LOCK)
        {
            detach(s);
            endpoints.getOrDefault(s.endpoint, new ArrayList<>()).remove(s);
            if (s.durable != null && s.durable.active == s)
                s.durable.active = null;
        }
    }

    static boolean isDurableSub(NativeSubscriber self, long sub)
    {
        return BackendCore.get(sub, Sub.class).durable != null;
    }

    static long getNativeInbox(NativeSubscriber self, long sub)
    {
        BackendMessage.Inbox inbox = BackendCore.get(sub, Sub.class).inbox;
        return inbox == null ? 0 : BackendCore.put(inbox);
    }

    static long getNativeInbox(NativeInboxSubscriber self, long sub)
    {
        return getNativeInbox((NativeSubscriber) self, sub);
    }

    static long reallyCopy(NativeInbox self, long inbox)
    {
        return BackendCore.put(BackendCore.get(inbox, BackendMessage.Inbox.class));
    }

    static void reallyDestroy(NativeInbox self, long inbox)
    {
        BackendCore.free(inbox, BackendMessage.Inbox.class);
    }

    static void nativeAck(NativeMessage self, long msg)
    {
        Msg m = BackendMessage.msg(msg);
        if (m.durable != null)
            synchronized (LOCK)
            {
                m.durable.unacked.remove(m.seq);
            }
    }

    /*
     * Event queues.
     */
    static void addNativeSubscriber(NativeEventQueue self, Subscriber subscriber, SubscriberListener listener, long queue,
            long sub) throws FTLException
    {
        Queue q = BackendCore.get(queue, Queue.class);
        Sub s = BackendCore.get(sub, Sub.class);
        synchronized (LOCK)
        {
            detach(s);
            s.queue = q;
            q.subs.add(s);
            s.listener = listener;
            s.subscriber = subscriber;
            if (s.durable != null)
                s.durable.unacked.forEach((seq, m) -> q.events.add(new Event(s, m, seq)));
            LOCK.notifyAll();
        }
    }

    static void removeNativeSubscriber(NativeEventQueue self, Subscriber subscriber, long queue, long sub) throws FTLException
    {
        Queue q = BackendCore.get(queue, Queue.class);
        Sub s = BackendCore.get(sub, Sub.class);
        synchronized (LOCK)
        {
            if (s.queue != q)
                throw new FTLNotFoundException("The subscriber is not on this queue.");
            detach(s);
        }
    }

    static long startNativeTimer(NativeEventQueue self, long queue, double interval, NativeEventTimer timer,
            EventTimerListener listener) throws FTLException
    {
        Queue q = BackendCore.get(queue, Queue.class);
        if (!(interval > 0) || listener == null)
            throw new FTLInvalidArgumentException("A timer needs a positive interval and a listener.");
        Timer t = new Timer(timer, listener, (long) (interval * 1e9));
        BackendCore.log(BackendCore.DEBUG, "timer every " + interval + " s created");
        synchronized (LOCK)
        {
            q.timers.add(t);
            LOCK.notifyAll();
        }
        return BackendCore.put(t);
    }

    static void stopNativeTimer(NativeEventQueue self, NativeEventTimer timer, long queue, long peer) throws FTLException
    {
        Queue q = BackendCore.get(queue, Queue.class);
        Timer t = BackendCore.free(peer, Timer.class);
        synchronized (LOCK)
        {
            q.timers.remove(t);
        }
    }

    static long count(NativeEventQueue self, long queue) throws FTLException
    {
        Queue q = BackendCore.get(queue, Queue.class);
        long now = System.nanoTime();
        synchronized (LOCK)
        {
            return q.events.size() + q.timers.stream().filter(t -> t.due <= now).count();
        }
    }

    /**
     * At most one event a call: a due timer (args: the timer object, its listener) or a batch of up
     * to 100 messages for the subscriber of the oldest one (args: buf holding the count and the
     * message handles in native byte order, the listener, the subscriber). False when nothing came
     * within the timeout (negative waits for ever).
     */
    static boolean dispatch(NativeEventQueue self, double timeout, long queue, Object[] args, ByteBuffer buf)
            throws FTLException
    {
        long start = System.nanoTime();
        long wait = timeout < 0 ? Long.MAX_VALUE : (long) (timeout * 1e9);
        synchronized (LOCK)
        {
            while (true)
            {
                Queue q = BackendCore.get(queue, Queue.class);
                long now = System.nanoTime();
                Timer next = null;
                for (Timer t : q.timers)
                    if (next == null || t.due < next.due)
                        next = t;
                if (next != null && next.due <= now)
                {
                    next.due = Math.max(next.due + next.interval, now);
                    args[0] = next.timer;
                    args[1] = next.listener;
                    args[2] = null;
                    return true;
                }
                if (!q.events.isEmpty())
                {
                    Sub s = q.events.peek().sub;
                    ByteBuffer b = buf.duplicate().order(ByteOrder.nativeOrder());
                    q.lastBatch.clear();
                    int n = 0;
                    for (Iterator<Event> it = q.events.iterator(); n < 100 && it.hasNext();)
                    {
                        Event e = it.next();
                        if (e.sub != s)
                            continue;
                        it.remove();
                        Msg m = e.msg;
                        if (e.seq != 0)
                        {
                            m = BackendMessage.copy(e.msg);
                            m.durable = s.durable;
                            m.seq = e.seq;
                        }
                        b.putLong(8 * ++n, BackendCore.put(m));
                        q.lastBatch.add(e);
                    }
                    b.putLong(0, n);
                    args[0] = buf;
                    args[1] = s.listener;
                    args[2] = s.subscriber;
                    return true;
                }
                long left = wait == Long.MAX_VALUE ? Long.MAX_VALUE : wait - (now - start);
                if (left <= 0)
                    return false;
                if (next != null)
                    left = Math.min(left, next.due - now);
                try
                {
                    if (left == Long.MAX_VALUE)
                        LOCK.wait();
                    else
                        LOCK.wait(left / 1000000, (int) (left % 1000000));
                }
                catch (InterruptedException e)
                {
                    Thread.currentThread().interrupt();
                    return false;
                }
            }
        }
    }

    static void sendAcksAndAccepts(NativeEventQueue self, long queue) throws FTLException
    {
        Queue q = BackendCore.get(queue, Queue.class);
        synchronized (LOCK)
        {
            for (Event e : q.lastBatch)
                if (e.seq != 0 && !e.sub.explicitAck)
                    e.sub.durable.unacked.remove(e.seq);
            q.lastBatch.clear();
        }
    }

    static void reallyDestroy(NativeEventQueue self, long queue)
    {
        Queue q = BackendCore.free(queue, Queue.class);
        if (q == null)
            return;
        synchronized (LOCK)
        {
            q.subs.forEach(s -> s.queue = null);
            q.events.clear();
            q.timers.clear();
            LOCK.notifyAll();
        }
    }
}
