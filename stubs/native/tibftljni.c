/*
 * Stand-in for the messaging client's native library (libtibftljni): one thin JNI trampoline per
 * native method of com.tibco.ftl.jni, each forwarding to a static method of the Java backend in
 * stubs/com/tibco/ftl/jni (Backend*.java), which does the real work in-process. Instance methods
 * pass their object first. A Java exception thrown by the backend stays pending and reaches the
 * caller when the trampoline returns.
 */
#include <jni.h>

static const char *const names[] = {
    "com/tibco/ftl/jni/BackendCore",
    "com/tibco/ftl/jni/BackendMessage",
    "com/tibco/ftl/jni/BackendEvents",
    "com/tibco/ftl/jni/BackendMaps",
};
static jclass classes[4];

/* The backend class (cached as a global reference) and the method id; NULL with an exception
 * pending when either is missing. */
static jclass backend(JNIEnv *e, int i, jmethodID *m, const char *name, const char *sig)
{
    if (!classes[i]) {
        jclass c = (*e)->FindClass(e, names[i]);
        if (!c)
            return NULL;
        classes[i] = (*e)->NewGlobalRef(e, c);
        (*e)->DeleteLocalRef(e, c);
    }
    if (!*m && !(*m = (*e)->GetStaticMethodID(e, classes[i], name, sig)))
        return NULL;
    return classes[i];
}

JNIEXPORT void JNICALL Java_com_tibco_ftl_jni_NativeContentMatcher_reallyDestroy(JNIEnv *e, jobject self, jlong a0)
{
    static jmethodID m;
    jclass c = backend(e, 2, &m, "reallyDestroy", "(Lcom/tibco/ftl/jni/NativeContentMatcher;J)V");
    if (c) (*e)->CallStaticVoidMethod(e, c, m, self, a0);
}

JNIEXPORT void JNICALL Java_com_tibco_ftl_jni_NativeEventQueue_addNativeSubscriber(JNIEnv *e, jobject self, jobject a0, jobject a1, jlong a2, jlong a3)
{
    static jmethodID m;
    jclass c = backend(e, 2, &m, "addNativeSubscriber", "(Lcom/tibco/ftl/jni/NativeEventQueue;Lcom/tibco/ftl/Subscriber;Lcom/tibco/ftl/SubscriberListener;JJ)V");
    if (c) (*e)->CallStaticVoidMethod(e, c, m, self, a0, a1, a2, a3);
}

JNIEXPORT void JNICALL Java_com_tibco_ftl_jni_NativeEventQueue_removeNativeSubscriber(JNIEnv *e, jobject self, jobject a0, jlong a1, jlong a2)
{
    static jmethodID m;
    jclass c = backend(e, 2, &m, "removeNativeSubscriber", "(Lcom/tibco/ftl/jni/NativeEventQueue;Lcom/tibco/ftl/Subscriber;JJ)V");
    if (c) (*e)->CallStaticVoidMethod(e, c, m, self, a0, a1, a2);
}

JNIEXPORT jlong JNICALL Java_com_tibco_ftl_jni_NativeEventQueue_startNativeTimer(JNIEnv *e, jobject self, jlong a0, jdouble a1, jobject a2, jobject a3)
{
    static jmethodID m;
    jclass c = backend(e, 2, &m, "startNativeTimer", "(Lcom/tibco/ftl/jni/NativeEventQueue;JDLcom/tibco/ftl/jni/NativeEventTimer;Lcom/tibco/ftl/EventTimerListener;)J");
    return c ? (*e)->CallStaticLongMethod(e, c, m, self, a0, a1, a2, a3) : 0;
}

JNIEXPORT void JNICALL Java_com_tibco_ftl_jni_NativeEventQueue_stopNativeTimer(JNIEnv *e, jobject self, jobject a0, jlong a1, jlong a2)
{
    static jmethodID m;
    jclass c = backend(e, 2, &m, "stopNativeTimer", "(Lcom/tibco/ftl/jni/NativeEventQueue;Lcom/tibco/ftl/jni/NativeEventTimer;JJ)V");
    if (c) (*e)->CallStaticVoidMethod(e, c, m, self, a0, a1, a2);
}

JNIEXPORT jlong JNICALL Java_com_tibco_ftl_jni_NativeEventQueue_count(JNIEnv *e, jobject self, jlong a0)
{
    static jmethodID m;
    jclass c = backend(e, 2, &m, "count", "(Lcom/tibco/ftl/jni/NativeEventQueue;J)J");
    return c ? (*e)->CallStaticLongMethod(e, c, m, self, a0) : 0;
}

JNIEXPORT jboolean JNICALL Java_com_tibco_ftl_jni_NativeEventQueue_dispatch(JNIEnv *e, jobject self, jdouble a0, jlong a1, jobjectArray a2, jobject a3)
{
    static jmethodID m;
    jclass c = backend(e, 2, &m, "dispatch", "(Lcom/tibco/ftl/jni/NativeEventQueue;DJ[Ljava/lang/Object;Ljava/nio/ByteBuffer;)Z");
    return c ? (*e)->CallStaticBooleanMethod(e, c, m, self, a0, a1, a2, a3) : 0;
}

JNIEXPORT void JNICALL Java_com_tibco_ftl_jni_NativeEventQueue_reallyDestroy(JNIEnv *e, jobject self, jlong a0)
{
    static jmethodID m;
    jclass c = backend(e, 2, &m, "reallyDestroy", "(Lcom/tibco/ftl/jni/NativeEventQueue;J)V");
    if (c) (*e)->CallStaticVoidMethod(e, c, m, self, a0);
}

JNIEXPORT void JNICALL Java_com_tibco_ftl_jni_NativeEventQueue_sendAcksAndAccepts(JNIEnv *e, jobject self, jlong a0)
{
    static jmethodID m;
    jclass c = backend(e, 2, &m, "sendAcksAndAccepts", "(Lcom/tibco/ftl/jni/NativeEventQueue;J)V");
    if (c) (*e)->CallStaticVoidMethod(e, c, m, self, a0);
}

JNIEXPORT void JNICALL Java_com_tibco_ftl_jni_NativeFTL_initializeIds(JNIEnv *e, jclass self)
{
    static jmethodID m;
    jclass c = backend(e, 0, &m, "initializeIds", "()V");
    if (c) (*e)->CallStaticVoidMethod(e, c, m);
}

JNIEXPORT void JNICALL Java_com_tibco_ftl_jni_NativeFTL_init(JNIEnv *e, jobject self)
{
    static jmethodID m;
    jclass c = backend(e, 0, &m, "init", "(Lcom/tibco/ftl/jni/NativeFTL;)V");
    if (c) (*e)->CallStaticVoidMethod(e, c, m, self);
}

JNIEXPORT void JNICALL Java_com_tibco_ftl_jni_NativeFTL_initFromFile(JNIEnv *e, jobject self, jstring a0)
{
    static jmethodID m;
    jclass c = backend(e, 0, &m, "initFromFile", "(Lcom/tibco/ftl/jni/NativeFTL;Ljava/lang/String;)V");
    if (c) (*e)->CallStaticVoidMethod(e, c, m, self, a0);
}

JNIEXPORT void JNICALL Java_com_tibco_ftl_jni_NativeFTL_generateNativeException(JNIEnv *e, jobject self, jlong a0)
{
    static jmethodID m;
    jclass c = backend(e, 0, &m, "generateNativeException", "(Lcom/tibco/ftl/jni/NativeFTL;J)V");
    if (c) (*e)->CallStaticVoidMethod(e, c, m, self, a0);
}

JNIEXPORT jlong JNICALL Java_com_tibco_ftl_jni_NativeFTL_createRealmFromRealmServer(JNIEnv *e, jobject self, jstring a0, jstring a1, jobject a2)
{
    static jmethodID m;
    jclass c = backend(e, 0, &m, "createRealmFromRealmServer", "(Lcom/tibco/ftl/jni/NativeFTL;Ljava/lang/String;Ljava/lang/String;Lcom/tibco/ftl/TibProperties;)J");
    return c ? (*e)->CallStaticLongMethod(e, c, m, self, a0, a1, a2) : 0;
}

JNIEXPORT void JNICALL Java_com_tibco_ftl_jni_NativeFTL_initFromJSON(JNIEnv *e, jobject self, jstring a0)
{
    static jmethodID m;
    jclass c = backend(e, 0, &m, "initFromJSON", "(Lcom/tibco/ftl/jni/NativeFTL;Ljava/lang/String;)V");
    if (c) (*e)->CallStaticVoidMethod(e, c, m, self, a0);
}

JNIEXPORT jstring JNICALL Java_com_tibco_ftl_jni_NativeFTL_jniShortVersionString(JNIEnv *e, jclass self)
{
    static jmethodID m;
    jclass c = backend(e, 0, &m, "jniShortVersionString", "()Ljava/lang/String;");
    return c ? (jstring) (*e)->CallStaticObjectMethod(e, c, m) : 0;
}

JNIEXPORT jstring JNICALL Java_com_tibco_ftl_jni_NativeFTL_tibShortVersionString(JNIEnv *e, jclass self)
{
    static jmethodID m;
    jclass c = backend(e, 0, &m, "tibShortVersionString", "()Ljava/lang/String;");
    return c ? (jstring) (*e)->CallStaticObjectMethod(e, c, m) : 0;
}

JNIEXPORT jboolean JNICALL Java_com_tibco_ftl_jni_NativeFTL_nativeIsLoggable(JNIEnv *e, jclass self, jbyte a0, jbyte a1)
{
    static jmethodID m;
    jclass c = backend(e, 0, &m, "nativeIsLoggable", "(BB)Z");
    return c ? (*e)->CallStaticBooleanMethod(e, c, m, a0, a1) : 0;
}

JNIEXPORT void JNICALL Java_com_tibco_ftl_jni_NativeFTL_nativeSetLogLevels(JNIEnv *e, jclass self, jstring a0)
{
    static jmethodID m;
    jclass c = backend(e, 0, &m, "nativeSetLogLevels", "(Ljava/lang/String;)V");
    if (c) (*e)->CallStaticVoidMethod(e, c, m, a0);
}

JNIEXPORT jbyte JNICALL Java_com_tibco_ftl_jni_NativeFTL_nativeGetLogLevel(JNIEnv *e, jclass self, jbyte a0)
{
    static jmethodID m;
    jclass c = backend(e, 0, &m, "nativeGetLogLevel", "(B)B");
    return c ? (*e)->CallStaticByteMethod(e, c, m, a0) : 0;
}

JNIEXPORT void JNICALL Java_com_tibco_ftl_jni_NativeFTL_nativeSetLogLevel(JNIEnv *e, jclass self, jbyte a0, jbyte a1)
{
    static jmethodID m;
    jclass c = backend(e, 0, &m, "nativeSetLogLevel", "(BB)V");
    if (c) (*e)->CallStaticVoidMethod(e, c, m, a0, a1);
}

JNIEXPORT void JNICALL Java_com_tibco_ftl_jni_NativeFTL_nativeSetLogFiles(JNIEnv *e, jclass self, jstring a0, jlong a1, jint a2)
{
    static jmethodID m;
    jclass c = backend(e, 0, &m, "nativeSetLogFiles", "(Ljava/lang/String;JI)V");
    if (c) (*e)->CallStaticVoidMethod(e, c, m, a0, a1, a2);
}

JNIEXPORT void JNICALL Java_com_tibco_ftl_jni_NativeFTL_nativeLog(JNIEnv *e, jclass self, jbyte a0, jstring a1, jbyte a2, jstring a3)
{
    static jmethodID m;
    jclass c = backend(e, 0, &m, "nativeLog", "(BLjava/lang/String;BLjava/lang/String;)V");
    if (c) (*e)->CallStaticVoidMethod(e, c, m, a0, a1, a2, a3);
}

JNIEXPORT jlong JNICALL Java_com_tibco_ftl_jni_NativeFTL_lookupRealm(JNIEnv *e, jobject self, jstring a0, jstring a1, jlong a2)
{
    static jmethodID m;
    jclass c = backend(e, 0, &m, "lookupRealm", "(Lcom/tibco/ftl/jni/NativeFTL;Ljava/lang/String;Ljava/lang/String;J)J");
    return c ? (*e)->CallStaticLongMethod(e, c, m, self, a0, a1, a2) : 0;
}

JNIEXPORT jlong JNICALL Java_com_tibco_ftl_jni_NativeFTL_nativeCreateRealmFromUrl(JNIEnv *e, jobject self, jstring a0)
{
    static jmethodID m;
    jclass c = backend(e, 0, &m, "nativeCreateRealmFromUrl", "(Lcom/tibco/ftl/jni/NativeFTL;Ljava/lang/String;)J");
    return c ? (*e)->CallStaticLongMethod(e, c, m, self, a0) : 0;
}

JNIEXPORT void JNICALL Java_com_tibco_ftl_jni_NativeFTL_setNativeLogFiles(JNIEnv *e, jobject self, jstring a0, jlong a1, jint a2, jobject a3)
{
    static jmethodID m;
    jclass c = backend(e, 0, &m, "setNativeLogFiles", "(Lcom/tibco/ftl/jni/NativeFTL;Ljava/lang/String;JILcom/tibco/ftl/TibProperties;)V");
    if (c) (*e)->CallStaticVoidMethod(e, c, m, self, a0, a1, a2, a3);
}

JNIEXPORT void JNICALL Java_com_tibco_ftl_jni_NativeFTL_setNativeLogHandler(JNIEnv *e, jobject self, jobject a0, jobject a1)
{
    static jmethodID m;
    jclass c = backend(e, 0, &m, "setNativeLogHandler", "(Lcom/tibco/ftl/jni/NativeFTL;Lcom/tibco/ftl/jni/LogHandlerWrapper;Lcom/tibco/ftl/TibProperties;)V");
    if (c) (*e)->CallStaticVoidMethod(e, c, m, self, a0, a1);
}

JNIEXPORT void JNICALL Java_com_tibco_ftl_jni_NativeFTL_setNativeLogLevel(JNIEnv *e, jobject self, jstring a0)
{
    static jmethodID m;
    jclass c = backend(e, 0, &m, "setNativeLogLevel", "(Lcom/tibco/ftl/jni/NativeFTL;Ljava/lang/String;)V");
    if (c) (*e)->CallStaticVoidMethod(e, c, m, self, a0);
}

JNIEXPORT void JNICALL Java_com_tibco_ftl_jni_NativeFTL_reallyDestroy(JNIEnv *e, jobject self, jlong a0)
{
    static jmethodID m;
    jclass c = backend(e, 0, &m, "reallyDestroy", "(Lcom/tibco/ftl/jni/NativeFTL;J)V");
    if (c) (*e)->CallStaticVoidMethod(e, c, m, self, a0);
}

JNIEXPORT jlong JNICALL Java_com_tibco_ftl_jni_NativeInbox_reallyCopy(JNIEnv *e, jobject self, jlong a0)
{
    static jmethodID m;
    jclass c = backend(e, 2, &m, "reallyCopy", "(Lcom/tibco/ftl/jni/NativeInbox;J)J");
    return c ? (*e)->CallStaticLongMethod(e, c, m, self, a0) : 0;
}

JNIEXPORT void JNICALL Java_com_tibco_ftl_jni_NativeInbox_reallyDestroy(JNIEnv *e, jobject self, jlong a0)
{
    static jmethodID m;
    jclass c = backend(e, 2, &m, "reallyDestroy", "(Lcom/tibco/ftl/jni/NativeInbox;J)V");
    if (c) (*e)->CallStaticVoidMethod(e, c, m, self, a0);
}

JNIEXPORT jlong JNICALL Java_com_tibco_ftl_jni_NativeInboxSubscriber_getNativeInbox(JNIEnv *e, jobject self, jlong a0)
{
    static jmethodID m;
    jclass c = backend(e, 2, &m, "getNativeInbox", "(Lcom/tibco/ftl/jni/NativeInboxSubscriber;J)J");
    return c ? (*e)->CallStaticLongMethod(e, c, m, self, a0) : 0;
}

JNIEXPORT void JNICALL Java_com_tibco_ftl_jni_NativeMessage_nativeDestroy(JNIEnv *e, jobject self, jlong a0)
{
    static jmethodID m;
    jclass c = backend(e, 1, &m, "nativeDestroy", "(Lcom/tibco/ftl/jni/NativeMessage;J)V");
    if (c) (*e)->CallStaticVoidMethod(e, c, m, self, a0);
}

JNIEXPORT void JNICALL Java_com_tibco_ftl_jni_NativeMessage_nativeRelease(JNIEnv *e, jobject self, jlong a0)
{
    static jmethodID m;
    jclass c = backend(e, 1, &m, "nativeRelease", "(Lcom/tibco/ftl/jni/NativeMessage;J)V");
    if (c) (*e)->CallStaticVoidMethod(e, c, m, self, a0);
}

JNIEXPORT jstring JNICALL Java_com_tibco_ftl_jni_NativeMessage_nativeToString(JNIEnv *e, jobject self, jlong a0)
{
    static jmethodID m;
    jclass c = backend(e, 1, &m, "nativeToString", "(Lcom/tibco/ftl/jni/NativeMessage;J)Ljava/lang/String;");
    return c ? (jstring) (*e)->CallStaticObjectMethod(e, c, m, self, a0) : 0;
}

JNIEXPORT void JNICALL Java_com_tibco_ftl_jni_NativeMessage_nativeAck(JNIEnv *e, jobject self, jlong a0)
{
    static jmethodID m;
    jclass c = backend(e, 2, &m, "nativeAck", "(Lcom/tibco/ftl/jni/NativeMessage;J)V");
    if (c) (*e)->CallStaticVoidMethod(e, c, m, self, a0);
}

JNIEXPORT jboolean JNICALL Java_com_tibco_ftl_jni_NativeMessage_isNativeFieldSet(JNIEnv *e, jobject self, jstring a0, jlong a1, jlong a2)
{
    static jmethodID m;
    jclass c = backend(e, 1, &m, "isNativeFieldSet", "(Lcom/tibco/ftl/jni/NativeMessage;Ljava/lang/String;JJ)Z");
    return c ? (*e)->CallStaticBooleanMethod(e, c, m, self, a0, a1, a2) : 0;
}

JNIEXPORT void JNICALL Java_com_tibco_ftl_jni_NativeMessage_clearNativeField(JNIEnv *e, jobject self, jstring a0, jlong a1, jlong a2)
{
    static jmethodID m;
    jclass c = backend(e, 1, &m, "clearNativeField", "(Lcom/tibco/ftl/jni/NativeMessage;Ljava/lang/String;JJ)V");
    if (c) (*e)->CallStaticVoidMethod(e, c, m, self, a0, a1, a2);
}

JNIEXPORT void JNICALL Java_com_tibco_ftl_jni_NativeMessage_clearAllNativeFields(JNIEnv *e, jobject self, jlong a0)
{
    static jmethodID m;
    jclass c = backend(e, 1, &m, "clearAllNativeFields", "(Lcom/tibco/ftl/jni/NativeMessage;J)V");
    if (c) (*e)->CallStaticVoidMethod(e, c, m, self, a0);
}

JNIEXPORT jlong JNICALL Java_com_tibco_ftl_jni_NativeMessage_getLongField(JNIEnv *e, jobject self, jstring a0, jlong a1, jlong a2)
{
    static jmethodID m;
    jclass c = backend(e, 1, &m, "getLongField", "(Lcom/tibco/ftl/jni/NativeMessage;Ljava/lang/String;JJ)J");
    return c ? (*e)->CallStaticLongMethod(e, c, m, self, a0, a1, a2) : 0;
}

JNIEXPORT jbyteArray JNICALL Java_com_tibco_ftl_jni_NativeMessage_getOpaqueField__Ljava_lang_String_2JJ(JNIEnv *e, jobject self, jstring a0, jlong a1, jlong a2)
{
    static jmethodID m;
    jclass c = backend(e, 1, &m, "getOpaqueField", "(Lcom/tibco/ftl/jni/NativeMessage;Ljava/lang/String;JJ)[B");
    return c ? (jbyteArray) (*e)->CallStaticObjectMethod(e, c, m, self, a0, a1, a2) : 0;
}

JNIEXPORT jint JNICALL Java_com_tibco_ftl_jni_NativeMessage_getOpaqueField__Ljava_lang_String_2J_3BJ(JNIEnv *e, jobject self, jstring a0, jlong a1, jbyteArray a2, jlong a3)
{
    static jmethodID m;
    jclass c = backend(e, 1, &m, "getOpaqueField", "(Lcom/tibco/ftl/jni/NativeMessage;Ljava/lang/String;J[BJ)I");
    return c ? (*e)->CallStaticIntMethod(e, c, m, self, a0, a1, a2, a3) : 0;
}

JNIEXPORT jstring JNICALL Java_com_tibco_ftl_jni_NativeMessage_getStringField(JNIEnv *e, jobject self, jstring a0, jlong a1, jlong a2)
{
    static jmethodID m;
    jclass c = backend(e, 1, &m, "getStringField", "(Lcom/tibco/ftl/jni/NativeMessage;Ljava/lang/String;JJ)Ljava/lang/String;");
    return c ? (jstring) (*e)->CallStaticObjectMethod(e, c, m, self, a0, a1, a2) : 0;
}

JNIEXPORT jdouble JNICALL Java_com_tibco_ftl_jni_NativeMessage_getDoubleField(JNIEnv *e, jobject self, jstring a0, jlong a1, jlong a2)
{
    static jmethodID m;
    jclass c = backend(e, 1, &m, "getDoubleField", "(Lcom/tibco/ftl/jni/NativeMessage;Ljava/lang/String;JJ)D");
    return c ? (*e)->CallStaticDoubleMethod(e, c, m, self, a0, a1, a2) : 0;
}

JNIEXPORT void JNICALL Java_com_tibco_ftl_jni_NativeMessage_setLongField(JNIEnv *e, jobject self, jstring a0, jlong a1, jlong a2, jlong a3)
{
    static jmethodID m;
    jclass c = backend(e, 1, &m, "setLongField", "(Lcom/tibco/ftl/jni/NativeMessage;Ljava/lang/String;JJJ)V");
    if (c) (*e)->CallStaticVoidMethod(e, c, m, self, a0, a1, a2, a3);
}

JNIEXPORT void JNICALL Java_com_tibco_ftl_jni_NativeMessage_setOpaqueField(JNIEnv *e, jobject self, jstring a0, jlong a1, jbyteArray a2, jint a3, jlong a4)
{
    static jmethodID m;
    jclass c = backend(e, 1, &m, "setOpaqueField", "(Lcom/tibco/ftl/jni/NativeMessage;Ljava/lang/String;J[BIJ)V");
    if (c) (*e)->CallStaticVoidMethod(e, c, m, self, a0, a1, a2, a3, a4);
}

JNIEXPORT void JNICALL Java_com_tibco_ftl_jni_NativeMessage_setStringField(JNIEnv *e, jobject self, jstring a0, jlong a1, jstring a2, jlong a3)
{
    static jmethodID m;
    jclass c = backend(e, 1, &m, "setStringField", "(Lcom/tibco/ftl/jni/NativeMessage;Ljava/lang/String;JLjava/lang/String;J)V");
    if (c) (*e)->CallStaticVoidMethod(e, c, m, self, a0, a1, a2, a3);
}

JNIEXPORT void JNICALL Java_com_tibco_ftl_jni_NativeMessage_setDoubleField(JNIEnv *e, jobject self, jstring a0, jlong a1, jdouble a2, jlong a3)
{
    static jmethodID m;
    jclass c = backend(e, 1, &m, "setDoubleField", "(Lcom/tibco/ftl/jni/NativeMessage;Ljava/lang/String;JDJ)V");
    if (c) (*e)->CallStaticVoidMethod(e, c, m, self, a0, a1, a2, a3);
}

JNIEXPORT jdoubleArray JNICALL Java_com_tibco_ftl_jni_NativeMessage_getDoubleArrayField(JNIEnv *e, jobject self, jstring a0, jlong a1, jlong a2)
{
    static jmethodID m;
    jclass c = backend(e, 1, &m, "getDoubleArrayField", "(Lcom/tibco/ftl/jni/NativeMessage;Ljava/lang/String;JJ)[D");
    return c ? (jdoubleArray) (*e)->CallStaticObjectMethod(e, c, m, self, a0, a1, a2) : 0;
}

JNIEXPORT jlongArray JNICALL Java_com_tibco_ftl_jni_NativeMessage_getLongArrayField(JNIEnv *e, jobject self, jstring a0, jlong a1, jlong a2)
{
    static jmethodID m;
    jclass c = backend(e, 1, &m, "getLongArrayField", "(Lcom/tibco/ftl/jni/NativeMessage;Ljava/lang/String;JJ)[J");
    return c ? (jlongArray) (*e)->CallStaticObjectMethod(e, c, m, self, a0, a1, a2) : 0;
}

JNIEXPORT jobjectArray JNICALL Java_com_tibco_ftl_jni_NativeMessage_getStringArrayField(JNIEnv *e, jobject self, jstring a0, jlong a1, jlong a2)
{
    static jmethodID m;
    jclass c = backend(e, 1, &m, "getStringArrayField", "(Lcom/tibco/ftl/jni/NativeMessage;Ljava/lang/String;JJ)[Ljava/lang/String;");
    return c ? (jobjectArray) (*e)->CallStaticObjectMethod(e, c, m, self, a0, a1, a2) : 0;
}

JNIEXPORT void JNICALL Java_com_tibco_ftl_jni_NativeMessage_setArrayField__Ljava_lang_String_2J_3DJII(JNIEnv *e, jobject self, jstring a0, jlong a1, jdoubleArray a2, jlong a3, jint a4, jint a5)
{
    static jmethodID m;
    jclass c = backend(e, 1, &m, "setArrayField", "(Lcom/tibco/ftl/jni/NativeMessage;Ljava/lang/String;J[DJII)V");
    if (c) (*e)->CallStaticVoidMethod(e, c, m, self, a0, a1, a2, a3, a4, a5);
}

JNIEXPORT void JNICALL Java_com_tibco_ftl_jni_NativeMessage_setArrayField__Ljava_lang_String_2J_3JJII(JNIEnv *e, jobject self, jstring a0, jlong a1, jlongArray a2, jlong a3, jint a4, jint a5)
{
    static jmethodID m;
    jclass c = backend(e, 1, &m, "setArrayField", "(Lcom/tibco/ftl/jni/NativeMessage;Ljava/lang/String;J[JJII)V");
    if (c) (*e)->CallStaticVoidMethod(e, c, m, self, a0, a1, a2, a3, a4, a5);
}

JNIEXPORT void JNICALL Java_com_tibco_ftl_jni_NativeMessage_setArrayField__Ljava_lang_String_2J_3Ljava_lang_String_2JII(JNIEnv *e, jobject self, jstring a0, jlong a1, jobjectArray a2, jlong a3, jint a4, jint a5)
{
    static jmethodID m;
    jclass c = backend(e, 1, &m, "setArrayField", "(Lcom/tibco/ftl/jni/NativeMessage;Ljava/lang/String;J[Ljava/lang/String;JII)V");
    if (c) (*e)->CallStaticVoidMethod(e, c, m, self, a0, a1, a2, a3, a4, a5);
}

JNIEXPORT jlong JNICALL Java_com_tibco_ftl_jni_NativeMessage_getInboxField(JNIEnv *e, jobject self, jstring a0, jlong a1, jlong a2)
{
    static jmethodID m;
    jclass c = backend(e, 1, &m, "getInboxField", "(Lcom/tibco/ftl/jni/NativeMessage;Ljava/lang/String;JJ)J");
    return c ? (*e)->CallStaticLongMethod(e, c, m, self, a0, a1, a2) : 0;
}

JNIEXPORT void JNICALL Java_com_tibco_ftl_jni_NativeMessage_setInboxField(JNIEnv *e, jobject self, jstring a0, jlong a1, jlong a2, jlong a3)
{
    static jmethodID m;
    jclass c = backend(e, 1, &m, "setInboxField", "(Lcom/tibco/ftl/jni/NativeMessage;Ljava/lang/String;JJJ)V");
    if (c) (*e)->CallStaticVoidMethod(e, c, m, self, a0, a1, a2, a3);
}

JNIEXPORT jlong JNICALL Java_com_tibco_ftl_jni_NativeMessage_getMessageField(JNIEnv *e, jobject self, jstring a0, jlong a1, jlong a2)
{
    static jmethodID m;
    jclass c = backend(e, 1, &m, "getMessageField", "(Lcom/tibco/ftl/jni/NativeMessage;Ljava/lang/String;JJ)J");
    return c ? (*e)->CallStaticLongMethod(e, c, m, self, a0, a1, a2) : 0;
}

JNIEXPORT void JNICALL Java_com_tibco_ftl_jni_NativeMessage_setMessageField(JNIEnv *e, jobject self, jstring a0, jlong a1, jlong a2, jlong a3)
{
    static jmethodID m;
    jclass c = backend(e, 1, &m, "setMessageField", "(Lcom/tibco/ftl/jni/NativeMessage;Ljava/lang/String;JJJ)V");
    if (c) (*e)->CallStaticVoidMethod(e, c, m, self, a0, a1, a2, a3);
}

JNIEXPORT jlongArray JNICALL Java_com_tibco_ftl_jni_NativeMessage_getMessageArrayField(JNIEnv *e, jobject self, jstring a0, jlong a1, jlong a2)
{
    static jmethodID m;
    jclass c = backend(e, 1, &m, "getMessageArrayField", "(Lcom/tibco/ftl/jni/NativeMessage;Ljava/lang/String;JJ)[J");
    return c ? (jlongArray) (*e)->CallStaticObjectMethod(e, c, m, self, a0, a1, a2) : 0;
}

JNIEXPORT void JNICALL Java_com_tibco_ftl_jni_NativeMessage_setMessageArrayField(JNIEnv *e, jobject self, jstring a0, jlong a1, jlongArray a2, jlong a3)
{
    static jmethodID m;
    jclass c = backend(e, 1, &m, "setMessageArrayField", "(Lcom/tibco/ftl/jni/NativeMessage;Ljava/lang/String;J[JJ)V");
    if (c) (*e)->CallStaticVoidMethod(e, c, m, self, a0, a1, a2, a3);
}

JNIEXPORT jboolean JNICALL Java_com_tibco_ftl_jni_NativeMessage_getDateTimeField(JNIEnv *e, jobject self, jstring a0, jlong a1, jlongArray a2, jlong a3)
{
    static jmethodID m;
    jclass c = backend(e, 1, &m, "getDateTimeField", "(Lcom/tibco/ftl/jni/NativeMessage;Ljava/lang/String;J[JJ)Z");
    return c ? (*e)->CallStaticBooleanMethod(e, c, m, self, a0, a1, a2, a3) : 0;
}

JNIEXPORT void JNICALL Java_com_tibco_ftl_jni_NativeMessage_setDateTimeField(JNIEnv *e, jobject self, jstring a0, jlong a1, jlongArray a2, jlong a3)
{
    static jmethodID m;
    jclass c = backend(e, 1, &m, "setDateTimeField", "(Lcom/tibco/ftl/jni/NativeMessage;Ljava/lang/String;J[JJ)V");
    if (c) (*e)->CallStaticVoidMethod(e, c, m, self, a0, a1, a2, a3);
}

JNIEXPORT jlongArray JNICALL Java_com_tibco_ftl_jni_NativeMessage_getDateTimeArrayField(JNIEnv *e, jobject self, jstring a0, jlong a1, jlong a2)
{
    static jmethodID m;
    jclass c = backend(e, 1, &m, "getDateTimeArrayField", "(Lcom/tibco/ftl/jni/NativeMessage;Ljava/lang/String;JJ)[J");
    return c ? (jlongArray) (*e)->CallStaticObjectMethod(e, c, m, self, a0, a1, a2) : 0;
}

JNIEXPORT void JNICALL Java_com_tibco_ftl_jni_NativeMessage_setDateTimeArrayField(JNIEnv *e, jobject self, jstring a0, jlong a1, jlongArray a2, jlong a3)
{
    static jmethodID m;
    jclass c = backend(e, 1, &m, "setDateTimeArrayField", "(Lcom/tibco/ftl/jni/NativeMessage;Ljava/lang/String;J[JJ)V");
    if (c) (*e)->CallStaticVoidMethod(e, c, m, self, a0, a1, a2, a3);
}

JNIEXPORT jlong JNICALL Java_com_tibco_ftl_jni_NativeMessage_createNativeMutableCopy(JNIEnv *e, jobject self, jlong a0)
{
    static jmethodID m;
    jclass c = backend(e, 1, &m, "createNativeMutableCopy", "(Lcom/tibco/ftl/jni/NativeMessage;J)J");
    return c ? (*e)->CallStaticLongMethod(e, c, m, self, a0) : 0;
}

JNIEXPORT jint JNICALL Java_com_tibco_ftl_jni_NativeMessage_writeNativeBytes(JNIEnv *e, jobject self, jbyteArray a0, jlong a1, jlong a2)
{
    static jmethodID m;
    jclass c = backend(e, 1, &m, "writeNativeBytes", "(Lcom/tibco/ftl/jni/NativeMessage;[BJJ)I");
    return c ? (*e)->CallStaticIntMethod(e, c, m, self, a0, a1, a2) : 0;
}

JNIEXPORT jint JNICALL Java_com_tibco_ftl_jni_NativeMessage_writeNativePortableBytes(JNIEnv *e, jobject self, jbyteArray a0, jlong a1, jlong a2)
{
    static jmethodID m;
    jclass c = backend(e, 1, &m, "writeNativePortableBytes", "(Lcom/tibco/ftl/jni/NativeMessage;[BJJ)I");
    return c ? (*e)->CallStaticIntMethod(e, c, m, self, a0, a1, a2) : 0;
}

JNIEXPORT jint JNICALL Java_com_tibco_ftl_jni_NativeMessage_getFieldType(JNIEnv *e, jobject self, jstring a0, jlong a1, jlong a2)
{
    static jmethodID m;
    jclass c = backend(e, 1, &m, "getFieldType", "(Lcom/tibco/ftl/jni/NativeMessage;Ljava/lang/String;JJ)I");
    return c ? (*e)->CallStaticIntMethod(e, c, m, self, a0, a1, a2) : 0;
}

JNIEXPORT void JNICALL Java_com_tibco_ftl_jni_NativeMessageFieldRef_reallyDestroy(JNIEnv *e, jobject self, jlong a0)
{
    static jmethodID m;
    jclass c = backend(e, 1, &m, "reallyDestroy", "(Lcom/tibco/ftl/jni/NativeMessageFieldRef;J)V");
    if (c) (*e)->CallStaticVoidMethod(e, c, m, self, a0);
}

JNIEXPORT jstring JNICALL Java_com_tibco_ftl_jni_NativeMessageFieldRef_getCurrentFieldName(JNIEnv *e, jobject self, jlong a0)
{
    static jmethodID m;
    jclass c = backend(e, 1, &m, "getCurrentFieldName", "(Lcom/tibco/ftl/jni/NativeMessageFieldRef;J)Ljava/lang/String;");
    return c ? (jstring) (*e)->CallStaticObjectMethod(e, c, m, self, a0) : 0;
}

JNIEXPORT jlong JNICALL Java_com_tibco_ftl_jni_NativeMessageIterator_nativeCreate(JNIEnv *e, jobject self, jlong a0)
{
    static jmethodID m;
    jclass c = backend(e, 1, &m, "nativeCreate", "(Lcom/tibco/ftl/jni/NativeMessageIterator;J)J");
    return c ? (*e)->CallStaticLongMethod(e, c, m, self, a0) : 0;
}

JNIEXPORT jboolean JNICALL Java_com_tibco_ftl_jni_NativeMessageIterator_nativeHasNext(JNIEnv *e, jobject self, jlong a0)
{
    static jmethodID m;
    jclass c = backend(e, 1, &m, "nativeHasNext", "(Lcom/tibco/ftl/jni/NativeMessageIterator;J)Z");
    return c ? (*e)->CallStaticBooleanMethod(e, c, m, self, a0) : 0;
}

JNIEXPORT jlong JNICALL Java_com_tibco_ftl_jni_NativeMessageIterator_nativeGetNext(JNIEnv *e, jobject self, jlong a0)
{
    static jmethodID m;
    jclass c = backend(e, 1, &m, "nativeGetNext", "(Lcom/tibco/ftl/jni/NativeMessageIterator;J)J");
    return c ? (*e)->CallStaticLongMethod(e, c, m, self, a0) : 0;
}

JNIEXPORT void JNICALL Java_com_tibco_ftl_jni_NativeMessageIterator_reallyDestroy(JNIEnv *e, jobject self, jlong a0)
{
    static jmethodID m;
    jclass c = backend(e, 1, &m, "reallyDestroy", "(Lcom/tibco/ftl/jni/NativeMessageIterator;J)V");
    if (c) (*e)->CallStaticVoidMethod(e, c, m, self, a0);
}

JNIEXPORT void JNICALL Java_com_tibco_ftl_jni_NativePublisher_reallyClose(JNIEnv *e, jobject self, jlong a0)
{
    static jmethodID m;
    jclass c = backend(e, 2, &m, "reallyClose", "(Lcom/tibco/ftl/jni/NativePublisher;J)V");
    if (c) (*e)->CallStaticVoidMethod(e, c, m, self, a0);
}

JNIEXPORT void JNICALL Java_com_tibco_ftl_jni_NativePublisher_nativeSend__Lcom_tibco_ftl_Message_2JJ(JNIEnv *e, jobject self, jobject a0, jlong a1, jlong a2)
{
    static jmethodID m;
    jclass c = backend(e, 2, &m, "nativeSend", "(Lcom/tibco/ftl/jni/NativePublisher;Lcom/tibco/ftl/Message;JJ)V");
    if (c) (*e)->CallStaticVoidMethod(e, c, m, self, a0, a1, a2);
}

JNIEXPORT void JNICALL Java_com_tibco_ftl_jni_NativePublisher_nativeSend___3Lcom_tibco_ftl_Message_2_3JJJ(JNIEnv *e, jobject self, jobjectArray a0, jlongArray a1, jlong a2, jlong a3)
{
    static jmethodID m;
    jclass c = backend(e, 2, &m, "nativeSend", "(Lcom/tibco/ftl/jni/NativePublisher;[Lcom/tibco/ftl/Message;[JJJ)V");
    if (c) (*e)->CallStaticVoidMethod(e, c, m, self, a0, a1, a2, a3);
}

JNIEXPORT void JNICALL Java_com_tibco_ftl_jni_NativePublisher_nativeSendToInbox(JNIEnv *e, jobject self, jobject a0, jlong a1, jlong a2, jlong a3)
{
    static jmethodID m;
    jclass c = backend(e, 2, &m, "nativeSendToInbox", "(Lcom/tibco/ftl/jni/NativePublisher;Lcom/tibco/ftl/Message;JJJ)V");
    if (c) (*e)->CallStaticVoidMethod(e, c, m, self, a0, a1, a2, a3);
}

JNIEXPORT void JNICALL Java_com_tibco_ftl_jni_NativeRealm_reallyDestroy(JNIEnv *e, jobject self, jlong a0)
{
    static jmethodID m;
    jclass c = backend(e, 0, &m, "reallyDestroy", "(Lcom/tibco/ftl/jni/NativeRealm;J)V");
    if (c) (*e)->CallStaticVoidMethod(e, c, m, self, a0);
}

JNIEXPORT void JNICALL Java_com_tibco_ftl_jni_NativeRealm_addNativeNotificationHandler(JNIEnv *e, jobject self, jobject a0, jlong a1)
{
    static jmethodID m;
    jclass c = backend(e, 0, &m, "addNativeNotificationHandler", "(Lcom/tibco/ftl/jni/NativeRealm;Lcom/tibco/ftl/NotificationHandler;J)V");
    if (c) (*e)->CallStaticVoidMethod(e, c, m, self, a0, a1);
}

JNIEXPORT jlong JNICALL Java_com_tibco_ftl_jni_NativeRealm_createNativeCM(JNIEnv *e, jobject self, jstring a0, jlong a1)
{
    static jmethodID m;
    jclass c = backend(e, 2, &m, "createNativeCM", "(Lcom/tibco/ftl/jni/NativeRealm;Ljava/lang/String;J)J");
    return c ? (*e)->CallStaticLongMethod(e, c, m, self, a0, a1) : 0;
}

JNIEXPORT jlong JNICALL Java_com_tibco_ftl_jni_NativeRealm_createNativeEventQueue(JNIEnv *e, jobject self, jobject a0, jlong a1)
{
    static jmethodID m;
    jclass c = backend(e, 2, &m, "createNativeEventQueue", "(Lcom/tibco/ftl/jni/NativeRealm;Lcom/tibco/ftl/TibProperties;J)J");
    return c ? (*e)->CallStaticLongMethod(e, c, m, self, a0, a1) : 0;
}

JNIEXPORT jlong JNICALL Java_com_tibco_ftl_jni_NativeRealm_createNativeFieldRef(JNIEnv *e, jobject self, jstring a0)
{
    static jmethodID m;
    jclass c = backend(e, 1, &m, "createNativeFieldRef", "(Lcom/tibco/ftl/jni/NativeRealm;Ljava/lang/String;)J");
    return c ? (*e)->CallStaticLongMethod(e, c, m, self, a0) : 0;
}

JNIEXPORT jlong JNICALL Java_com_tibco_ftl_jni_NativeRealm_createNativeMessage(JNIEnv *e, jobject self, jstring a0, jlong a1)
{
    static jmethodID m;
    jclass c = backend(e, 1, &m, "createNativeMessage", "(Lcom/tibco/ftl/jni/NativeRealm;Ljava/lang/String;J)J");
    return c ? (*e)->CallStaticLongMethod(e, c, m, self, a0, a1) : 0;
}

JNIEXPORT jlong JNICALL Java_com_tibco_ftl_jni_NativeRealm_createNativeMessageFromBytes(JNIEnv *e, jobject self, jbyteArray a0, jint a1, jlong a2)
{
    static jmethodID m;
    jclass c = backend(e, 1, &m, "createNativeMessageFromBytes", "(Lcom/tibco/ftl/jni/NativeRealm;[BIJ)J");
    return c ? (*e)->CallStaticLongMethod(e, c, m, self, a0, a1, a2) : 0;
}

JNIEXPORT jlong JNICALL Java_com_tibco_ftl_jni_NativeRealm_createNativePublisher(JNIEnv *e, jobject self, jstring a0, jobject a1, jlong a2)
{
    static jmethodID m;
    jclass c = backend(e, 2, &m, "createNativePublisher", "(Lcom/tibco/ftl/jni/NativeRealm;Ljava/lang/String;Lcom/tibco/ftl/TibProperties;J)J");
    return c ? (*e)->CallStaticLongMethod(e, c, m, self, a0, a1, a2) : 0;
}

JNIEXPORT jlong JNICALL Java_com_tibco_ftl_jni_NativeRealm_createNativeSubscriber(JNIEnv *e, jobject self, jstring a0, jobject a1, jobject a2, jlong a3)
{
    static jmethodID m;
    jclass c = backend(e, 2, &m, "createNativeSubscriber", "(Lcom/tibco/ftl/jni/NativeRealm;Ljava/lang/String;Lcom/tibco/ftl/ContentMatcher;Lcom/tibco/ftl/TibProperties;J)J");
    return c ? (*e)->CallStaticLongMethod(e, c, m, self, a0, a1, a2, a3) : 0;
}

JNIEXPORT jlong JNICALL Java_com_tibco_ftl_jni_NativeRealm_createNativeSubscriberOnInbox(JNIEnv *e, jobject self, jstring a0, jobject a1, jlong a2)
{
    static jmethodID m;
    jclass c = backend(e, 2, &m, "createNativeSubscriberOnInbox", "(Lcom/tibco/ftl/jni/NativeRealm;Ljava/lang/String;Lcom/tibco/ftl/TibProperties;J)J");
    return c ? (*e)->CallStaticLongMethod(e, c, m, self, a0, a1, a2) : 0;
}

JNIEXPORT void JNICALL Java_com_tibco_ftl_jni_NativeRealm_unsubscribeNativeSubscriber(JNIEnv *e, jobject self, jstring a0, jstring a1, jlong a2)
{
    static jmethodID m;
    jclass c = backend(e, 2, &m, "unsubscribeNativeSubscriber", "(Lcom/tibco/ftl/jni/NativeRealm;Ljava/lang/String;Ljava/lang/String;J)V");
    if (c) (*e)->CallStaticVoidMethod(e, c, m, self, a0, a1, a2);
}

JNIEXPORT jstring JNICALL Java_com_tibco_ftl_jni_NativeRealm_getServerUrl(JNIEnv *e, jobject self, jlong a0)
{
    static jmethodID m;
    jclass c = backend(e, 0, &m, "getServerUrl", "(Lcom/tibco/ftl/jni/NativeRealm;J)Ljava/lang/String;");
    return c ? (jstring) (*e)->CallStaticObjectMethod(e, c, m, self, a0) : 0;
}

JNIEXPORT jlong JNICALL Java_com_tibco_ftl_jni_NativeRealm_createNativeTibmap(JNIEnv *e, jobject self, jstring a0, jstring a1, jobject a2, jlong a3)
{
    static jmethodID m;
    jclass c = backend(e, 3, &m, "createNativeTibmap", "(Lcom/tibco/ftl/jni/NativeRealm;Ljava/lang/String;Ljava/lang/String;Lcom/tibco/ftl/TibProperties;J)J");
    return c ? (*e)->CallStaticLongMethod(e, c, m, self, a0, a1, a2, a3) : 0;
}

JNIEXPORT jlong JNICALL Java_com_tibco_ftl_jni_NativeRealm_createNativeLock(JNIEnv *e, jobject self, jstring a0, jlong a1, jobject a2)
{
    static jmethodID m;
    jclass c = backend(e, 3, &m, "createNativeLock", "(Lcom/tibco/ftl/jni/NativeRealm;Ljava/lang/String;JLcom/tibco/ftl/TibProperties;)J");
    return c ? (*e)->CallStaticLongMethod(e, c, m, self, a0, a1, a2) : 0;
}

JNIEXPORT void JNICALL Java_com_tibco_ftl_jni_NativeRealm_nativeRemoveMap(JNIEnv *e, jobject self, jstring a0, jstring a1, jobject a2, jlong a3)
{
    static jmethodID m;
    jclass c = backend(e, 3, &m, "nativeRemoveMap", "(Lcom/tibco/ftl/jni/NativeRealm;Ljava/lang/String;Ljava/lang/String;Lcom/tibco/ftl/TibProperties;J)V");
    if (c) (*e)->CallStaticVoidMethod(e, c, m, self, a0, a1, a2, a3);
}

JNIEXPORT void JNICALL Java_com_tibco_ftl_jni_NativeSubscriber_reallyClose(JNIEnv *e, jobject self, jlong a0)
{
    static jmethodID m;
    jclass c = backend(e, 2, &m, "reallyClose", "(Lcom/tibco/ftl/jni/NativeSubscriber;J)V");
    if (c) (*e)->CallStaticVoidMethod(e, c, m, self, a0);
}

JNIEXPORT jlong JNICALL Java_com_tibco_ftl_jni_NativeSubscriber_getNativeInbox(JNIEnv *e, jobject self, jlong a0)
{
    static jmethodID m;
    jclass c = backend(e, 2, &m, "getNativeInbox", "(Lcom/tibco/ftl/jni/NativeSubscriber;J)J");
    return c ? (*e)->CallStaticLongMethod(e, c, m, self, a0) : 0;
}

JNIEXPORT jboolean JNICALL Java_com_tibco_ftl_jni_NativeSubscriber_isDurableSub(JNIEnv *e, jobject self, jlong a0)
{
    static jmethodID m;
    jclass c = backend(e, 2, &m, "isDurableSub", "(Lcom/tibco/ftl/jni/NativeSubscriber;J)Z");
    return c ? (*e)->CallStaticBooleanMethod(e, c, m, self, a0) : 0;
}

JNIEXPORT jboolean JNICALL Java_com_tibco_ftl_jni_NativeTibLock_nativeRequestLock(JNIEnv *e, jobject self, jlong a0)
{
    static jmethodID m;
    jclass c = backend(e, 3, &m, "nativeRequestLock", "(Lcom/tibco/ftl/jni/NativeTibLock;J)Z");
    return c ? (*e)->CallStaticBooleanMethod(e, c, m, self, a0) : 0;
}

JNIEXPORT void JNICALL Java_com_tibco_ftl_jni_NativeTibLock_nativeStealLock(JNIEnv *e, jobject self, jlong a0)
{
    static jmethodID m;
    jclass c = backend(e, 3, &m, "nativeStealLock", "(Lcom/tibco/ftl/jni/NativeTibLock;J)V");
    if (c) (*e)->CallStaticVoidMethod(e, c, m, self, a0);
}

JNIEXPORT void JNICALL Java_com_tibco_ftl_jni_NativeTibLock_nativeReturnLock(JNIEnv *e, jobject self, jlong a0)
{
    static jmethodID m;
    jclass c = backend(e, 3, &m, "nativeReturnLock", "(Lcom/tibco/ftl/jni/NativeTibLock;J)V");
    if (c) (*e)->CallStaticVoidMethod(e, c, m, self, a0);
}

JNIEXPORT void JNICALL Java_com_tibco_ftl_jni_NativeTibLock_nativeDestroy(JNIEnv *e, jobject self, jlong a0)
{
    static jmethodID m;
    jclass c = backend(e, 3, &m, "nativeDestroy", "(Lcom/tibco/ftl/jni/NativeTibLock;J)V");
    if (c) (*e)->CallStaticVoidMethod(e, c, m, self, a0);
}

JNIEXPORT jlong JNICALL Java_com_tibco_ftl_jni_NativeTibProperties_nativeCreateTibProperties(JNIEnv *e, jobject self)
{
    static jmethodID m;
    jclass c = backend(e, 0, &m, "nativeCreateTibProperties", "(Lcom/tibco/ftl/jni/NativeTibProperties;)J");
    return c ? (*e)->CallStaticLongMethod(e, c, m, self) : 0;
}

JNIEXPORT void JNICALL Java_com_tibco_ftl_jni_NativeTibProperties_reallyDestroy(JNIEnv *e, jobject self, jlong a0)
{
    static jmethodID m;
    jclass c = backend(e, 0, &m, "reallyDestroy", "(Lcom/tibco/ftl/jni/NativeTibProperties;J)V");
    if (c) (*e)->CallStaticVoidMethod(e, c, m, self, a0);
}

JNIEXPORT jlong JNICALL Java_com_tibco_ftl_jni_NativeTibProperties_nativeGetRealmProperties(JNIEnv *e, jclass self, jlong a0)
{
    static jmethodID m;
    jclass c = backend(e, 0, &m, "nativeGetRealmProperties", "(J)J");
    return c ? (*e)->CallStaticLongMethod(e, c, m, a0) : 0;
}

JNIEXPORT jboolean JNICALL Java_com_tibco_ftl_jni_NativeTibProperties_nativeGetBoolean(JNIEnv *e, jobject self, jstring a0, jlong a1)
{
    static jmethodID m;
    jclass c = backend(e, 0, &m, "nativeGetBoolean", "(Lcom/tibco/ftl/jni/NativeTibProperties;Ljava/lang/String;J)Z");
    return c ? (*e)->CallStaticBooleanMethod(e, c, m, self, a0, a1) : 0;
}

JNIEXPORT void JNICALL Java_com_tibco_ftl_jni_NativeTibProperties_nativeSetBoolean(JNIEnv *e, jobject self, jstring a0, jboolean a1, jlong a2)
{
    static jmethodID m;
    jclass c = backend(e, 0, &m, "nativeSetBoolean", "(Lcom/tibco/ftl/jni/NativeTibProperties;Ljava/lang/String;ZJ)V");
    if (c) (*e)->CallStaticVoidMethod(e, c, m, self, a0, a1, a2);
}

JNIEXPORT jstring JNICALL Java_com_tibco_ftl_jni_NativeTibProperties_nativeGetString(JNIEnv *e, jobject self, jstring a0, jlong a1)
{
    static jmethodID m;
    jclass c = backend(e, 0, &m, "nativeGetString", "(Lcom/tibco/ftl/jni/NativeTibProperties;Ljava/lang/String;J)Ljava/lang/String;");
    return c ? (jstring) (*e)->CallStaticObjectMethod(e, c, m, self, a0, a1) : 0;
}

JNIEXPORT jlong JNICALL Java_com_tibco_ftl_jni_NativeTibProperties_nativeGetMessage(JNIEnv *e, jobject self, jstring a0, jlong a1)
{
    static jmethodID m;
    jclass c = backend(e, 0, &m, "nativeGetMessage", "(Lcom/tibco/ftl/jni/NativeTibProperties;Ljava/lang/String;J)J");
    return c ? (*e)->CallStaticLongMethod(e, c, m, self, a0, a1) : 0;
}

JNIEXPORT void JNICALL Java_com_tibco_ftl_jni_NativeTibProperties_nativeSetString(JNIEnv *e, jobject self, jstring a0, jstring a1, jlong a2)
{
    static jmethodID m;
    jclass c = backend(e, 0, &m, "nativeSetString", "(Lcom/tibco/ftl/jni/NativeTibProperties;Ljava/lang/String;Ljava/lang/String;J)V");
    if (c) (*e)->CallStaticVoidMethod(e, c, m, self, a0, a1, a2);
}

JNIEXPORT void JNICALL Java_com_tibco_ftl_jni_NativeTibProperties_nativeSetMessage(JNIEnv *e, jobject self, jstring a0, jlong a1, jlong a2)
{
    static jmethodID m;
    jclass c = backend(e, 0, &m, "nativeSetMessage", "(Lcom/tibco/ftl/jni/NativeTibProperties;Ljava/lang/String;JJ)V");
    if (c) (*e)->CallStaticVoidMethod(e, c, m, self, a0, a1, a2);
}

JNIEXPORT jint JNICALL Java_com_tibco_ftl_jni_NativeTibProperties_nativeGetInt(JNIEnv *e, jobject self, jstring a0, jlong a1)
{
    static jmethodID m;
    jclass c = backend(e, 0, &m, "nativeGetInt", "(Lcom/tibco/ftl/jni/NativeTibProperties;Ljava/lang/String;J)I");
    return c ? (*e)->CallStaticIntMethod(e, c, m, self, a0, a1) : 0;
}

JNIEXPORT void JNICALL Java_com_tibco_ftl_jni_NativeTibProperties_nativeSetInt(JNIEnv *e, jobject self, jstring a0, jint a1, jlong a2)
{
    static jmethodID m;
    jclass c = backend(e, 0, &m, "nativeSetInt", "(Lcom/tibco/ftl/jni/NativeTibProperties;Ljava/lang/String;IJ)V");
    if (c) (*e)->CallStaticVoidMethod(e, c, m, self, a0, a1, a2);
}

JNIEXPORT jlong JNICALL Java_com_tibco_ftl_jni_NativeTibProperties_nativeGetLong(JNIEnv *e, jobject self, jstring a0, jlong a1)
{
    static jmethodID m;
    jclass c = backend(e, 0, &m, "nativeGetLong", "(Lcom/tibco/ftl/jni/NativeTibProperties;Ljava/lang/String;J)J");
    return c ? (*e)->CallStaticLongMethod(e, c, m, self, a0, a1) : 0;
}

JNIEXPORT void JNICALL Java_com_tibco_ftl_jni_NativeTibProperties_nativeSetLong(JNIEnv *e, jobject self, jstring a0, jlong a1, jlong a2)
{
    static jmethodID m;
    jclass c = backend(e, 0, &m, "nativeSetLong", "(Lcom/tibco/ftl/jni/NativeTibProperties;Ljava/lang/String;JJ)V");
    if (c) (*e)->CallStaticVoidMethod(e, c, m, self, a0, a1, a2);
}

JNIEXPORT jdouble JNICALL Java_com_tibco_ftl_jni_NativeTibProperties_nativeGetDouble(JNIEnv *e, jobject self, jstring a0, jlong a1)
{
    static jmethodID m;
    jclass c = backend(e, 0, &m, "nativeGetDouble", "(Lcom/tibco/ftl/jni/NativeTibProperties;Ljava/lang/String;J)D");
    return c ? (*e)->CallStaticDoubleMethod(e, c, m, self, a0, a1) : 0;
}

JNIEXPORT void JNICALL Java_com_tibco_ftl_jni_NativeTibProperties_nativeSetDouble(JNIEnv *e, jobject self, jstring a0, jdouble a1, jlong a2)
{
    static jmethodID m;
    jclass c = backend(e, 0, &m, "nativeSetDouble", "(Lcom/tibco/ftl/jni/NativeTibProperties;Ljava/lang/String;DJ)V");
    if (c) (*e)->CallStaticVoidMethod(e, c, m, self, a0, a1, a2);
}

JNIEXPORT jboolean JNICALL Java_com_tibco_ftl_jni_NativeTibProperties_nativeRemove(JNIEnv *e, jobject self, jstring a0, jlong a1)
{
    static jmethodID m;
    jclass c = backend(e, 0, &m, "nativeRemove", "(Lcom/tibco/ftl/jni/NativeTibProperties;Ljava/lang/String;J)Z");
    return c ? (*e)->CallStaticBooleanMethod(e, c, m, self, a0, a1) : 0;
}

JNIEXPORT jboolean JNICALL Java_com_tibco_ftl_jni_NativeTibProperties_nativeExists(JNIEnv *e, jobject self, jstring a0, jlong a1)
{
    static jmethodID m;
    jclass c = backend(e, 0, &m, "nativeExists", "(Lcom/tibco/ftl/jni/NativeTibProperties;Ljava/lang/String;J)Z");
    return c ? (*e)->CallStaticBooleanMethod(e, c, m, self, a0, a1) : 0;
}

JNIEXPORT void JNICALL Java_com_tibco_ftl_jni_TibMapImpl_nativetibMapSet__Ljava_lang_String_2JJ(JNIEnv *e, jobject self, jstring a0, jlong a1, jlong a2)
{
    static jmethodID m;
    jclass c = backend(e, 3, &m, "nativetibMapSet", "(Lcom/tibco/ftl/jni/TibMapImpl;Ljava/lang/String;JJ)V");
    if (c) (*e)->CallStaticVoidMethod(e, c, m, self, a0, a1, a2);
}

JNIEXPORT void JNICALL Java_com_tibco_ftl_jni_TibMapImpl_nativetibMapSet__Ljava_lang_String_2JJJ(JNIEnv *e, jobject self, jstring a0, jlong a1, jlong a2, jlong a3)
{
    static jmethodID m;
    jclass c = backend(e, 3, &m, "nativetibMapSet", "(Lcom/tibco/ftl/jni/TibMapImpl;Ljava/lang/String;JJJ)V");
    if (c) (*e)->CallStaticVoidMethod(e, c, m, self, a0, a1, a2, a3);
}

JNIEXPORT jlong JNICALL Java_com_tibco_ftl_jni_TibMapImpl_nativetibMapGet__Ljava_lang_String_2J(JNIEnv *e, jobject self, jstring a0, jlong a1)
{
    static jmethodID m;
    jclass c = backend(e, 3, &m, "nativetibMapGet", "(Lcom/tibco/ftl/jni/TibMapImpl;Ljava/lang/String;J)J");
    return c ? (*e)->CallStaticLongMethod(e, c, m, self, a0, a1) : 0;
}

JNIEXPORT jlong JNICALL Java_com_tibco_ftl_jni_TibMapImpl_nativetibMapGet__Ljava_lang_String_2JJ(JNIEnv *e, jobject self, jstring a0, jlong a1, jlong a2)
{
    static jmethodID m;
    jclass c = backend(e, 3, &m, "nativetibMapGet", "(Lcom/tibco/ftl/jni/TibMapImpl;Ljava/lang/String;JJ)J");
    return c ? (*e)->CallStaticLongMethod(e, c, m, self, a0, a1, a2) : 0;
}

JNIEXPORT void JNICALL Java_com_tibco_ftl_jni_TibMapImpl_nativetibMapRemove__Ljava_lang_String_2J(JNIEnv *e, jobject self, jstring a0, jlong a1)
{
    static jmethodID m;
    jclass c = backend(e, 3, &m, "nativetibMapRemove", "(Lcom/tibco/ftl/jni/TibMapImpl;Ljava/lang/String;J)V");
    if (c) (*e)->CallStaticVoidMethod(e, c, m, self, a0, a1);
}

JNIEXPORT void JNICALL Java_com_tibco_ftl_jni_TibMapImpl_nativetibMapRemove__Ljava_lang_String_2JJ(JNIEnv *e, jobject self, jstring a0, jlong a1, jlong a2)
{
    static jmethodID m;
    jclass c = backend(e, 3, &m, "nativetibMapRemove", "(Lcom/tibco/ftl/jni/TibMapImpl;Ljava/lang/String;JJ)V");
    if (c) (*e)->CallStaticVoidMethod(e, c, m, self, a0, a1, a2);
}

JNIEXPORT void JNICALL Java_com_tibco_ftl_jni_TibMapImpl_nativeTibMapClose(JNIEnv *e, jobject self, jlong a0)
{
    static jmethodID m;
    jclass c = backend(e, 3, &m, "nativeTibMapClose", "(Lcom/tibco/ftl/jni/TibMapImpl;J)V");
    if (c) (*e)->CallStaticVoidMethod(e, c, m, self, a0);
}

JNIEXPORT jlong JNICALL Java_com_tibco_ftl_jni_TibMapImpl_createNativeTibMapIterator__Lcom_tibco_ftl_TibProperties_2J(JNIEnv *e, jobject self, jobject a0, jlong a1)
{
    static jmethodID m;
    jclass c = backend(e, 3, &m, "createNativeTibMapIterator", "(Lcom/tibco/ftl/jni/TibMapImpl;Lcom/tibco/ftl/TibProperties;J)J");
    return c ? (*e)->CallStaticLongMethod(e, c, m, self, a0, a1) : 0;
}

JNIEXPORT jlong JNICALL Java_com_tibco_ftl_jni_TibMapImpl_createNativeTibMapIterator__Lcom_tibco_ftl_TibProperties_2JJ(JNIEnv *e, jobject self, jobject a0, jlong a1, jlong a2)
{
    static jmethodID m;
    jclass c = backend(e, 3, &m, "createNativeTibMapIterator", "(Lcom/tibco/ftl/jni/TibMapImpl;Lcom/tibco/ftl/TibProperties;JJ)J");
    return c ? (*e)->CallStaticLongMethod(e, c, m, self, a0, a1, a2) : 0;
}

JNIEXPORT jboolean JNICALL Java_com_tibco_ftl_jni_TibMapIteratorImpl_nativeTibMapIteratorNext(JNIEnv *e, jobject self, jlong a0)
{
    static jmethodID m;
    jclass c = backend(e, 3, &m, "nativeTibMapIteratorNext", "(Lcom/tibco/ftl/jni/TibMapIteratorImpl;J)Z");
    return c ? (*e)->CallStaticBooleanMethod(e, c, m, self, a0) : 0;
}

JNIEXPORT jstring JNICALL Java_com_tibco_ftl_jni_TibMapIteratorImpl_nativeTibMapIteratorCurrentKey(JNIEnv *e, jobject self, jlong a0)
{
    static jmethodID m;
    jclass c = backend(e, 3, &m, "nativeTibMapIteratorCurrentKey", "(Lcom/tibco/ftl/jni/TibMapIteratorImpl;J)Ljava/lang/String;");
    return c ? (jstring) (*e)->CallStaticObjectMethod(e, c, m, self, a0) : 0;
}

JNIEXPORT jlong JNICALL Java_com_tibco_ftl_jni_TibMapIteratorImpl_nativeTibMapIteratorCurrentValue(JNIEnv *e, jobject self, jlong a0)
{
    static jmethodID m;
    jclass c = backend(e, 3, &m, "nativeTibMapIteratorCurrentValue", "(Lcom/tibco/ftl/jni/TibMapIteratorImpl;J)J");
    return c ? (*e)->CallStaticLongMethod(e, c, m, self, a0) : 0;
}

JNIEXPORT void JNICALL Java_com_tibco_ftl_jni_TibMapIteratorImpl_nativeTibMapIteratorDestroy(JNIEnv *e, jobject self, jlong a0)
{
    static jmethodID m;
    jclass c = backend(e, 3, &m, "nativeTibMapIteratorDestroy", "(Lcom/tibco/ftl/jni/TibMapIteratorImpl;J)V");
    if (c) (*e)->CallStaticVoidMethod(e, c, m, self, a0);
}
