package com.tibco.ftl;

/**
 * The Realm represents the remote FTL realm server that the client is
 * connected to.
 * <p>
 * Note: once a realm object is closed or if the realm disconnects, the realm
 * object is permanently unusable and a new realm object must be created.
 */
public interface Realm {

    /**
     * The value of property : {@value
     * com.tibco.ftl.Realm#PROPERTY_LONG_TRUST_TYPE} specified in the property
     * object is a long that sets the HTTPS trust model for the connection to
     * FTL. Valid values are:
     * <ul>
     * <li>{@link Realm#HTTPS_CONNECTION_TRUST_EVERYONE}</li>
     * <li>{@link Realm#HTTPS_CONNECTION_USE_SPECIFIED_TRUST_FILE}</li>
     * <li>{@link Realm#HTTPS_CONNECTION_USE_SPECIFIED_TRUST_STRING}</li>
     * </ul>
     */
    public static final String PROPERTY_LONG_TRUST_TYPE = "com.tibco.ftl.trust.type";

    /**
     * {@value
     * com.tibco.ftl.Realm#HTTPS_CONNECTION_TRUST_EVERYONE} Use this to trust
     * everyone, only use it in test and debug environment.
     */
    public static final long HTTPS_CONNECTION_TRUST_EVERYONE = 0;

    /**
     * {@value
     * com.tibco.ftl.Realm#HTTPS_CONNECTION_USE_SPECIFIED_TRUST_FILE} Use this
     * to trust only one certificate specified by trust file.
     */
    public static final long HTTPS_CONNECTION_USE_SPECIFIED_TRUST_FILE = 1;

    /**
     * {@value
     * com.tibco.ftl.Realm#HTTPS_CONNECTION_USE_SPECIFIED_TRUST_STRING} Use
     * this to trust only one certificate specified by trust string.
     */
    public static final long HTTPS_CONNECTION_USE_SPECIFIED_TRUST_STRING = 2;

    /**
     * The value of property : {@value
     * com.tibco.ftl.Realm#PROPERTY_STRING_TRUST_FILE} specified in the property
     * object is a string which represents the file name that contains the
     * "single" trusted certificate.
     */
    public static final String PROPERTY_STRING_TRUST_FILE = "com.tibco.ftl.trust.file";

    /**
     * The value of property : {@value
     * com.tibco.ftl.Realm#PROPERTY_STRING_TRUST_PEM_STRING} specified in the
     * property object is a string which represents the "single" trusted
     * certificate in the form of a PEM encoded cert.
     */
    public static final String PROPERTY_STRING_TRUST_PEM_STRING = "com.tibco.ftl.trust.pem.string";

    /**
     * The value of property : {@value
     * com.tibco.ftl.Realm#PROPERTY_STRING_CLIENT_LABEL} specified in the
     * property object is a string that sets an optional label on the client
     * connection.
     * <p>
     * This label is useful to help the realm server identify clients when it
     * issues operational messages.
     */
    public static final String PROPERTY_STRING_CLIENT_LABEL = "com.tibco.ftl.client.label";

    /**
     * The value of property : {@value
     * com.tibco.ftl.Realm#PROPERTY_STRING_USERNAME} specified in the property
     * object is a string that sets the username for this realm.
     */
    public static final String PROPERTY_STRING_USERNAME = "com.tibco.ftl.client.username";

    /**
     * The value of property : {@value
     * com.tibco.ftl.Realm#PROPERTY_STRING_USERPASSWORD} specified in the
     * property object is a string that sets the user password for this realm.
     */
    public static final String PROPERTY_STRING_USERPASSWORD = "com.tibco.ftl.client.userpassword";

    /**
     * The value of property : {@value
     * com.tibco.ftl.Realm#PROPERTY_STRING_APPINSTANCE_IDENTIFIER} specified in
     * the property object is a string that identifies this client application
     * instance when connecting to the realm server.
     */
    public static final String PROPERTY_STRING_APPINSTANCE_IDENTIFIER = "com.tibco.ftl.client.appinstance.identifier";

    /**
     * The value of property : {@value
     * com.tibco.ftl.Realm#PROPERTY_STRING_SECONDARY_SERVER} specified in the
     * property object is a string that sets the secondary realm server URL for
     * the client to connect to.
     */
    public static final String PROPERTY_STRING_SECONDARY_SERVER = "com.tibco.ftl.client.secondary";

    /**
     * @return The URL of the realm server to which the client is connected.
     *
     * @throws FTLException
     *
     * @see Realm#close()
     */
    public String getServerUrl() throws FTLException;

    /**
     * Closes the connection to the realm server.
     * <p>
     * Once close() has been invoked on a realm object, any further usage of
     * that object is considered a client bug and execution results are
     * undefined.
     *
     * @throws FTLException
     *
     * @see Realm#getServerUrl()
     */
    public void close() throws FTLException;

    /**
     * @return The properties of this realm.
     *
     * @throws FTLException
     */
    public TibProperties getProperties() throws FTLException;

    /**
     * Declares no checked FTLException, unlike the publisher, subscriber, inbox, map and lock
     * factories below.
     */
    public EventQueue createEventQueue();

    /**
     * TibProperties.destroy does not alter objects created with the properties, so props may be
     * destroyed once this returns.
     */
    public EventQueue createEventQueue(TibProperties props);

    public Message createMessage(String formatName);

    public Message createMessage(byte[] buf, int len);

    /**
     * The matcher built here is the ContentMatcher argument that createSubscriber accepts.
     */
    public ContentMatcher createContentMatcher(String expression);

    public MessageFieldRef createMessageFieldRef(String identifier);

    public Publisher createPublisher(String destinationName) throws FTLException;

    /**
     * Publisher settings can be supplied only through this props overload.
     */
    public Publisher createPublisher(String destinationName, TibProperties props) throws FTLException;

    public Subscriber createSubscriber(String destinationName, ContentMatcher matcher) throws FTLException;

    /**
     * Subscriber settings such as PROPERTY_STRING_DURABLE_NAME, PROPERTY_BOOL_EXPLICIT_ACK and
     * PROPERTY_STRING_KEY_FIELD_NAME can only be supplied through this overload's props.
     */
    public Subscriber createSubscriber(String destinationName, ContentMatcher matcher, TibProperties props) throws FTLException;

    /**
     * Inbox subscriptions use this dedicated factory; Subscriber.getInbox is deprecated.
     */
    public InboxSubscriber createInboxSubscriber(String destinationName) throws FTLException;

    public InboxSubscriber createInboxSubscriber(String destinationName, TibProperties props) throws FTLException;

    /**
     * Takes names rather than a Subscriber object, so it can be called without a live subscriber.
     */
    public void unsubscribe(String endpointName, String durableName) throws FTLException;

    /**
     * Sets the notification handler for the server connection status.
     */
    public void setNotificationHandler(NotificationHandler notHdlr) throws FTLException;

    /**
     * A map is addressed by map name plus replica name; removeMap takes the same pair.
     */
    public TibMap createMap(String mapName, String replicaName, TibProperties mapCreationProps) throws FTLException;

    public void removeMap(String mapName, String replicaName, TibProperties mapRemovalProps) throws FTLException;

    /**
     * TibLock is documented as not thread-safe, so a returned lock should stay with one thread or
     * be guarded externally.
     */
    public TibLock createLock(String key, TibProperties properties) throws FTLException;
}
