/*
 * Covers connecting to a realm with properties and with configuration read from a string or a
 * file, then message fields: setting and reading every type, copies, byte round trips, iteration
 * and reads of unset fields. One realm is connected for the class. The first test also opens and
 * closes realms of its own, and the message tests address fields both by name and by field
 * reference.
 */
package com.tibco.ftl;

import static org.junit.Assert.*;

import com.tibco.ftl.exceptions.FTLInvalidArgumentException;
import com.tibco.ftl.jni.NativeFTL;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class RealmMessageTest {

    private static Realm realm;

    @BeforeClass
    public static void connect() throws FTLException {
        realm = FTL.connectToRealmServer("http://localhost:8080", "tests", null);
    }

    @AfterClass
    public static void close() throws FTLException {
        realm.close();
    }

    @Test
    public void connectsWithPropertiesAndConfigurations() throws Exception {
        TibProperties p = FTL.createProperties();
        Message m = realm.createMessage("f");
        m.setLong("n", 4);
        p.set("b", true);
        p.set("i", 7);
        p.set("l", 8L);
        p.set("d", 1.5);
        p.set("s", "x");
        // The property keeps a copy of the message: n is changed to 5 afterwards, yet the property
        // still reads 4.
        p.set("m", m);
        m.setLong("n", 5);
        // Chains checks on s: it exists, remove returns true, and then it no longer exists.
        assertTrue(p.getBoolean("b") && p.exists("s") && p.remove("s") && !p.exists("s"));
        assertEquals(7, p.getInt("i"));
        assertEquals(1.5, p.getDouble("d"), 0);
        assertEquals(4, p.getMessage("m").getLong("n"));

        Realm r = FTL.connectToRealmServer("http://127.0.0.1:8080", "client-a", p);
        // The properties are destroyed right after connecting, yet the realm's properties still
        // carry l, and the client label equals the name passed to connect.
        p.destroy();
        assertEquals("http://127.0.0.1:8080", r.getServerUrl());
        TibProperties rp = r.getProperties();
        assertEquals(8L, rp.getLong("l"));
        assertEquals("client-a", rp.getString(Realm.PROPERTY_STRING_CLIENT_LABEL));
        r.close();
        // A second close must not throw.
        r.close();

        String cfg = "{\"quotes\": {\"url\": \"http://127.0.0.1:9000\", \"password\": \"pw\"}}";
        // The same JSON configuration is read from a string and then from a file, and both resolve
        // the realm named quotes to the server given in it.
        assertEquals("http://127.0.0.1:9000", NativeFTL.createRealmFromString(cfg, "quotes", "pw").getServerUrl());
        File f = File.createTempFile("realms", ".json");
        f.deleteOnExit();
        Files.write(f.toPath(), cfg.getBytes("UTF-8"));
        assertEquals("http://127.0.0.1:9000", new NativeFTL(f).getRealm("quotes", "pw").getServerUrl());
        // A single-transport realm reports the transport name as its server URL.
        assertEquals("inproc", NativeFTL.createSingleTransportRealm("inproc").getServerUrl());
        assertTrue(FTL.getVersionInformation().contains("5.2.1"));
    }

    @Test
    public void setsAndReadsEveryFieldType() throws FTLException {
        Message m = realm.createMessage("order");
        MessageFieldRef ref = realm.createMessageFieldRef("price");
        Message child = realm.createMessage("line");
        child.setString("sku", "A1");
        TibDateTime t = new TibDateTime();
        t.set(1700000000L, 5);
        m.setLong("qty", 3);
        m.setDouble(ref, 9.5);
        m.setString("who", "ann");
        // The length arguments trim what is stored: 2 of the opaque bytes, and 2 longs from offset
        // 1 of ids, which read back as {2, 3}.
        m.setOpaque("blob", new byte[] {1, 2, 3}, 2);
        m.setArray("ids", new long[] {1, 2, 3, 4}, 1, 2);
        m.setArray("ws", new double[] {0.5});
        m.setArray("tags", new String[] {"a", "b"});
        m.setMessage("line", child);
        m.setArray("lines", new Message[] {child, child});
        m.setDateTime("at", t);
        m.setArray("ats", new TibDateTime[] {t, t});
        // Changing child after it was set leaves the stored line at A1, so the stored value is a
        // copy.
        child.setString("sku", "B2");

        assertEquals(3, m.getLong("qty"));
        assertEquals(9.5, m.getDouble("price"), 0);
        assertEquals("ann", m.getString("who"));
        assertArrayEquals(new byte[] {1, 2}, m.getOpaque("blob"));
        assertArrayEquals(new long[] {2, 3}, m.getLongArray("ids"));
        assertArrayEquals(new String[] {"a", "b"}, m.getStringArray("tags"));
        assertEquals("A1", m.getMessage("line").getString("sku"));
        // Reading by name and by a fresh field ref returns the same cached message object.
        assertSame(m.getMessage("line"), m.getMessage(realm.createMessageFieldRef("line")));
        assertEquals(2, m.getMessageArray("lines").length);
        assertEquals(t, m.getDateTime("at"));
        assertEquals(t, m.getDateTimeArray("ats")[1]);
        assertEquals(Message.TIB_FIELD_TYPE_DOUBLE, m.getFieldType(ref));
        assertTrue(m.toString().contains("string:who=\"ann\""));

        // The mutable copy is independent: clearing qty on m leaves it set on copy.
        Message copy = m.mutableCopy();
        m.clearField("qty");
        assertFalse(m.isFieldSet("qty"));
        assertTrue(copy.isFieldSet("qty"));
        byte[] buf = new byte[1024];
        byte[] pbuf = new byte[1024];
        // Each write returns the length it used, and a message built from the buffer with that
        // length prints the same as m, in both the plain and the portable form.
        Message back = realm.createMessage(buf, m.writeToByteArray(buf));
        Message pback = realm.createMessage(pbuf, m.writeToPortableByteArray(pbuf));
        assertEquals(m.toString(), back.toString());
        assertEquals(m.toString(), pback.toString());

        // clearing a message and a message array through field refs, and a cached message array
        // set to an empty one
        MessageFieldRef lineRef = realm.createMessageFieldRef("line");
        back.setMessage(lineRef, null);
        assertFalse(back.isFieldSet("line"));
        back.setArray(realm.createMessageFieldRef("lines"), (Message[]) null);
        assertFalse(back.isFieldSet("lines"));
        Message[] lines = m.getMessageArray("lines");
        // Zero elements from offset 0 replace the message array with an empty one.
        m.setArray("lines", lines, 0, 0);
        assertEquals(0, m.getMessageArray("lines").length);

        m.clearAllFields();
        assertFalse(m.iterator().hasNext());
        m.destroy();
        // After destroy, the text form no longer contains the name passed to createMessage.
        assertFalse(m.toString().contains("order"));
    }

    @Test
    public void iteratorEndsWithNoSuchElement() throws FTLException {
        Message m = realm.createMessage("f");
        m.setLong("a", 1);
        m.setString("b", "x");
        MessageIterator it = m.iterator();
        List<String> names = new ArrayList<>();
        while (it.hasNext())
            names.add(it.next().getFieldName());
        // Fields come back in the order they were set, and a call to next past the end throws
        // NoSuchElementException.
        assertEquals(List.of("a", "b"), names);
        try {
            it.next();
            fail();
        } catch (NoSuchElementException expected) {
        }
        it.destroy();
    }

    @Test
    public void readsUnsetFields() throws FTLException {
        Message m = realm.createMessage("f");
        // An unset long has no null to return, so getLong throws, while the object-typed getters
        // below return null.
        try {
            m.getLong("none");
            fail();
        } catch (FTLInvalidArgumentException expected) {
        }
        assertNull(m.getMessage("none"));
        assertNull(m.getInbox("none"));
        assertNull(m.getDateTime("none"));
        assertNull(m.getMessageArray("none"));
        assertNull(m.getDateTimeArray("none"));
    }
}
