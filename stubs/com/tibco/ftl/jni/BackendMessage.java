/*
 * Keeps messages as Msg objects behind BackendCore handles. Setters of arrays and nested messages
 * store copies, with nested messages deep-copied by copy. Getters of nested messages and inboxes
 * return handles cached in Field.handles, and handle issues a new one once the cached handle no
 * longer refers to that object. Replacing, clearing or freeing a field frees those cached handles,
 * including the ones cached inside its nested messages. writeNativeBytes and
 * writeNativePortableBytes encode the message after a leading byte-order flag, and
 * createNativeMessageFromBytes decodes that same layout, turning buffer underflows, bad lengths
 * and wrong casts into FTLInvalidArgumentException. Inboxes travel as ids looked up in Inbox.ALL,
 * so an id with no matching inbox fails to decode.
 */
package com.tibco.ftl.jni;

import com.tibco.ftl.exceptions.FTLInvalidArgumentException;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the messaging client's native library (with stubs/native/tibftljni.c): messages
 * with typed fields, field references, field iterators and the byte encoding of a message.
 * Setters copy what they are given; getters of messages and inboxes hand out handles that stay
 * the same while the field is unchanged.
 */
final class BackendMessage
{
    static final String[] TYPES = {"opaque", "long", "long_array", "double", "double_array", "string",
            "string_array", "message", "message_array", "inbox", "datetime", "datetime_array"};
    static final int OPAQUE = 0, LONG = 1, LONG_ARRAY = 2, DOUBLE = 3, DOUBLE_ARRAY = 4, STRING = 5,
            STRING_ARRAY = 6, MESSAGE = 7, MESSAGE_ARRAY = 8, INBOX = 9, DATETIME = 10, DATETIME_ARRAY = 11;

    /**
     * A message: its format name and its set fields in the order they were first set; a message
     * handed out for a durable subscription also names what acknowledges it.
     */
    static final class Msg
    {
        final String format;
        final Map<String, Field> fields = new LinkedHashMap<>();
        BackendEvents.Durable durable;
        long seq;

        Msg(String format)
        {
            this.format = format;
        }
    }

    /** A field value; handles caches the handles given out for a message, message array or inbox. */
    static final class Field
    {
        final int type;
        final Object value;
        final long[] handles;

        Field(int type, Object value)
        {
            this.type = type;
            this.value = value;
            this.handles = type == MESSAGE || type == INBOX ? new long[1]
                    : type == MESSAGE_ARRAY ? new long[((Msg[]) value).length] : null;
        }
    }

    /** A destination for messages, known by an id that survives the byte encoding. */
    static final class Inbox
    {
        private static final AtomicLong lastId = new AtomicLong();
        static final Map<Long, Inbox> ALL = new ConcurrentHashMap<>();
        final long id = lastId.incrementAndGet();
        final Object owner;

        Inbox(Object owner)
        {
            this.owner = owner;
            ALL.put(id, this);
        }
    }

    static final class FieldRef
    {
        final String name;

        FieldRef(String name)
        {
            this.name = name;
        }
    }

    static final class Iter
    {
        final List<String> names;
        final List<Long> refs = new ArrayList<>();
        int next;

        Iter(List<String> names)
        {
            this.names = names;
        }
    }

    private BackendMessage()
    {
    }

    static Msg msg(long h)
    {
        return BackendCore.get(h, Msg.class);
    }

    static Msg copy(Msg m)
    {
        Msg c = new Msg(m.format);
        for (Map.Entry<String, Field> e : m.fields.entrySet())
        {
            Field f = e.getValue();
            Object v = f.value;
            if (f.type == MESSAGE)
                v = copy((Msg) v);
            else if (f.type == MESSAGE_ARRAY)
            {
                Msg[] a = ((Msg[]) v).clone();
                for (int i = 0; i < a.length; i++)
                    a[i] = copy(a[i]);
                v = a;
            }
            c.fields.put(e.getKey(), new Field(f.type, v));
        }
        return c;
    }

    /** Frees a message handle and the handles given out for its fields. */
    static void free(long h)
    {
        Msg m = BackendCore.free(h, Msg.class);
        if (m != null)
            m.fields.values().forEach(BackendMessage::release);
    }

    private static void release(Field f)
    {
        if (f == null || f.handles == null)
            return;
        for (long h : f.handles)
            BackendCore.free(h, Object.class);
        for (Object o : f.type == MESSAGE ? new Object[] {f.value} : f.type == MESSAGE_ARRAY ? (Object[]) f.value : new Object[0])
            ((Msg) o).fields.values().forEach(BackendMessage::release);
    }

    private static long handle(Field f, int i, Object o)
    {
        if (f.handles[i] == 0 || BackendCore.peek(f.handles[i]) != o)
            f.handles[i] = BackendCore.put(o);
        return f.handles[i];
    }

    private static String name(String name, long ref)
    {
        if (name != null)
            return name;
        if (ref != 0)
            return BackendCore.get(ref, FieldRef.class).name;
        throw new FTLInvalidArgumentException("A field name or field reference is required.");
    }

    /** The field of that type, or null when it is not set. */
    private static Field field(String name, long ref, long msg, int type)
    {
        Field f = msg(msg).fields.get(name(name, ref));
        if (f != null && f.type != type)
            throw new FTLInvalidArgumentException("Field " + name(name, ref) + " is " + TYPES[f.type] + ", not " + TYPES[type] + ".");
        return f;
    }

    private static Object value(String name, long ref, long msg, int type)
    {
        Field f = field(name, ref, msg, type);
        if (f == null)
            throw new FTLInvalidArgumentException("Field " + name(name, ref) + " is not set.");
        return f.value;
    }

    private static void set(String name, long ref, long msg, int type, Object value)
    {
        Msg m = msg(msg);
        release(m.fields.put(name(name, ref), new Field(type, value)));
    }

    private static void range(int length, int offset, int len)
    {
        if (offset < 0 || len < 0 || offset + len > length)
            throw new FTLInvalidArgumentException("Invalid offset " + offset + " and length " + len + " for an array of " + length + ".");
    }

    /*
     * NativeRealm factories.
     */
    static long createNativeMessage(NativeRealm self, String format, long realm)
    {
        BackendCore.get(realm, BackendCore.RealmState.class);
        return BackendCore.put(new Msg(format));
    }

    static long createNativeMessageFromBytes(NativeRealm self, byte[] bytes, int len, long realm)
    {
        BackendCore.get(realm, BackendCore.RealmState.class);
        if (bytes == null || len < 1 || len > bytes.length)
            throw new FTLInvalidArgumentException("Invalid message bytes.");
        ByteBuffer b = ByteBuffer.wrap(bytes, 1, len - 1).order(bytes[0] == 1 ? ByteOrder.LITTLE_ENDIAN : ByteOrder.BIG_ENDIAN);
        try
        {
            Msg m = decode(b);
            if (b.hasRemaining())
                throw new FTLInvalidArgumentException("Trailing bytes after the message.");
            return BackendCore.put(m);
        }
        catch (BufferUnderflowException | IllegalArgumentException | ClassCastException | NegativeArraySizeException e)
        {
            if (e instanceof FTLInvalidArgumentException)
                throw e;
            throw new FTLInvalidArgumentException("Invalid message bytes: " + e, e);
        }
    }

    static long createNativeFieldRef(NativeRealm self, String name)
    {
        if (name == null)
            throw new FTLInvalidArgumentException("A field name cannot be null.");
        return BackendCore.put(new FieldRef(name));
    }

    /*
     * Field references and iterators.
     */
    static void reallyDestroy(NativeMessageFieldRef self, long ref)
    {
        BackendCore.free(ref, FieldRef.class);
    }

    static String getCurrentFieldName(NativeMessageFieldRef self, long ref)
    {
        return BackendCore.get(ref, FieldRef.class).name;
    }

    static long nativeCreate(NativeMessageIterator self, long msg)
    {
        return BackendCore.put(new Iter(new ArrayList<>(msg(msg).fields.keySet())));
    }

    static boolean nativeHasNext(NativeMessageIterator self, long iter)
    {
        Iter it = BackendCore.get(iter, Iter.class);
        return it.next < it.names.size();
    }

    static long nativeGetNext(NativeMessageIterator self, long iter)
    {
        Iter it = BackendCore.get(iter, Iter.class);
        if (it.next >= it.names.size())
            throw new FTLInvalidArgumentException("The iterator is at its end.");
        long ref = BackendCore.put(new FieldRef(it.names.get(it.next++)));
        it.refs.add(ref);
        return ref;
    }

    static void reallyDestroy(NativeMessageIterator self, long iter)
    {
        Iter it = BackendCore.free(iter, Iter.class);
        if (it != null)
            it.refs.forEach(r -> BackendCore.free(r, FieldRef.class));
    }

    /*
     * Messages (NativeMessage).
     */
    static void nativeDestroy(NativeMessage self, long msg)
    {
        free(msg);
    }

    static void nativeRelease(NativeMessage self, long msg)
    {
        free(msg);
    }

    static String nativeToString(NativeMessage self, long msg)
    {
        StringBuilder b = new StringBuilder();
        render(msg(msg), b);
        return b.toString();
    }

    static boolean isNativeFieldSet(NativeMessage self, String name, long ref, long msg)
    {
        return msg(msg).fields.containsKey(name(name, ref));
    }

    static void clearNativeField(NativeMessage self, String name, long ref, long msg)
    {
        release(msg(msg).fields.remove(name(name, ref)));
    }

    static void clearAllNativeFields(NativeMessage self, long msg)
    {
        Msg m = msg(msg);
        m.fields.values().forEach(BackendMessage::release);
        m.fields.clear();
    }

    static int getFieldType(NativeMessage self, String name, long ref, long msg)
    {
        Field f = msg(msg).fields.get(name(name, ref));
        if (f == null)
            throw new FTLInvalidArgumentException("Field " + name(name, ref) + " is not set.");
        return f.type;
    }

    static long getLongField(NativeMessage self, String name, long ref, long msg)
    {
        return (Long) value(name, ref, msg, LONG);
    }

    static void setLongField(NativeMessage self, String name, long ref, long data, long msg)
    {
        set(name, ref, msg, LONG, data);
    }

    static double getDoubleField(NativeMessage self, String name, long ref, long msg)
    {
        return (Double) value(name, ref, msg, DOUBLE);
    }

    static void setDoubleField(NativeMessage self, String name, long ref, double data, long msg)
    {
        set(name, ref, msg, DOUBLE, data);
    }

    static String getStringField(NativeMessage self, String name, long ref, long msg)
    {
        return (String) value(name, ref, msg, STRING);
    }

    static void setStringField(NativeMessage self, String name, long ref, String data, long msg)
    {
        set(name, ref, msg, STRING, data);
    }

    static byte[] getOpaqueField(NativeMessage self, String name, long ref, long msg)
    {
        return ((byte[]) value(name, ref, msg, OPAQUE)).clone();
    }

    /** Copies the bytes into buf and gives their count; a buffer too small is an invalid argument. */
    static int getOpaqueField(NativeMessage self, String name, long ref, byte[] buf, long msg)
    {
        byte[] v = (byte[]) value(name, ref, msg, OPAQUE);
        if (buf == null || buf.length < v.length)
            throw new FTLInvalidArgumentException("The buffer needs " + v.length + " bytes.");
        System.arraycopy(v, 0, buf, 0, v.length);
        return v.length;
    }

    static void setOpaqueField(NativeMessage self, String name, long ref, byte[] data, int size, long msg)
    {
        range(data.length, 0, size);
        set(name, ref, msg, OPAQUE, Arrays.copyOf(data, size));
    }

    static long[] getLongArrayField(NativeMessage self, String name, long ref, long msg)
    {
        return ((long[]) value(name, ref, msg, LONG_ARRAY)).clone();
    }

    static double[] getDoubleArrayField(NativeMessage self, String name, long ref, long msg)
    {
        return ((double[]) value(name, ref, msg, DOUBLE_ARRAY)).clone();
    }

    static String[] getStringArrayField(NativeMessage self, String name, long ref, long msg)
    {
        return ((String[]) value(name, ref, msg, STRING_ARRAY)).clone();
    }

    static void setArrayField(NativeMessage self, String name, long ref, long[] data, long msg, int offset, int len)
    {
        range(data.length, offset, len);
        set(name, ref, msg, LONG_ARRAY, Arrays.copyOfRange(data, offset, offset + len));
    }

    static void setArrayField(NativeMessage self, String name, long ref, double[] data, long msg, int offset, int len)
    {
        range(data.length, offset, len);
        set(name, ref, msg, DOUBLE_ARRAY, Arrays.copyOfRange(data, offset, offset + len));
    }

    static void setArrayField(NativeMessage self, String name, long ref, String[] data, long msg, int offset, int len)
    {
        range(data.length, offset, len);
        set(name, ref, msg, STRING_ARRAY, Arrays.copyOfRange(data, offset, offset + len));
    }

    static long getMessageField(NativeMessage self, String name, long ref, long msg)
    {
        Field f = field(name, ref, msg, MESSAGE);
        return f == null ? 0 : handle(f, 0, f.value);
    }

    static void setMessageField(NativeMessage self, String name, long ref, long data, long msg)
    {
        set(name, ref, msg, MESSAGE, copy(msg(data)));
    }

    static long[] getMessageArrayField(NativeMessage self, String name, long ref, long msg)
    {
        Field f = field(name, ref, msg, MESSAGE_ARRAY);
        if (f == null)
            return null;
        Msg[] a = (Msg[]) f.value;
        long[] peers = new long[a.length];
        for (int i = 0; i < a.length; i++)
            peers[i] = handle(f, i, a[i]);
        return peers;
    }

    static void setMessageArrayField(NativeMessage self, String name, long ref, long[] data, long msg)
    {
        Msg[] a = new Msg[data.length];
        for (int i = 0; i < a.length; i++)
            a[i] = copy(msg(data[i]));
        set(name, ref, msg, MESSAGE_ARRAY, a);
    }

    static long getInboxField(NativeMessage self, String name, long ref, long msg)
    {
        Field f = field(name, ref, msg, INBOX);
        return f == null ? 0 : handle(f, 0, f.value);
    }

    static void setInboxField(NativeMessage self, String name, long ref, long data, long msg)
    {
        set(name, ref, msg, INBOX, BackendCore.get(data, Inbox.class));
    }

    static boolean getDateTimeField(NativeMessage self, String name, long ref, long[] data, long msg)
    {
        Field f = field(name, ref, msg, DATETIME);
        if (f == null)
            return false;
        System.arraycopy((long[]) f.value, 0, data, 0, 2);
        return true;
    }

    static void setDateTimeField(NativeMessage self, String name, long ref, long[] data, long msg)
    {
        set(name, ref, msg, DATETIME, Arrays.copyOf(data, 2));
    }

    static long[] getDateTimeArrayField(NativeMessage self, String name, long ref, long msg)
    {
        Field f = field(name, ref, msg, DATETIME_ARRAY);
        return f == null ? null : ((long[]) f.value).clone();
    }

    static void setDateTimeArrayField(NativeMessage self, String name, long ref, long[] data, long msg)
    {
        if (data.length % 2 != 0)
            throw new FTLInvalidArgumentException("Date-times come in pairs of seconds and nanoseconds.");
        set(name, ref, msg, DATETIME_ARRAY, data.clone());
    }

    static long createNativeMutableCopy(NativeMessage self, long msg)
    {
        return BackendCore.put(copy(msg(msg)));
    }

    static int writeNativeBytes(NativeMessage self, byte[] array, long alen, long msg)
    {
        return write(array, alen, msg, ByteOrder.nativeOrder());
    }

    static int writeNativePortableBytes(NativeMessage self, byte[] array, long alen, long msg)
    {
        return write(array, alen, msg, ByteOrder.BIG_ENDIAN);
    }

    /*
     * Text and bytes.
     */
    private static void render(Msg m, StringBuilder b)
    {
        b.append(m.format != null ? m.format : "").append('{');
        String sep = "";
        for (Map.Entry<String, Field> e : m.fields.entrySet())
        {
            Field f = e.getValue();
            b.append(sep).append(TYPES[f.type]).append(':').append(e.getKey()).append('=');
            sep = ", ";
            Object v = f.value;
            switch (f.type)
            {
                case OPAQUE:
                    b.append('<').append(((byte[]) v).length).append(" bytes>");
                    break;
                case LONG_ARRAY:
                    b.append(Arrays.toString((long[]) v));
                    break;
                case DOUBLE_ARRAY:
                    b.append(Arrays.toString((double[]) v));
                    break;
                case STRING:
                    b.append('"').append(v).append('"');
                    break;
                case STRING_ARRAY:
                    b.append(Arrays.toString((String[]) v));
                    break;
                case MESSAGE:
                    render((Msg) v, b);
                    break;
                case MESSAGE_ARRAY:
                    b.append('[');
                    for (int i = 0; i < ((Msg[]) v).length; i++)
                        render(((Msg[]) v)[i], i > 0 ? b.append(", ") : b);
                    b.append(']');
                    break;
                case INBOX:
                    b.append("<inbox ").append(((Inbox) v).id).append('>');
                    break;
                case DATETIME:
                case DATETIME_ARRAY:
                    long[] t = (long[]) v;
                    b.append(f.type == DATETIME_ARRAY ? "[" : "");
                    for (int i = 0; i < t.length; i += 2)
                        b.append(i > 0 ? ", " : "").append(Instant.ofEpochSecond(t[i], t[i + 1]));
                    b.append(f.type == DATETIME_ARRAY ? "]" : "");
                    break;
                default:
                    b.append(v);
            }
        }
        b.append('}');
    }

    /** The first byte tells the byte order (1 little-endian, 0 big-endian, the portable one). */
    private static int write(byte[] array, long alen, long msg, ByteOrder order)
    {
        ByteBuffer b = ByteBuffer.allocate(256).order(order);
        b.put((byte) (order == ByteOrder.LITTLE_ENDIAN ? 1 : 0));
        b = encode(msg(msg), b);
        if (b.position() > Math.min(alen, array.length))
            throw new FTLInvalidArgumentException("The buffer needs " + b.position() + " bytes.");
        System.arraycopy(b.array(), 0, array, 0, b.position());
        return b.position();
    }

    private static ByteBuffer room(ByteBuffer b, int n)
    {
        if (b.remaining() >= n)
            return b;
        ByteBuffer g = ByteBuffer.allocate(Math.max(b.capacity() * 2, b.position() + n)).order(b.order());
        return g.put(b.array(), 0, b.position());
    }

    private static ByteBuffer putString(ByteBuffer b, String s)
    {
        if (s == null)
            return room(b, 4).putInt(-1);
        byte[] u = s.getBytes(StandardCharsets.UTF_8);
        return room(b, 4 + u.length).putInt(u.length).put(u);
    }

    private static String getString(ByteBuffer b)
    {
        int n = b.getInt();
        if (n < 0)
            return null;
        byte[] u = new byte[n];
        b.get(u);
        return new String(u, StandardCharsets.UTF_8);
    }

    private static ByteBuffer encode(Msg m, ByteBuffer b)
    {
        b = putString(b, m.format);
        b = room(b, 4).putInt(m.fields.size());
        for (Map.Entry<String, Field> e : m.fields.entrySet())
        {
            Field f = e.getValue();
            Object v = f.value;
            b = room(putString(b, e.getKey()), 5).put((byte) f.type);
            switch (f.type)
            {
                case OPAQUE:
                    b = room(b, 4 + ((byte[]) v).length).putInt(((byte[]) v).length).put((byte[]) v);
                    break;
                case LONG:
                    b = room(b, 8).putLong((Long) v);
                    break;
                case DOUBLE:
                    b = room(b, 8).putDouble((Double) v);
                    break;
                case LONG_ARRAY:
                case DATETIME:
                case DATETIME_ARRAY:
                    b = room(b, 4 + 8 * ((long[]) v).length).putInt(((long[]) v).length);
                    for (long l : (long[]) v)
                        b.putLong(l);
                    break;
                case DOUBLE_ARRAY:
                    b = room(b, 4 + 8 * ((double[]) v).length).putInt(((double[]) v).length);
                    for (double d : (double[]) v)
                        b.putDouble(d);
                    break;
                case STRING:
                    b = putString(b, (String) v);
                    break;
                case STRING_ARRAY:
                    b = room(b, 4).putInt(((String[]) v).length);
                    for (String s : (String[]) v)
                        b = putString(b, s);
                    break;
                case MESSAGE:
                    b = encode((Msg) v, b);
                    break;
                case MESSAGE_ARRAY:
                    b = room(b, 4).putInt(((Msg[]) v).length);
                    for (Msg c : (Msg[]) v)
                        b = encode(c, b);
                    break;
                case INBOX:
                    b = room(b, 8).putLong(((Inbox) v).id);
                    break;
            }
        }
        return b;
    }

    private static Msg decode(ByteBuffer b)
    {
        Msg m = new Msg(getString(b));
        for (int n = b.getInt(); n > 0; n--)
        {
            String name = getString(b);
            int type = b.get();
            Object v;
            switch (type)
            {
                case OPAQUE:
                    v = new byte[b.getInt()];
                    b.get((byte[]) v);
                    break;
                case LONG:
                    v = b.getLong();
                    break;
                case DOUBLE:
                    v = b.getDouble();
                    break;
                case LONG_ARRAY:
                case DATETIME:
                case DATETIME_ARRAY:
                    v = new long[b.getInt()];
                    for (int i = 0; i < ((long[]) v).length; i++)
                        ((long[]) v)[i] = b.getLong();
                    break;
                case DOUBLE_ARRAY:
                    v = new double[b.getInt()];
                    for (int i = 0; i < ((double[]) v).length; i++)
                        ((double[]) v)[i] = b.getDouble();
                    break;
                case STRING:
                    v = getString(b);
                    break;
                case STRING_ARRAY:
                    v = new String[b.getInt()];
                    for (int i = 0; i < ((String[]) v).length; i++)
                        ((String[]) v)[i] = getString(b);
                    break;
                case MESSAGE:
                    v = decode(b);
                    break;
                case MESSAGE_ARRAY:
                    v = new Msg[b.getInt()];
                    for (int i = 0; i < ((Msg[]) v).length; i++)
                        ((Msg[]) v)[i] = decode(b);
                    break;
                case INBOX:
                    v = Inbox.ALL.get(b.getLong());
                    if (v == null)
                        throw new FTLInvalidArgumentException("Unknown inbox in message bytes.");
                    break;
                default:
                    throw new FTLInvalidArgumentException("Unknown field type " + type + " in message bytes.");
            }
            m.fields.put(name, new Field(type, v));
        }
        return m;
    }
}
