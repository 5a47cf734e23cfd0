/*
 * Keeps this stub's maps and locks in two static tables, each guarded by its own monitor. Map
 * handles from createNativeTibmap with the same name and type share one LinkedHashMap, and reads
 * and writes of its entries synchronize on that shared map. A lock handle claims its name in
 * holders through nativeRequestLock or nativeStealLock. Each overload that takes a lock first
 * checks, through held, that this very LockRef is the current holder, then runs the unlocked
 * operation. Map iterators step through a list of entries copied when the iterator is created.
 */
package com.tibco.ftl.jni;

import com.tibco.ftl.FTLException;
import com.tibco.ftl.TibProperties;
import com.tibco.ftl.exceptions.FTLIllegalStateException;
import com.tibco.ftl.exceptions.FTLInvalidArgumentException;
import com.tibco.ftl.jni.BackendMessage.Msg;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the messaging client's native library (with stubs/native/tibftljni.c): maps of
 * messages by key and named locks. Maps of one name and type, and locks of one name, are shared
 * within the process; a lock is held by one lock object at a time.
 */
final class BackendMaps
{
    private static final Map<String, Map<String, Msg>> maps = new HashMap<>();
    private static final Map<String, LockRef> holders = new HashMap<>();

    static final class MapRef
    {
        final String name;
        final Map<String, Msg> entries;

        MapRef(String name, Map<String, Msg> entries)
        {
            this.name = name;
            this.entries = entries;
        }
    }

    static final class LockRef
    {
        final String name;

        LockRef(String name)
        {
            this.name = name;
        }
    }

    static final class MapIter
    {
        final List<Map.Entry<String, Msg>> entries;
        int at = -1;

        MapIter(List<Map.Entry<String, Msg>> entries)
        {
            this.entries = entries;
        }
    }

    private BackendMaps()
    {
    }

    private static String key(String name, String type)
    {
        if (name == null)
            throw new FTLInvalidArgumentException("A map name cannot be null.");
        return name + '\0' + (type != null ? type : "");
    }

    private static Map<String, Msg> entries(long map, String key)
    {
        if (key == null)
            throw new FTLInvalidArgumentException("A map key cannot be null.");
        return BackendCore.get(map, MapRef.class).entries;
    }

    /** A guarded operation needs its lock held by that very lock object. */
    private static void held(long lock) throws FTLException
    {
        LockRef l = BackendCore.get(lock, LockRef.class);
        synchronized (holders)
        {
            if (holders.get(l.name) != l)
                throw new FTLIllegalStateException("Lock " + l.name + " is not held by this lock.");
        }
    }

    /*
     * NativeRealm factories.
     */
    static long createNativeTibmap(NativeRealm self, String name, String type, TibProperties props, long realm)
            throws FTLException
    {
        BackendCore.get(realm, BackendCore.RealmState.class);
        synchronized (maps)
        {
            BackendCore.log(BackendCore.INFO, "map " + name + " (" + type + ") opened");
            return BackendCore.put(new MapRef(name, maps.computeIfAbsent(key(name, type), k -> new LinkedHashMap<>())));
        }
    }

    static void nativeRemoveMap(NativeRealm self, String name, String type, TibProperties props, long realm)
            throws FTLException
    {
        BackendCore.get(realm, BackendCore.RealmState.class);
        Map<String, Msg> m;
        synchronized (maps)
        {
            m = maps.get(key(name, type));
        }
        if (m != null)
            synchronized (m)
            {
                m.clear();
            }
        BackendCore.log(BackendCore.INFO, "map " + name + " (" + type + ") removed");
    }

    static long createNativeLock(NativeRealm self, String name, long realm, TibProperties props) throws FTLException
    {
        BackendCore.get(realm, BackendCore.RealmState.class);
        if (name == null)
            throw new FTLInvalidArgumentException("A lock name cannot be null.");
        return BackendCore.put(new LockRef(name));
    }

    /*
     * Maps (TibMapImpl) and their iterators.
     */
    static void nativetibMapSet(TibMapImpl self, String key, long msg, long map) throws FTLException
    {
        Map<String, Msg> m = entries(map, key);
        Msg copy = BackendMessage.copy(BackendMessage.msg(msg));
        synchronized (m)
        {
            m.put(key, copy);
        }
        BackendCore.log(BackendCore.VERBOSE, "map " + BackendCore.get(map, MapRef.class).name + ": set " + key);
    }

    static void nativetibMapSet(TibMapImpl self, String key, long msg, long lock, long map) throws FTLException
    {
        held(lock);
        nativetibMapSet(self, key, msg, map);
    }

    static long nativetibMapGet(TibMapImpl self, String key, long map) throws FTLException
    {
        Map<String, Msg> m = entries(map, key);
        synchronized (m)
        {
            Msg v = m.get(key);
            return v == null ? 0 : BackendCore.put(BackendMessage.copy(v));
        }
    }

    static long nativetibMapGet(TibMapImpl self, String key, long lock, long map) throws FTLException
    {
        held(lock);
        return nativetibMapGet(self, key, map);
    }

    static void nativetibMapRemove(TibMapImpl self, String key, long map) throws FTLException
    {
        Map<String, Msg> m = entries(map, key);
        synchronized (m)
        {
            m.remove(key);
        }
    }

    static void nativetibMapRemove(TibMapImpl self, String key, long lock, long map) throws FTLException
    {
        held(lock);
        nativetibMapRemove(self, key, map);
    }

    static void nativeTibMapClose(TibMapImpl self, long map)
    {
        BackendCore.free(map, MapRef.class);
    }

    static long createNativeTibMapIterator(TibMapImpl self, TibProperties props, long map) throws FTLException
    {
        Map<String, Msg> m = BackendCore.get(map, MapRef.class).entries;
        synchronized (m)
        {
            return BackendCore.put(new MapIter(new ArrayList<>(m.entrySet())));
        }
    }

    static long createNativeTibMapIterator(TibMapImpl self, TibProperties props, long map, long lock) throws FTLException
    {
        held(lock);
        return createNativeTibMapIterator(self, props, map);
    }

    private static Map.Entry<String, Msg> current(long iter) throws FTLException
    {
        MapIter it = BackendCore.get(iter, MapIter.class);
        if (it.at < 0 || it.at >= it.entries.size())
            throw new FTLIllegalStateException("The map iterator is not on an entry.");
        return it.entries.get(it.at);
    }

    static boolean nativeTibMapIteratorNext(TibMapIteratorImpl self, long iter)
    {
        MapIter it = BackendCore.get(iter, MapIter.class);
        it.at = Math.min(it.at + 1, it.entries.size());
        return it.at < it.entries.size();
    }

    static String nativeTibMapIteratorCurrentKey(TibMapIteratorImpl self, long iter) throws FTLException
    {
        return current(iter).getKey();
    }

    static long nativeTibMapIteratorCurrentValue(TibMapIteratorImpl self, long iter) throws FTLException
    {
        return BackendCore.put(BackendMessage.copy(current(iter).getValue()));
    }

    static void nativeTibMapIteratorDestroy(TibMapIteratorImpl self, long iter)
    {
        BackendCore.free(iter, MapIter.class);
    }

    /*
     * Locks (NativeTibLock).
     */
    static boolean nativeRequestLock(NativeTibLock self, long lock)
    {
        LockRef l = BackendCore.get(lock, LockRef.class);
        synchronized (holders)
        {
            LockRef holder = holders.putIfAbsent(l.name, l);
            return holder == null || holder == l;
        }
    }

    static void nativeStealLock(NativeTibLock self, long lock)
    {
        LockRef l = BackendCore.get(lock, LockRef.class);
        synchronized (holders)
        {
            holders.put(l.name, l);
        }
        BackendCore.log(BackendCore.INFO, "lock " + l.name + " stolen");
    }

    static void nativeReturnLock(NativeTibLock self, long lock)
    {
        LockRef l = BackendCore.get(lock, LockRef.class);
        synchronized (holders)
        {
            holders.remove(l.name, l);
        }
    }

    static void nativeDestroy(NativeTibLock self, long lock)
    {
        LockRef l = BackendCore.free(lock, LockRef.class);
        if (l != null)
            synchronized (holders)
            {
                holders.remove(l.name, l);
            }
    }
}
