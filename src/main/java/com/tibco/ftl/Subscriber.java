package com.tibco.ftl;

/**
 * A subscriber object represents a subscription to a stream of FTL messages.
 */
public interface Subscriber {

    /**
     * Backward compatibility for inbox subscriber.
     *
     * @deprecated
     */
    @Deprecated
    public Inbox getInbox();

    /**
     * Closes this subscriber.
     * <p>
     * Once close() has been invoked on a subscriber object, any further usage
     * of that object is considered a client bug and execution results are
     * undefined.
     *
     * @throws FTLException
     */
    public void close() throws FTLException;

    /**
     * The value of this property specified in the property object passed to
     * {@link Realm#createSubscriber(String, ContentMatcher, TibProperties)} is
     * a string that sets the durable name of the subscriber.
     */
    public static final String PROPERTY_STRING_DURABLE_NAME = "com.tibco.ftl.client.durable.name";

    /**
     * The value of this property specified in the property object passed to
     * {@link Realm#createSubscriber(String, ContentMatcher, TibProperties)} is
     * a boolean flag that indicates whether the subscriber is subject to
     * explicit acknowledgement of the messages it receives.
     */
    public static final String PROPERTY_BOOL_EXPLICIT_ACK = "com.tibco.ftl.client.subscriber.explicitack";

    /**
     * The value of this property specified in the property object passed to
     * {@link Realm#createSubscriber(String, ContentMatcher, TibProperties)} is
     * a boolean flag that indicates whether received messages are released to
     * the delivery callback.
     */
    public static final String PROPERTY_BOOL_RELEASE_MSGS_TO_CALLBACK = "com.tibco.ftl.client.subscriber.release";

    /**
     * The value of this property specified in the property object passed to
     * {@link Realm#createSubscriber(String, ContentMatcher, TibProperties)} is
     * a string that sets the userdefined name of the subscriber.
     */
    public static final String PROPERTY_STRING_NAME = "com.tibco.ftl.client.subscriber.name";

    /**
     * The value of this property specified in the property object passed to
     * {@link Realm#createSubscriber(String, ContentMatcher, TibProperties)} is
     * a string that sets the field name that should be extracted from each
     * message as a key to be used for distributing the message across the
     * subscribers.
     */
    public static final String PROPERTY_STRING_KEY_FIELD_NAME = "com.tibco.ftl.client.subscriber.keyfieldname";

}
