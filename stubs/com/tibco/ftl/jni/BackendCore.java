/*
 * Keeps handles, configuration, properties, realms and log settings in static state of this JVM,
 * so a realm is only a URL with a property map, and no realm server is ever contacted, unlike FTL,
 * whose native library connects to a realm server over the network.
 */
package com.tibco.ftl.jni;

import com.tibco.ftl.FTLException;
import com.tibco.ftl.NotificationHandler;
import com.tibco.ftl.Realm;
import com.tibco.ftl.TibProperties;
import com.tibco.ftl.exceptions.FTLInvalidArgumentException;
import com.tibco.ftl.exceptions.FTLInvalidConfigException;
import com.tibco.ftl.exceptions.FTLInvalidTypeException;
import com.tibco.ftl.exceptions.FTLNotFoundException;
import com.tibco.ftl.exceptions.FTLNotPermittedException;
import com.tibco.ftl.exceptions.FTLOSException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Instant;
import java.util.Arrays;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the messaging client's native library (with stubs/native/tibftljni.c): the handle
 * table, the library's bootstrap and configuration, properties, realms with their notification
 * handler, and logging. The C trampolines call these static methods; an instance native passes
 * its object first.
 */
final class BackendCore
{
    static final String VERSION = "5.2.1  ";

    private static final Map<Long, Object> handles = new ConcurrentHashMap<>();
    private static final AtomicLong lastHandle = new AtomicLong();

    /** Log levels by severity: a line of severity s is written when 0 < s <= the level. */
    static final String[] LEVELS = {"off", "severe", "warn", "info", "debug", "verbose"};
    static final int SEVERE = 1, WARN = 2, INFO = 3, DEBUG = 4, VERBOSE = 5;
    private static final byte[] levels = new byte[256];
    private static LogHandlerWrapper logHandler;
    private static String logPath;
    private static long logSize;
    private static int logCount;

    static
    {
        Arrays.fill(levels, (byte) WARN);
    }

    /** Properties: typed values by name. */
    static final class Props extends HashMap<String, Object>
    {
        private static final long serialVersionUID = 1L;
    }

    /** A configuration given as JSON: realm name to {"url": ..., "password": ...}. */
    static final class Config
    {
        final Map<String, Object> realms;

        Config(Map<String, Object> realms)
        {
            this.realms = realms;
        }
    }

    static final class RealmState
    {
        final String url;
        final Props props = new Props();
        NotificationHandler handler;

        RealmState(String url)
        {
            this.url = url;
        }
    }

    private BackendCore()
    {
    }

    /*
     * Handles: positive longs, never reused. A freed or unknown handle is an invalid argument.
     */
    static long put(Object o)
    {
        long h = lastHandle.incrementAndGet();
        handles.put(h, o);
        return h;
    }

    static Object peek(long h)
    {
        return handles.get(h);
    }

    static <T> T get(long h, Class<T> type)
    {
        Object o = handles.get(h);
        if (!type.isInstance(o))
        {
            log(WARN, "invalid or destroyed " + type.getSimpleName() + " handle " + h);
            throw new FTLInvalidArgumentException("Invalid or destroyed " + type.getSimpleName() + " handle " + h + ".");
        }
        return type.cast(o);
    }

    /** Removes a handle; one already freed (or of another kind) is left alone and gives null. */
    static <T> T free(long h, Class<T> type)
    {
        Object o = handles.get(h);
        if (!type.isInstance(o) || !handles.remove(h, o))
            return null;
        return type.cast(o);
    }

    static Props props(TibProperties p)
    {
        return p == null ? null : get(((NativeTibProperties) p).getPeer(), Props.class);
    }

    static Object prop(Props p, String key, Object dflt)
    {
        return p != null && p.containsKey(key) ? p.get(key) : dflt;
    }

    /*
     * Bootstrap and configuration (NativeFTL).
     */
    static void initializeIds()
    {
    }

    static String jniShortVersionString()
    {
        return VERSION;
    }

    static String tibShortVersionString()
    {
        return VERSION;
    }

    static void init(NativeFTL self)
    {
        self.realmconfig = put(new Config(new LinkedHashMap<>()));
    }

    static void initFromFile(NativeFTL self, String fileName) throws FTLException
    {
        try
        {
            initFromJSON(self, new String(Files.readAllBytes(Paths.get(fileName)), "UTF-8"));
        }
        catch (IOException e)
        {
            throw new FTLInvalidConfigException("Cannot read configuration " + fileName + ": " + e, e);
        }
    }

    @SuppressWarnings("unchecked")
    static void initFromJSON(NativeFTL self, String json) throws FTLException
    {
        Object cfg;
        try
        {
            cfg = json(json);
        }
        catch (FTLInvalidArgumentException e)
        {
            throw new FTLInvalidConfigException(e.getMessage());
        }
        if (!(cfg instanceof Map))
            throw new FTLInvalidConfigException("The configuration must be a JSON object of realms.");
        self.realmconfig = put(new Config((Map<String, Object>) cfg));
    }

    static void generateNativeException(NativeFTL self, long ptr) throws FTLException
    {
        throw new FTLException("Native error " + ptr + ".");
    }

    static void reallyDestroy(NativeFTL self, long config)
    {
        free(config, Config.class);
    }

    /**
     * The realm is looked up in the JSON configuration given at initialization, and the password
     * is compared with that entry's "password" value, unlike FTL, which has the realm server
     * authenticate the client; an entry without a password accepts any password.
     */
    static long lookupRealm(NativeFTL self, String name, String passwd, long config) throws FTLException
    {
        Map<String, Object> realms = get(config, Config.class).realms;
        if (name == null && realms.size() == 1)
            name = realms.keySet().iterator().next();
        Object r = realms.get(name);
        if (!(r instanceof Map))
            throw new FTLNotFoundException("No realm " + name + " in the configuration.");
        Map<?, ?> realm = (Map<?, ?>) r;
        if (realm.get("password") != null && !realm.get("password").equals(passwd))
            throw new FTLNotPermittedException("Wrong password for realm " + name + ".");
        return put(new RealmState((String) realm.get("url")));
    }

    static long nativeCreateRealmFromUrl(NativeFTL self, String url) throws FTLException
    {
        if (url == null)
            throw new FTLInvalidArgumentException("The URL cannot be null.");
        return put(new RealmState(url));
    }

    /**
     * Logs that a connection was made, but opens none and checks nothing about the URL, unlike
     * FTL, which connects to the realm server here; the label only sets the client-label property
     * when the options lack one.
     */
    static long createRealmFromRealmServer(NativeFTL self, String url, String label, TibProperties options)
            throws FTLException
    {
        if (url == null)
            throw new FTLInvalidArgumentException("The realm server URL cannot be null.");
        RealmState realm = new RealmState(url);
        Props p = props(options);
        if (p != null)
            realm.props.putAll(p);
        if (label != null)
            realm.props.putIfAbsent(Realm.PROPERTY_STRING_CLIENT_LABEL, label);
        log(INFO, "connected to realm server " + url);
        return put(realm);
    }

    /*
     * Realms (NativeRealm).
     */
    /** Closing the realm disables its client, which a notification handler hears of. */
    static void reallyDestroy(NativeRealm self, long realm)
    {
        RealmState r = free(realm, RealmState.class);
        if (r == null)
            return;
        log(INFO, "realm " + r.url + " closed");
        if (r.handler != null)
            r.handler.onNotification(NotificationHandler.CLIENT_DISABLED, "The realm was closed.");
    }

    static void addNativeNotificationHandler(NativeRealm self, NotificationHandler handler, long realm)
    {
        get(realm, RealmState.class).handler = handler;
    }

    static String getServerUrl(NativeRealm self, long realm)
    {
        return get(realm, RealmState.class).url;
    }

    /*
     * Properties (NativeTibProperties).
     */
    static long nativeCreateTibProperties(NativeTibProperties self)
    {
        return put(new Props());
    }

    static void reallyDestroy(NativeTibProperties self, long props)
    {
        free(props, Props.class);
    }

    static long nativeGetRealmProperties(long realm)
    {
        Props p = new Props();
        p.putAll(get(realm, RealmState.class).props);
        return put(p);
    }

    private static Object lookup(String key, long props, Class<?> type) throws FTLException
    {
        Props p = get(props, Props.class);
        if (!p.containsKey(key))
            throw new FTLNotFoundException("No property " + key + ".");
        Object v = p.get(key);
        if (type == Long.class && v instanceof Integer)
            return ((Integer) v).longValue();
        if (v != null ? !type.isInstance(v) : type != String.class && type != BackendMessage.Msg.class)
            throw new FTLInvalidTypeException("Property " + key + " is not a " + type.getSimpleName() + ".");
        return v;
    }

    private static void store(String key, Object value, long props)
    {
        Props p = get(props, Props.class);
        if (key == null)
            throw new FTLInvalidArgumentException("A property name cannot be null.");
        p.put(key, value);
    }

    static boolean nativeGetBoolean(NativeTibProperties self, String key, long props) throws FTLException
    {
        return (Boolean) lookup(key, props, Boolean.class);
    }

    static void nativeSetBoolean(NativeTibProperties self, String key, boolean value, long props)
    {
        store(key, value, props);
    }

    static String nativeGetString(NativeTibProperties self, String key, long props) throws FTLException
    {
        return (String) lookup(key, props, String.class);
    }

    static void nativeSetString(NativeTibProperties self, String key, String value, long props)
    {
        store(key, value, props);
    }

    static long nativeGetMessage(NativeTibProperties self, String key, long props) throws FTLException
    {
        BackendMessage.Msg m = (BackendMessage.Msg) lookup(key, props, BackendMessage.Msg.class);
        return m == null ? 0 : put(BackendMessage.copy(m));
    }

    static void nativeSetMessage(NativeTibProperties self, String key, long value, long props)
    {
        store(key, value == 0 ? null : BackendMessage.copy(get(value, BackendMessage.Msg.class)), props);
    }

    static int nativeGetInt(NativeTibProperties self, String key, long props) throws FTLException
    {
        return (Integer) lookup(key, props, Integer.class);
    }

    static void nativeSetInt(NativeTibProperties self, String key, int value, long props)
    {
        store(key, value, props);
    }

    static long nativeGetLong(NativeTibProperties self, String key, long props) throws FTLException
    {
        return (Long) lookup(key, props, Long.class);
    }

    static void nativeSetLong(NativeTibProperties self, String key, long value, long props)
    {
        store(key, value, props);
    }

    static double nativeGetDouble(NativeTibProperties self, String key, long props) throws FTLException
    {
        return (Double) lookup(key, props, Double.class);
    }

    static void nativeSetDouble(NativeTibProperties self, String key, double value, long props)
    {
        store(key, value, props);
    }

    static boolean nativeRemove(NativeTibProperties self, String key, long props)
    {
        Props p = get(props, Props.class);
        boolean had = p.containsKey(key);
        p.remove(key);
        return had;
    }

    static boolean nativeExists(NativeTibProperties self, String key, long props)
    {
        return get(props, Props.class).containsKey(key);
    }

    /*
     * Logging: one sink at a time, the log handler or the log files (else standard error).
     */
    static void log(int severity, String text)
    {
        if (nativeIsLoggable((byte) severity, levels[0]))
            emit(severity, text);
    }

    private static void emit(int severity, String text)
    {
        Instant now = Instant.now();
        String line = LEVELS[severity] + ": " + text;
        synchronized (levels)
        {
            if (logHandler != null)
                logHandler.log(now.getEpochSecond(), now.getNano(), line);
            else if (logPath != null)
                writeLog(now + " " + line + "\n");
            else
                System.err.println(now + " " + line);
        }
    }

    /** Appends to the log file; past its size the files shift (path, path.1, ...), count in all. */
    private static void writeLog(String line)
    {
        byte[] b = line.getBytes(StandardCharsets.UTF_8);
        File f = new File(logPath);
        if (f.length() > 0 && f.length() + b.length > logSize)
        {
            for (int i = logCount - 1; i > 0; i--)
            {
                File to = new File(logPath + "." + i);
                to.delete();
                new File(i == 1 ? logPath : logPath + "." + (i - 1)).renameTo(to);
            }
            f.delete();
        }
        try (FileOutputStream out = new FileOutputStream(f, true))
        {
            out.write(b);
        }
        catch (IOException e)
        {
            System.err.println("Cannot write log file " + logPath + ": " + e);
        }
    }

    private static int level(String word)
    {
        int i = word == null ? -1 : Arrays.asList(LEVELS).indexOf(word.trim().toLowerCase());
        if (i < 0)
            throw new FTLInvalidArgumentException("Unknown log level " + word + "; one of " + Arrays.toString(LEVELS) + ".");
        return i;
    }

    static void setNativeLogLevel(NativeFTL self, String level)
    {
        nativeSetLogLevels(level);
    }

    static void setNativeLogFiles(NativeFTL self, String path, long maxSize, int maxFiles, TibProperties opts)
    {
        nativeSetLogFiles(path, maxSize, maxFiles);
    }

    static void setNativeLogHandler(NativeFTL self, LogHandlerWrapper handler, TibProperties opts)
    {
        synchronized (levels)
        {
            logHandler = handler;
            logPath = null;
        }
    }

    static boolean nativeIsLoggable(byte severity, byte level)
    {
        return severity > 0 && severity <= level;
    }

    static void nativeSetLogLevels(String level)
    {
        Arrays.fill(levels, (byte) level(level));
    }

    static byte nativeGetLogLevel(byte category)
    {
        return levels[category & 0xff];
    }

    static void nativeSetLogLevel(byte category, byte level)
    {
        if (level < 0 || level >= LEVELS.length)
            throw new FTLInvalidArgumentException("Unknown log level " + level + ".");
        levels[category & 0xff] = level;
    }

    static void nativeSetLogFiles(String path, long maxSize, int maxFiles)
    {
        if (path == null || maxSize <= 0 || maxFiles <= 0)
            throw new FTLInvalidArgumentException("Log files need a path, a positive size and a positive count.");
        try
        {
            new FileOutputStream(path, true).close();
        }
        catch (IOException e)
        {
            throw new FTLOSException("Cannot open log file " + path + ": " + e, e);
        }
        synchronized (levels)
        {
            logPath = path;
            logSize = maxSize;
            logCount = maxFiles;
            logHandler = null;
        }
    }

    static void nativeLog(byte severity, String message, byte level, String file)
    {
        if (nativeIsLoggable(severity, level) && severity < LEVELS.length)
            emit(severity, (file != null ? file + ": " : "") + message);
    }

    /*
     * A small JSON reader (objects, arrays, strings, numbers, true, false, null) for
     * configurations and content matchers.
     */
    static Object json(String s)
    {
        if (s == null)
            throw new FTLInvalidArgumentException("JSON text cannot be null.");
        int[] at = {0};
        Object v = jsonValue(s, at);
        if (skip(s, at) < s.length())
            throw badJson(s, at);
        return v;
    }

    private static int skip(String s, int[] at)
    {
        while (at[0] < s.length() && Character.isWhitespace(s.charAt(at[0])))
            at[0]++;
        return at[0];
    }

    private static FTLInvalidArgumentException badJson(String s, int[] at)
    {
        return new FTLInvalidArgumentException("Malformed JSON at offset " + at[0] + ": " + s);
    }

    private static Object jsonValue(String s, int[] at)
    {
        if (skip(s, at) >= s.length())
            throw badJson(s, at);
        char c = s.charAt(at[0]);
        if (c == '{' || c == '[')
        {
            boolean obj = c == '{';
            char end = obj ? '}' : ']';
            Map<String, Object> map = new LinkedHashMap<>();
            List<Object> list = new ArrayList<>();
            at[0]++;
            if (skip(s, at) < s.length() && s.charAt(at[0]) == end)
            {
                at[0]++;
                return obj ? map : list;
            }
            while (true)
            {
                if (obj)
                {
                    Object key = jsonValue(s, at);
                    if (!(key instanceof String) || skip(s, at) >= s.length() || s.charAt(at[0]++) != ':')
                        throw badJson(s, at);
                    map.put((String) key, jsonValue(s, at));
                }
                else
                    list.add(jsonValue(s, at));
                if (skip(s, at) >= s.length())
                    throw badJson(s, at);
                char d = s.charAt(at[0]++);
                if (d == end)
                    return obj ? map : list;
                if (d != ',')
                    throw badJson(s, at);
            }
        }
        if (c == '"')
        {
            StringBuilder b = new StringBuilder();
            for (at[0]++; at[0] < s.length(); at[0]++)
            {
                char d = s.charAt(at[0]);
                if (d == '"')
                {
                    at[0]++;
                    return b.toString();
                }
                if (d == '\\' && ++at[0] < s.length())
                {
                    char x = s.charAt(at[0]);
                    if (x == 'u' && at[0] + 4 < s.length())
                    {
                        try
                        {
                            b.append((char) Integer.parseInt(s.substring(at[0] + 1, at[0] + 5), 16));
                        }
                        catch (NumberFormatException e)
                        {
                            throw badJson(s, at);
                        }
                        at[0] += 4;
                    }
                    else
                        b.append(x == 'n' ? '\n' : x == 't' ? '\t' : x == 'r' ? '\r' : x == 'b' ? '\b' : x == 'f' ? '\f' : x);
                }
                else
                    b.append(d);
            }
            throw badJson(s, at);
        }
        int start = at[0];
        while (at[0] < s.length() && "{}[],:\"".indexOf(s.charAt(at[0])) < 0 && !Character.isWhitespace(s.charAt(at[0])))
            at[0]++;
        String w = s.substring(start, at[0]);
        if (w.equals("true") || w.equals("false"))
            return Boolean.valueOf(w);
        if (w.equals("null"))
            return null;
        if (w.matches("-?\\d+"))
            return Long.valueOf(w);
        if (w.matches("-?\\d+(\\.\\d+)?([eE][-+]?\\d+)?"))
            return Double.valueOf(w);
        throw badJson(s, at);
    }
}
