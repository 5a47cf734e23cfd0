/*
 * Checks publish and subscribe through event queues on one realm shared by the class: plain and
 * inbox delivery, timers, durable subscriptions with explicit acknowledgement, content matching
 * and dispatch timeouts. Each test builds its own publisher, queue and subscribers on an endpoint
 * name of its own, sends messages made by msg, and dispatches the queue on the test thread.
 * Callbacks therefore run inside dispatch and fill plain lists that the assertions then read.
 */
package com.tibco.ftl;

import static org.junit.Assert.*;

import com.tibco.ftl.jni.NativeInbox;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class PubSubTest {

    private static Realm realm;

    @BeforeClass
    public static void connect() throws FTLException {
        realm = FTL.connectToRealmServer("http://localhost:8080", "tests", null);
    }

    @AfterClass
    public static void close() throws FTLException {
        realm.close();
    }

    /**
     * Wraps the checked FTLException in an AssertionError, so msg can be called inside lambdas and
     * array initialisers.
     */
    private Message msg(String field, long n) {
        Message m = realm.createMessage("f");
        try {
            m.setLong(field, n);
        } catch (FTLException e) {
            throw new AssertionError(e);
        }
        return m;
    }

    /** A listener that notes field n of each message it gets. */
    private static SubscriberListener noting(List<Long> got) {
        // The returned listener appends values in delivery order, so a test can compare the list
        // with the order of sending.
        return (msgs, q) -> msgs.forEach(m -> {
            try {
                got.add(m.getLong("n"));
            } catch (FTLException e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void publishesToSubscribersThroughAQueue() throws FTLException {
        Publisher pub = realm.createPublisher("ep-a", null);
        EventQueue q = realm.createEventQueue(null);
        Subscriber sub = realm.createSubscriber("ep-a", null, null);
        TibProperties own = FTL.createProperties();
        // With this property the second subscriber's callback takes ownership of its messages, so
        // it may keep them after dispatch and must destroy them itself, as done below.
        own.set(Subscriber.PROPERTY_BOOL_RELEASE_MSGS_TO_CALLBACK, true);
        Subscriber owning = realm.createSubscriber("ep-a", null, own);
        List<Long> got = new ArrayList<>();
        List<Message> kept = new ArrayList<>();
        q.addSubscriber(sub, noting(got));
        q.addSubscriber(owning, (msgs, queue) -> kept.addAll(msgs));

        pub.send(msg("n", 1));
        pub.send(new Message[] {msg("n", 2), msg("n", 3)});
        pub.send(new Message[] {msg("n", 4), msg("n", 5)}, 1);
        // Five messages were built but count is 8: the last send passes 1 as a count, so only
        // message 4 of that array goes out, giving four messages for each of the two subscribers.
        assertEquals(8, q.count());
        // The three dispatch forms drain the queue, after which got holds 1 to 4 in sending order.
        q.dispatch();
        q.dispatch(1.0);
        q.dispatchNow();
        assertEquals(List.of(1L, 2L, 3L, 4L), got);
        assertEquals(4L, kept.get(3).getLong("n"));
        kept.forEach(m -> {
            try {
                m.destroy();
            } catch (FTLException e) {
                throw new AssertionError(e);
            }
        });

        // After the subscriber is removed from the queue, message 6 is not delivered to got, which
        // stays at size 4.
        q.removeSubscriber(sub);
        pub.send(msg("n", 6));
        q.dispatch(0.1);
        assertEquals(4, got.size());
        sub.close();
        owning.close();
        pub.close();
        q.destroy();
    }

    @Test
    public void answersThroughAnInbox() throws FTLException {
        EventQueue q = realm.createEventQueue();
        Publisher pub = realm.createPublisher("ep-b");
        InboxSubscriber replies = realm.createInboxSubscriber("ep-b");
        List<Long> answers = new ArrayList<>();
        q.addSubscriber(replies, noting(answers));
        // The responder answers to the inbox in field reply with ten times n; the inbox is copied
        // so that it outlives the incoming message, and the copy is destroyed after sending.
        q.addSubscriber(realm.createSubscriber("ep-b", null), (msgs, queue) -> {
            try {
                Inbox back = msgs.get(0).getInbox("reply").copy();
                pub.sendToInbox(back, msg("n", msgs.get(0).getLong("n") * 10));
                back.destroy();
            } catch (FTLException e) {
                throw new AssertionError(e);
            }
        });

        Message request = msg("n", 7);
        request.setInbox("reply", replies.getInbox());
        pub.send(request);
        // The first dispatch runs the responder, which sends the answer, and the second delivers
        // that answer to replies, turning 7 into 70.
        q.dispatch(1.0);
        q.dispatch(1.0);
        assertEquals(List.of(70L), answers);

        // a destroyed inbox is no longer valid, and a second destroy releases nothing
        Inbox copy = replies.getInbox().copy();
        copy.destroy();
        copy.destroy();
        assertFalse(((NativeInbox) copy).isValid());
    }

    @Test
    public void timerFiresUntilDestroyed() throws FTLException {
        EventQueue q = realm.createEventQueue();
        List<EventTimer> fired = new ArrayList<>();
        // A timer with a 0.01 s interval fires once in each dispatch of up to 1 s, so three
        // dispatches give three firings, each passing the timer itself.
        EventTimer timer = q.createTimer(0.01, (t, queue) -> fired.add(t));
        for (int i = 0; i < 3; i++)
            q.dispatch(1.0);
        assertEquals(3, fired.size());
        assertSame(timer, fired.get(0));
        // After destroyTimer, a further dispatch adds no firing.
        q.destroyTimer(timer);
        q.dispatch(0.05);
        assertEquals(3, fired.size());
    }

    @Test
    public void durableKeepsWhatWasNotAcknowledged() throws FTLException {
        TibProperties p = FTL.createProperties();
        p.set(Subscriber.PROPERTY_STRING_DURABLE_NAME, "dur-1");
        p.set(Subscriber.PROPERTY_BOOL_EXPLICIT_ACK, true);
        EventQueue q = realm.createEventQueue();
        Publisher pub = realm.createPublisher("ep-c");
        List<Long> got = new ArrayList<>();
        // Acknowledges only the message with n equal to 1, leaving 2 unacknowledged.
        SubscriberListener ackFirst = (msgs, queue) -> msgs.forEach(m -> {
            try {
                got.add(m.getLong("n"));
                if (m.getLong("n") == 1)
                    m.acknowledge();
            } catch (FTLException e) {
                throw new AssertionError(e);
            }
        });
        Subscriber sub = realm.createSubscriber("ep-c", null, p);
        q.addSubscriber(sub, ackFirst);
        pub.send(new Message[] {msg("n", 1), msg("n", 2)});
        q.dispatch(1.0);
        // Reopening with the same durable name delivers 2 again because it was never acknowledged,
        // followed by 3, which was sent while the subscriber was closed; this gives 1, 2, 2, 3.
        sub.close();

        pub.send(msg("n", 3));
        sub = realm.createSubscriber("ep-c", null, p);
        q.addSubscriber(sub, ackFirst);
        q.dispatch(1.0);
        assertEquals(List.of(1L, 2L, 2L, 3L), got);
        sub.close();
        // Removes the durable so that a later run starts with nothing stored.
        realm.unsubscribe("ep-c", "dur-1");
    }

    @Test
    public void matcherDropsWhatDoesNotMatch() throws FTLException {
        EventQueue q = realm.createEventQueue();
        Publisher pub = realm.createPublisher("ep-d");
        ContentMatcher cm = realm.createContentMatcher("{\"kind\": \"buy\", \"n\": true}");
        List<Long> got = new ArrayList<>();
        q.addSubscriber(realm.createSubscriber("ep-d", cm), noting(got));
        // Destroying the matcher right after the subscriber is created must not stop the
        // filtering.
        cm.destroy();
        Message sell = msg("n", 1);
        sell.setString("kind", "sell");
        Message buy = msg("n", 2);
        buy.setString("kind", "buy");
        pub.send(new Message[] {sell, buy});
        q.dispatch(1.0);
        assertEquals(List.of(2L), got);
        // The message that does not match is dropped rather than left waiting in the queue.
        assertEquals(0, q.count());
    }

    @Test
    public void dispatchReturnsWhenNothingComes() throws FTLException {
        EventQueue q = realm.createEventQueue();
        List<Long> got = new ArrayList<>();
        q.addSubscriber(realm.createSubscriber("ep-e", null), noting(got));
        long start = System.nanoTime();
        // No publisher sends on ep-e, so dispatch must return after its 100 ms timeout; the 90 to
        // 5000 ms window allows for timer slack while still catching a hang.
        q.dispatch(100, TimeUnit.MILLISECONDS);
        long ms = (System.nanoTime() - start) / 1000000;
        assertTrue(ms >= 90 && ms < 5000);
        assertTrue(got.isEmpty());
    }
}
