/*
 * Entry point to the native FTL library, loaded as a singleton. Loading this class reads
 * NativeFTLHolder.INSTANCE, which registers native IDs, checks that both native version strings
 * match the Java version, and then builds a default instance. Separate instances built from a file
 * or a JSON string hold their own realm configuration handle. The factory methods wrap the native
 * realm handles in NativeRealm objects, and the logging setters pass through to native code.
 */
package com.tibco.ftl.jni;

import com.tibco.ftl.FTL;
import com.tibco.ftl.FTLException;
import com.tibco.ftl.LogHandler;
import com.tibco.ftl.Realm;
import com.tibco.ftl.TibProperties;
import com.tibco.ftl.Version;
import com.tibco.ftl.exceptions.FTLInvalidArgumentException;

import java.io.File;
import java.text.Normalizer;

public class NativeFTL extends FTL {

  /**
   * Reading getInstance here forces NativeFTLHolder to initialize. Any exception thrown in the
   * holder's static block therefore fails the initialization of this class as well.
   */
  private static final NativeFTL INSTANCE = getInstance();

  // Fail class initialization if the singleton could not be created.
  static {
    if (INSTANCE == null) {
      throw new RuntimeException("Could not create NativeFTL instance.");
    }
  }

  // Creates the singleton on first use, after checking that the native
  // library versions match the Java version.
  private static class NativeFTLHolder {
    /**
     * Assigned only after both version checks pass and the default constructor succeeds, so a
     * mismatch never leaves a half-built singleton behind.
     */
    private static final NativeFTL INSTANCE;
    
    static {
      // Runs before any other native call in this class, including the version queries just below.
      NativeFTL.initializeIds();
      
      // If the versions don't match exactly, we can't guarantee proper behavior.
      if ( ! jniShortVersionString().equals(Version.TIB_VERSION_STRING_COMPARE) ) {
        throw new RuntimeException("Version mismatch between jni library and Java: \"" +
            jniShortVersionString() + "\" != \"" + Version.TIB_VERSION_STRING_COMPARE + "\"");
      }

      // The JNI glue library and the underlying tib library are checked separately. Either one
      // differing from Version.TIB_VERSION_STRING_COMPARE aborts loading.
      if ( ! tibShortVersionString().equals(Version.TIB_VERSION_STRING_COMPARE) ) {
        throw new RuntimeException("Version mismatch between tib library and Java: \"" +
            tibShortVersionString() + "\" != \"" + Version.TIB_VERSION_STRING_COMPARE + "\"");
      }
    
      NativeFTL ftl = null;
    
      try {
        ftl = new NativeFTL();
      } catch (FTLException e) {
        // Static initializers cannot throw checked exceptions, so the FTLException is wrapped.
        throw new RuntimeException(e);
      }
      
      INSTANCE = ftl;
    }
  }

  /**
   * Java code here only reads this handle. It starts at zero, and getRealm, destroy, isValid and
   * getPeer all use it.
   */
  protected long realmconfig = 0;
  
  /**
   * Passes a native exception pointer to FTL.helper, which raises the matching Java exception.
   */
  public static void generateException(long excPtr) throws FTLException {
    FTL.helper.generateNativeException(excPtr);
  }
  
  /**
   * @return Singleton NativeFTL instance.
   */
  public static NativeFTL getInstance() {
    return NativeFTLHolder.INSTANCE;
  }
  
  public static Realm createSingleTransportRealm(String url) throws FTLException {
    return FTL.helper.createRealmFromUrl(url);
  }
  
  public static Realm createRealmFromString(String realmConfig, String realmName, String realmPwd) 
      throws FTLException {

    if (realmConfig == null) {
      throw new FTLInvalidArgumentException("Passed Null as a configuration to createFTL.");
    }
    
    // Normalize to NFC before handing the configuration to native code.
    realmConfig = Normalizer.normalize(realmConfig, Normalizer.Form.NFC);
    
    // Each call builds a private instance from the JSON text, separate from the singleton.
    NativeFTL instance = new NativeFTL(realmConfig);
    Realm r = null;
    try {
      r = instance.getRealm(realmName, realmPwd);
    } finally {
      // getRealm either returns a realm or throws, so r is null here only when an exception is
      // propagating. In that case the private instance is destroyed before the exception leaves
      // this method.
      if (null == r) {
        instance.destroy();
      }
    }
    
    if (null != r) {
      // tell the returned realm that it hangs off the allocated ftl instance.
      NativeRealm nativeRealm = (NativeRealm)r;
      // Links the realm to its private instance, so that instance stays tied to the realm that
      // uses it.
      nativeRealm.setFTL(instance);
    }
    
    return r;
  }
  
  public NativeFTL(File configFile) throws FTLException {
    
    if (null == configFile) {
      throw new FTLInvalidArgumentException("File cannot be null.");
    }
    
    // Native code receives the absolute path, so a relative File resolves against the current
    // working directory.
    initFromFile(configFile.getAbsolutePath());
  }
  
  public NativeFTL(String jsonConfig) throws FTLException {
    initFromJSON(jsonConfig);
  }
  
  public NativeFTL() throws FTLException {
    init();
  }
  
  public Realm getRealm(String name, String passwd) throws FTLException {
    // Looks the realm up within this instance's configuration handle.
    long nrealm = lookupRealm(name, passwd, this.realmconfig);
    
    if (0 == nrealm) {
      // A zero handle becomes an FTLException with no message.
      throw new FTLException();
    }
    
    return new NativeRealm(nrealm);
  }
  
  public Realm createRealmFromUrl(String url) throws FTLException {
    
    // Possible thrown FTL exception
    long nrealm = nativeCreateRealmFromUrl(url);
    
    return new NativeRealm(nrealm);
  }
  
  public Realm connectToRealm(String url, String clientLabel, TibProperties options)
      throws FTLException {
    
    long peer = createRealmFromRealmServer(url, clientLabel, options);
    
    // A zero peer yields null.
    if (peer != 0) {
      return new NativeRealm(peer);
    } else {
      return null;
    }
  }


  public void setGlobalLogLevel(String logLvlStr) throws FTLException {
    setNativeLogLevel(logLvlStr);
  }
  
  public void setGlobalLogFiles(String fnameFormat, long maxSize, int maxFiles, TibProperties opts) throws FTLException {
    setNativeLogFiles(fnameFormat, maxSize, maxFiles, opts);
  }

  public void setGlobalLogHandler(LogHandler usrHandler, TibProperties opts) 
    throws FTLException { 
    if (usrHandler == null) {
      throw new FTLInvalidArgumentException("Log handler cannot be null.");  
    }
    
    // The wrapper turns the native callback arguments (seconds, nanoseconds, text) into a
    // TibDateTime and a String before calling the user's handler.
    setNativeLogHandler(new LogHandlerWrapper(usrHandler), opts);
  }

  public void destroy() {
    // The realmconfig field is not reset here.
    reallyDestroy(this.realmconfig);
  }
  
  public boolean isValid() {
    return this.realmconfig != 0;
  }
  
  public long getPeer() {
    return this.realmconfig;
  }
  
  /*
   * Init Methods
   */
  static private native void initializeIds();
  private native void init() throws FTLException;
  private native void initFromFile(String fileName) throws FTLException;
  private native void generateNativeException(long ptr) throws FTLException;
  private native long createRealmFromRealmServer(String url, String clientLabel, 
      TibProperties options) throws FTLException;
  private native void initFromJSON(String jsonString) throws FTLException;
  private static native String jniShortVersionString();
  private static native String tibShortVersionString();
  
  /*
   * Helper Methods
   */
  public static native boolean nativeIsLoggable(byte severity, byte level);
  public static native void nativeSetLogLevels(String logLevelStr);
  public static native byte nativeGetLogLevel(byte lvl);
  public static native void nativeSetLogLevel(byte lvl, byte level);
  public static native void nativeSetLogFiles(String filePath, long maxSize, int maxFiles);
  public static native void nativeLog(byte severity, String message, byte level, String file);
  
  /*
   * FTL Config API
   */
  private native long lookupRealm(String name, String passwd, long config) throws FTLException;
  private native long nativeCreateRealmFromUrl(String url) throws FTLException;
  private native void setNativeLogFiles(String filePath, long maxSize, int maxFiles, TibProperties opts) 
      throws FTLException;
  private native void setNativeLogHandler(LogHandlerWrapper usrHandler, TibProperties opts) 
      throws FTLException;
  private native void setNativeLogLevel(String logLvl) throws FTLException;
  private native void reallyDestroy(long config);
}
