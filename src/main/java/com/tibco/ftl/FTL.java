package com.tibco.ftl;

import com.tibco.ftl.jni.NativeFTL;
import com.tibco.ftl.jni.NativeTibProperties;

/**
 * This class contains the FTL top level factory methods.
 */
public class FTL
{
    /**
     * No logging is enabled on the client.
     */
    public static final String TIB_LOG_LEVEL_OFF = "off"; //$NON-NLS-1$
    
    /**
     * Warning log level.
     */
    public static final String TIB_LOG_LEVEL_WARN = "warn"; //$NON-NLS-1$
    
    /**
     * Severe log level.
     */
    public static final String TIB_LOG_LEVEL_SEVERE = "severe"; //$NON-NLS-1$
    
    /**
     * Informational log level.
     */
    public static final String TIB_LOG_LEVEL_INFO = "info"; //$NON-NLS-1$
    
    /**
     * Debug log level.
     */
    public static final String TIB_LOG_LEVEL_DEBUG = "debug"; //$NON-NLS-1$
    
    /**
     * Verbose log level.
     */
    public static final String TIB_LOG_LEVEL_VERBOSE = "verbose"; //$NON-NLS-1$
    
    //
    // Helper
    //
    protected static NativeFTL helper;

    static
    {
        // This property can be absent on some JVMs, hence the null check; when it is absent, no
        // warning is printed.
        String system_model = System.getProperty("sun.arch.data.model"); //$NON-NLS-1$
        /* Warn when running in a 32 bit JVM. */
        if (system_model != null)
        {
            if ("32".equals(system_model)) //$NON-NLS-1$
            {
                // This is only a warning, and loading still goes ahead on a 32-bit JVM.
                System.err.println("FTL can only run in 64 a bit JVM."); //$NON-NLS-1$
            }
        }

        // Any Exception or link error here escapes the static initializer, so the JVM raises
        // ExceptionInInitializerError and the class stays unusable, with later uses throwing
        // NoClassDefFoundError.
        try
        {
            // The library is loaded first, and getInstance() is called only after loadLibrary
            // returns.
            System.loadLibrary("tibftljni"); //$NON-NLS-1$
            helper = NativeFTL.getInstance();

        }
        catch (Exception | UnsatisfiedLinkError e)
        {
            System.err.println("Error loading FTL JNI Library."); //$NON-NLS-1$
            e.printStackTrace();
            // Flushing before the throw gets the message and stack trace to stderr ahead of the
            // initializer error.
            System.err.flush();
            throw new FTLRuntimeException(e);
        }
    }

    /**
     * The constructor is protected because the class exposes only static methods but can still be
     * subclassed.
     */
    protected FTL()
    {

    }

    /**
     * Create a new properties object to hold configuration parameters.
     *
     * @return TibProperties - a newly allocated properties object
     */
    public static TibProperties createProperties() throws FTLException
    {
        return new NativeTibProperties();
    }

    /**
     * The connectToRealmServer method returns a realm object to the caller.
     * 
     * @param serverUrl A server URL address to connect to.
     * @param clientLabel A String identifying the client.
     * @param properties Connect properties.
     * @return Realm to be used for all general FTL operations
     */
    public static Realm connectToRealmServer(String serverUrl, String clientLabel, TibProperties properties) throws FTLException
    {
        // helper is assigned by the static block, which completes before any static method can
        // run.
        return helper.connectToRealm(serverUrl, clientLabel, properties);

    }

    /**
     * Sets the log level used for the global FTL library logger.
     * 
     * @param level The log level.
     */
    public static void setLogLevel(String level) throws FTLException
    {
        helper.setGlobalLogLevel(level);
    }
    
    /**
     * Sets the set of file sinks used for the global FTL library logger.
     * 
     * @param filePath The file path to write logs to.
     * @param fileSize Maximum chunk size for individual log files.
     * @param fileCount Count of maximum log chunk files.
     * @param properties Additional properties to configure the file handler.
     */
    public static void setLogFiles(String filePath, long fileSize, int fileCount, TibProperties properties) throws FTLException
    {
        helper.setGlobalLogFiles(filePath, fileSize, fileCount, properties);
    }

    /**
     * Sets the log handler used for the global FTL library logger
     * 
     * @param handler The LogHandler object you have created to receive log messages.
     * @param properties Logger construction properties.
     */
    public static void setLogHandler(LogHandler handler, TibProperties properties) throws FTLException
    {
        helper.setGlobalLogHandler(handler, properties);
    }

    /**
     * Returns the version information of the FTL library.
     * 
     * @return Returns the version information as a String.
     */
    public static String getVersionInformation()
    {
        // This returns a fixed string and does not query the native library.
        return Version.TIB_VERSION_STRING_LONG;
    }
}
