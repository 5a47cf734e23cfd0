/*
 * Holds the string constants used to read advisory messages: the names of message fields (the
 * FIELD_* members) and the values those fields can carry for module, severity, advisory name and
 * reason. The REASON_* and extra FIELD_* members are grouped under the NAME_* advisory they belong
 * to, as the section comments show. Every member is an implicitly public static final compile-time
 * constant, so its value is copied into each class that uses it, and changing one means
 * recompiling those classes.
 */
package com.tibco.ftl;

/**
 * This interface is a library containing useful identifiers for
 * common FTL advisory structures.
 */
public interface Advisory
{
    /**
     * Shares its simple name with Monitoring.ENDPOINT_NAME, so a class that implements both
     * interfaces gets an ambiguous-reference compile error on the bare name and must write
     * Advisory.ENDPOINT_NAME. The leading underscore matches FIELD_ADVISORY and the builtin names
     * in Message.
     */
    public static final String ENDPOINT_NAME = "_advisoryEndpoint"; //$NON-NLS-1$


    // Module
    public static final String FIELD_MODULE = "module"; //$NON-NLS-1$

	/**
	 * Field values here are plain strings, so compare them with equals rather than ==, because a
	 * string read from a message need not be the same object as the constant.
	 */
	public static final String MODULE_BASE   = "BASE"; //$NON-NLS-1$


    // Severity
    public static final String FIELD_SEVERITY = "severity"; //$NON-NLS-1$

	/**
	 * As strings these levels carry no order, so a threshold check needs its own ranking, for
	 * example DEBUG as 0, INFO as 1 and WARN as 2, where WARN passes an INFO threshold because 2
	 * >= 1.
	 */
	public static final String SEVERITY_DEBUG = "DEBUG"; //$NON-NLS-1$
	public static final String SEVERITY_INFO  = "INFO";  //$NON-NLS-1$
	public static final String SEVERITY_WARN  = "WARN";  //$NON-NLS-1$


    // Name
    public static final String FIELD_NAME = "name"; //$NON-NLS-1$

	/**
	 * Values of the name field. Each one heads a section below, so a handler matches on the name
	 * first and then reads the reason within that section.
	 */
	public static final String NAME_RETRANSMISSION           = "RETRANSMISSION";           //$NON-NLS-1$
	public static final String NAME_SUBSCRIBER_FORCE_CLOSE   = "SUBSCRIBER_FORCE_CLOSE";   //$NON-NLS-1$
	public static final String NAME_DATALOSS                 = "DATALOSS";                 //$NON-NLS-1$
	public static final String NAME_RESOURCE_AVAILABLE       = "RESOURCE_AVAILABLE";       //$NON-NLS-1$
	public static final String NAME_RESOURCE_UNAVAILABLE     = "RESOURCE_UNAVAILABLE";     //$NON-NLS-1$
	public static final String NAME_LOCK_LOST                = "LOCK_LOST";                //$NON-NLS-1$


    // NAME_RETRANSMISSION...
	public static final String FIELD_ENDPOINTS                                = "endpoints";                                 //$NON-NLS-1$
	/**
	 * Reasons for a RETRANSMISSION advisory, whose extra field, FIELD_ENDPOINTS, is declared just
	 * above.
	 */
	public static final String REASON_RETRANSMISSION_REQUEST                  = "RETRANSMISSION_REQUEST";                    //$NON-NLS-1$
	public static final String REASON_RETRANSMISSION_SENT                     = "RETRANSMISSION_SENT";                       //$NON-NLS-1$
	public static final String REASON_RETRANSMISSION_REQUEST_SUPPRESSED       = "RETRANSMISSION_REQUEST_SUPPRESSED";         //$NON-NLS-1$

    // NAME_SUBSCRIBER_FORCE_CLOSE...
	public static final String FIELD_SUBSCRIBER_NAME                          = "subscriber_name";                           //$NON-NLS-1$
	public static final String REASON_DURABLE_SUBSCRIBER_COLLISION            = "DURABLE_SUBSCRIBER_COLLISION";              //$NON-NLS-1$

    // NAME_DATALOSS...
	public static final String FIELD_TIMESTAMP                                = "timestamp";                            	 //$NON-NLS-1$
	/**
	 * Sits next to FIELD_TIMESTAMP, whose value is the same as Monitoring.FIELD_TIMESTAMP, so both
	 * constants name the same message field. Like ENDPOINT_NAME, it needs qualifying when a class
	 * sees both interfaces.
	 */
	public static final String FIELD_AGGREGATION_TIME                         = "aggregation_time";            	         //$NON-NLS-1$
	public static final String FIELD_AGGREGATION_COUNT                        = "aggregation_count";            	 	 //$NON-NLS-1$
	/**
	 * The eight reasons listed from here to STORE_DISCARD_DATALOSS all belong to the DATALOSS
	 * advisory.
	 */
	public static final String REASON_FAILOVER_LOSS                           = "FAILOVER_LOSS";                              //$NON-NLS-1$
	public static final String REASON_RECONNECT_LOSS                          = "RECONNECT_LOSS";                             //$NON-NLS-1$
    public static final String REASON_UPSTREAM_LOSS                           = "UPSTREAM_LOSS";                              //$NON-NLS-1$
    public static final String REASON_SENDER_DISCARD                          = "SENDER_DISCARD";                             //$NON-NLS-1$
    public static final String REASON_TPORT_DATALOSS                          = "TPORT_DATALOSS";                             //$NON-NLS-1$
    public static final String REASON_QUEUE_LIMIT_EXCEEDED                    = "QUEUE_LIMIT_EXCEEDED";                       //$NON-NLS-1$
    public static final String REASON_INCOMPLETE_MESSAGE                      = "INCOMPLETE_MESSAGE";                         //$NON-NLS-1$
    public static final String REASON_STORE_DISCARD_DATALOSS                  = "STORE_DISCARD_DATALOSS";                     //$NON-NLS-1$

    // NAME_RESOURCE_AVAILABLE / NAME_RESOURCE_UNAVAILABLE...
	public static final String REASON_PERSISTENCE_STORE_AVAILABLE             = "PERSISTENCE_STORE_AVAILABLE";                //$NON-NLS-1$
	/**
	 * This pair serves both resource names from the section comment.
	 */
	public static final String REASON_PERSISTENCE_STORE_UNAVAILABLE           = "PERSISTENCE_STORE_UNAVAILABLE";              //$NON-NLS-1$

    // NAME_LOCK_LOST...
	public static final String FIELD_QUEUE_NAME                               = "queue_name";                                 //$NON-NLS-1$
	public static final String FIELD_LOCK_NAME                                = "lock_name";                                  //$NON-NLS-1$
	/**
	 * Both LOCK_LOST reasons come with the queue and lock name fields declared just above.
	 */
	public static final String REASON_LOCK_LOST_ON_DISCONNECT                 = "LOCK_LOST_ON_DISCONNECT";                    //$NON-NLS-1$
	public static final String REASON_LOCK_STOLEN                             = "LOCK_STOLEN";                                //$NON-NLS-1$


    // Advisory
    public static final String FIELD_ADVISORY = "_advisory"; //$NON-NLS-1$

    // Reason
    public static final String FIELD_REASON = "reason"; //$NON-NLS-1$


}
