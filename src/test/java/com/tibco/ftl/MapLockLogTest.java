/*
 * Exercises the FTL map, lock and logging calls against one realm connected for the whole class.
 * Before closing the realm, the class sets the log level back to warn, so the debug level set in
 * one test does not outlast the class. Maps are checked for stored copies, content shared between
 * handles with the same names, and access under a lock; locks for repeat requests, refusal and
 * stealing; logging for file rotation and for a handler filtered by level.
 */
package com.tibco.ftl;

import static org.junit.Assert.*;

import com.tibco.ftl.exceptions.FTLIllegalStateException;
import com.tibco.ftl.exceptions.FTLInvalidArgumentException;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class MapLockLogTest {

    private static Realm realm;

    @BeforeClass
    public static void connect() throws FTLException {
        realm = FTL.connectToRealmServer("http://localhost:8080", "tests", null);
    }

    @AfterClass
    public static void close() throws FTLException {
        FTL.setLogLevel(FTL.TIB_LOG_LEVEL_WARN);
        realm.close();
    }

    /**
     * Builds a message of format f with one long field n, the value every map check reads back.
     */
    private Message msg(long n) throws FTLException {
        Message m = realm.createMessage("f");
        m.setLong("n", n);
        return m;
    }

    @Test
    public void mapsKeepCopiesByKey() throws FTLException {
        TibMap map = realm.createMap("prices", "r1", null);
        Message m = msg(1);
        map.set("a", m);
        // Changing the message after set must not change the stored entry, which still reads 1.
        m.setLong("n", 9);
        map.set("b", msg(2));
        assertEquals(1, map.get("a").getLong("n"));
        assertNull(map.get("none"));
        // A second handle with the same map and realm names must see removals made through the
        // first handle.
        TibMap same = realm.createMap("prices", "r1", null);
        map.remove("a");
        assertNull(same.get("a"));

        TibLock lock = realm.createLock("prices-lock", null);
        assertTrue(lock.request());
        same.set("c", msg(3), lock);
        assertEquals(3, same.get("c", lock).getLong("n"));
        same.remove("c", lock);
        // The locked iterator sees only b, because a was removed earlier and c was set and then
        // removed under the lock.
        TibMapIterator it = same.createIterator(lock, null);
        assertTrue(it.next());
        assertEquals("b", it.currentKey());
        assertEquals(2, it.currentValue().getLong("n"));
        assertFalse(it.next());
        it.destroy();
        lock.destroy();

        // Once the map is removed, a new iterator on the old handle finds no entries.
        realm.removeMap("prices", "r1", null);
        TibMapIterator empty = map.createIterator(null);
        assertFalse(empty.next());
        map.close();
        same.close();
    }

    @Test
    public void lockIsRequestedAndReturned() throws FTLException {
        TibLock lock = realm.createLock("l1", null);
        assertTrue(lock.request());
        // A second request by the holder still succeeds, and after the lock is returned a new
        // handle on the same name can take it.
        assertTrue(lock.request());
        lock.returnLock();
        TibLock other = realm.createLock("l1", null);
        assertTrue(other.request());
        other.destroy();
        lock.destroy();
    }

    @Test
    public void lockHeldByAnotherIsRefusedUntilStolen() throws FTLException {
        TibLock a = realm.createLock("l2", null);
        TibLock b = realm.createLock("l2", null);
        TibMap map = realm.createMap("guarded", null, null);
        assertTrue(a.request());
        // While a holds the lock, b's request fails and a write through b is refused; after steal
        // the roles swap, and once b returns the lock a can request it again.
        assertFalse(b.request());
        try {
            map.set("k", msg(1), b);
            fail();
        } catch (FTLIllegalStateException expected) {
        }
        b.steal();
        assertFalse(a.request());
        map.set("k", msg(1), b);
        b.returnLock();
        assertTrue(a.request());
        a.destroy();
        b.destroy();
    }

    @Test
    public void logsToFilesAndHandlerByLevel() throws Exception {
        File log = File.createTempFile("ftl", ".log");
        log.deleteOnExit();
        new File(log.getPath() + ".1").deleteOnExit();
        FTL.setLogLevel(FTL.TIB_LOG_LEVEL_DEBUG);
        // The size limit of 100 with 2 files is small enough that the debug lines from creating a
        // publisher and a queue rotate into the .1 file, which the second assertion checks.
        FTL.setLogFiles(log.getPath(), 100, 2, null);
        realm.createPublisher("ep-log").close();
        realm.createEventQueue().destroy();
        assertTrue(new String(Files.readAllBytes(log.toPath()), "UTF-8").contains("debug: "));
        assertTrue(new File(log.getPath() + ".1").length() > 0);

        List<String> lines = new ArrayList<>();
        // Once a handler is set, lines go to it; the handler also checks that each timestamp's
        // nanoseconds lie between 0 and 999999999.
        FTL.setLogHandler((time, line) -> {
            assertTrue(time.getNanoseconds() >= 0 && time.getNanoseconds() <= 999999999);
            lines.add(line);
        }, null);
        realm.createPublisher("ep-log");
        assertEquals(List.of("debug: publisher on endpoint ep-log created"), lines);
        // At info level the debug line for a further publisher is not passed on, so the list keeps
        // a single line.
        FTL.setLogLevel(FTL.TIB_LOG_LEVEL_INFO);
        realm.createPublisher("ep-log");
        assertEquals(1, lines.size());
    }

    @Test(expected = FTLInvalidArgumentException.class)
    public void unknownLogLevelIsRefused() throws FTLException {
        FTL.setLogLevel("loud");
    }

    @Test
    public void closingTheRealmNotifiesTheHandler() throws FTLException {
        Realm r = FTL.connectToRealmServer("http://localhost:8080", "notified", null);
        List<Integer> got = new ArrayList<>();
        // Closing the realm must call the handler exactly once, with CLIENT_DISABLED.
        r.setNotificationHandler((type, reason) -> got.add(type));
        r.close();
        assertEquals(List.of(NotificationHandler.CLIENT_DISABLED), got);
    }
}
