/*
 * Names the fields of monitoring messages and the numeric codes those fields carry. The top-level
 * string constants are field names. The nested interfaces group long codes, and their names match
 * the message type, event type, client status, metric semantics and metric context type fields.
 * All members are compile-time constants, so their values are inlined into each class that uses
 * them. As a result, changing a code or field name breaks compiled callers until they are
 * recompiled, and because the codes are long, they pair with Message.getLong rather than
 * getString.
 */
package com.tibco.ftl;

/**
 * This interface defines metadata for use with monitoring.
 */
public interface Monitoring
{
    /**
     * Shares its simple name with Advisory.ENDPOINT_NAME. A class implementing both interfaces
     * must qualify it as Monitoring.ENDPOINT_NAME, or the compiler rejects the reference as
     * ambiguous.
     */
    public static final String ENDPOINT_NAME = "_monitoringEndpoint"; //$NON-NLS-1$

    //
    // Fields
    //

    public static final String FIELD_MSG_TYPE = "msg_type"; //$NON-NLS-1$

    /**
     * Has the same string as Advisory.FIELD_TIMESTAMP, so a lookup by either constant reaches the
     * same message field.
     */
    public static final String FIELD_TIMESTAMP = "timestamp"; //$NON-NLS-1$

    public static final String FIELD_APPINFO_APPLICATION = "application"; //$NON-NLS-1$
    public static final String FIELD_APPINFO_APPINSTANCE = "application_instance"; //$NON-NLS-1$
    public static final String FIELD_APPINFO_SERVER_ID = "server_id"; //$NON-NLS-1$
    public static final String FIELD_APPINFO_CLIENT_ID = "client_id"; //$NON-NLS-1$

    public static final String FIELD_HOSTINFO_IP = "ip"; //$NON-NLS-1$
    public static final String FIELD_HOSTINFO_HOST = "host"; //$NON-NLS-1$
    public static final String FIELD_HOSTINFO_FTL_USER = "ftl_user"; //$NON-NLS-1$
    public static final String FIELD_HOSTINFO_EFFECTIVE_USER = "effective_user"; //$NON-NLS-1$
    public static final String FIELD_HOSTINFO_VERSION = "version"; //$NON-NLS-1$
    public static final String FIELD_HOSTINFO_PID = "pid"; //$NON-NLS-1$

    public static final String FIELD_CLIENT_STATUS = "client_status"; //$NON-NLS-1$
    public static final String FIELD_CLIENT_LABEL = "client_label"; //$NON-NLS-1$
    public static final String FIELD_REALM_SERVER_LABEL = "realm_server_label"; //$NON-NLS-1$

    /**
     * Below, FIELD_METRIC_NAME has the value "name", which equals Advisory.FIELD_NAME, so the two
     * constants name one field when used on the same message.
     */
    public static final String FIELD_METRICS = "metrics"; //$NON-NLS-1$
    public static final String FIELD_SERVER_UPTIME = "server_uptime"; //$NON-NLS-1$
    public static final String FIELD_METRIC_CONTEXT = "context"; //$NON-NLS-1$
    public static final String FIELD_METRIC_CONTEXT_TYPE = "context_type"; //$NON-NLS-1$
    public static final String FIELD_METRIC_ID = "id"; //$NON-NLS-1$
    public static final String FIELD_METRIC_TYPE = "type"; //$NON-NLS-1$
    public static final String FIELD_METRIC_SEMANTICS = "semantics"; //$NON-NLS-1$
    public static final String FIELD_METRIC_NAME = "name"; //$NON-NLS-1$
    public static final String FIELD_METRIC_VALUE = "value"; //$NON-NLS-1$
    public static final String FIELD_EVENT_TYPE = "event_type"; //$NON-NLS-1$

    //
    // Message Type values
    //

    public interface MessageType
    {
        /**
         * Codes run 1 to 3 with no zero, so a reader that gets 0 or any other value has a type not
         * listed here and should not treat it as METRICS.
         */
        public static final long METRICS = 1;
        public static final long SERVER_METRICS = 2;
        public static final long EVENT = 3;
    }

    //
    // Event Type values
    //

    public interface EventType
    {
        /**
         * Three event codes, 1 to 3, in the same long form as MessageType but in a separate number
         * space, so EVENT (3) and CLIENT_STATUS_CHANGE (3) share a value without conflict.
         */
        public static final long CONNECTED = 1;
        public static final long DISCONNECTED = 2;
        public static final long CLIENT_STATUS_CHANGE = 3;
    }

    //
    // Client Status values
    //

    public interface ClientStatus
    {
        /**
         * Negative codes mark clients that are off line or destroyed, so a check of value > 0
         * separates them from the five positive states below.
         */
        public static final long OFF_LINE = -1;
        public static final long DESTROYED = -2;

        /**
         * Positive codes 1 to 5 are consecutive, and the run-time counters CLIENT_RUNNING_COUNT
         * through CLIENT_OUT_OF_SYNC_COUNT follow them in the same order, from 5002 to 5006.
         */
        public static final long RUNNING = 1;
        public static final long NEEDS_RESTART = 2;
        public static final long TIMED_OUT = 3;
        public static final long EXCEPTION = 4;
        public static final long OUT_OF_SYNC = 5;
    }

    //
    // Metric Semantics values
    //

    public interface MetricSemantics
    {
        /**
         * A COUNTER is cumulative, so the change between samples is a difference: readings of 100
         * and then 150 mean 50 occurred in between. A GAUGE is used as read.
         */
        public static final long COUNTER = 1; // cumulative count
        public static final long GAUGE = 2; // point in time value
    }

    //
    // Metric Context Type values
    //
    public interface ContextType
    {
        /**
         * Eleven consecutive codes, 0 to 10, where 0 means the metric has no context.
         */
        public static final long TIB_MONITORING_UNDEFINED = 0; // no context
        public static final long TIB_MONITORING_APPLICATION = 1;
        public static final long TIB_MONITORING_TRANSPORT = 2;
        public static final long TIB_MONITORING_ENDPOINT = 3;
        public static final long TIB_MONITORING_QUEUE = 4;
        public static final long TIB_MONITORING_PERSISTENCE_SERVER = 5;
        public static final long TIB_MONITORING_PERSISTENCE_STORE = 6;
        public static final long TIB_MONITORING_PERSISTENCE_STORE_MANAGER = 7;
        public static final long TIB_MONITORING_BRIDGE = 8;
        public static final long TIB_MONITORING_EFTL_SERVER = 9;
        public static final long TIB_MONITORING_REALM_SERVER = 10;
    }

    //
    // Metric Types
    //

    public interface MetricType
    {
        //
        // Transport-level metrics
        //

        public static final long UNKNOWN = 0;

        /**
         * Every id in MetricType is distinct, even though the sections are not numbered in order:
         * queue-level info mixes 31, 41 and 3000-series ids, and persistence ids fill 3000 to
         * 3012. A new id must avoid all existing ones.
         */
        public static final long MESSAGES_SENT = 1;
        public static final long MESSAGES_RECEIVED = 2;
        public static final long BYTES_SENT = 11;
        public static final long BYTES_RECEIVED = 12;

        public static final long PACKETS_SENT = 61;
        public static final long PACKETS_RECEIVED = 62;
        public static final long PACKETS_RETRANSMITTED = 63;
        public static final long PACKETS_MISSED = 64;
        public static final long PACKETS_LOST_OUTBOUND = 65;
        public static final long PACKETS_LOST_INBOUND = 66;
        public static final long STORE_MISMATCH_MESSAGES = 67;

        //
        // Endpoint-level metrics
        //

        public static final long MESSAGE_COUNT = 1000;
        /**
         * Endpoint ids take 1000 and 1001, and 1002 is taken by RECORDS_SYNCED in the persistence
         * store section further down.
         */
        public static final long MESSAGE_SIZE = 1001;

        //
        // Queue-level metrics
        //

        public static final long RECORDS_AVAIL_FOR_SYNC = 1003;
        public static final long RECORDS_CAUGHT_UP = 1004;
        public static final long RECORDS_TO_CATCH_UP = 1005;

        //
        // Queue-level monitoring info
        //

        public static final long QUEUE_BACKLOG = 41;
        /**
         * QUEUE_DISCARDS sits next to QUEUE_BACKLOG (41), while DATA_LOST (31) and
         * FORMAT_UNAVAILABLE (32) form their own small run.
         */
        public static final long QUEUE_DISCARDS = 42;
        public static final long COMMITTED_UPDATES = 3006;
        public static final long FORMAT_UNAVAILABLE = 32;
        public static final long HISTORY_QUORUM_NUMBER = 3002;
        public static final long HISTORY_TIMESTAMP = 3004;
        public static final long HISTORY_UPDATE_VERSION = 3003;
        public static final long HISTORY_UPDATE_VERSION_NON_REPLICATED = 3008;
        public static final long DATA_LOST = 31;

        /**
         * 2000 is the only id in its thousand range.
         */
        public static final long DURABLE_COUNT = 2000;

        //
        // Run-time statistics
        //

        public static final long CLIENT_COUNT = 5000;
        /**
         * The run-time counts run without gaps from 5000 to 5010. OFF_LINE and DESTROYED clients
         * are counted at 5007 and 5008, after the positive states.
         */
        public static final long SATELLITE_COUNT = 5001;
        public static final long CLIENT_RUNNING_COUNT = 5002;
        public static final long CLIENT_NEEDS_RESTART_COUNT = 5003;
        public static final long CLIENT_TIMED_OUT_COUNT = 5004;
        public static final long CLIENT_EXCEPTION_COUNT = 5005;
        public static final long CLIENT_OUT_OF_SYNC_COUNT = 5006;
        public static final long CLIENT_OFF_LINE_COUNT = 5007;
        public static final long CLIENT_DESTROYED_COUNT = 5008;

        public static final long CLIENT_CONNECT_COUNT = 5009;
        public static final long CLIENT_RECONNECT_COUNT = 5010;

        public static final long BRIDGE_ACTIVE = 6000;

        //
        // Client-side statistics
        //

        public static final long CONNECTION_COUNT = 4000;
        public static final long SUSPENDED_CONNECTION_COUNT = 4013;
        public static final long SUBSCRIPTION_COUNT = 4001;

        /**
         * Declared among the client-side statistics but numbered 5011, continuing the run-time
         * range rather than the 4000 range used around it.
         */
        public static final long SEND_TO_INBOX_FAILURES = 5011;

        // message counts
        public static final long INBOUND_EFTL_MESSAGE_COUNT = 4002;
        /**
         * Message counts fill 4002 to 4012, between SUBSCRIPTION_COUNT (4001) and
         * SUSPENDED_CONNECTION_COUNT (4013).
         */
        public static final long OUTBOUND_EFTL_MESSAGE_COUNT = 4003;
        public static final long INBOUND_CLUSTER_MESSAGE_COUNT = 4004;
        public static final long OUTBOUND_CLUSTER_MESSAGE_COUNT = 4005;
        public static final long INBOUND_FTL_MESSAGE_COUNT = 4006;
        public static final long OUTBOUND_FTL_MESSAGE_COUNT = 4007;
        public static final long PROTOCOL_MESSAGE_COUNT = 4008;
        public static final long FILTERED_MESSAGE_COUNT = 4009;
        public static final long DISCARDED_MESSAGE_COUNT = 4010;
        public static final long DATALOSS_MESSAGE_COUNT = 4011;
        public static final long PENDING_CONNECTION_COUNT = 4012;

        //
        // Persistence server statistics
        //

        public static final long DISK_STATE = 3009;
        /**
         * Persistence server ids sit in the 3000 range alongside the queue-level history ids, so
         * 3000 to 3012 are all used.
         */
        public static final long CONSISTENT_QUORUM_NUMBER = 3010;
        public static final long CONSISTENT_VERSION = 3011;
        public static final long CONSISTENT_TIMESTAMP = 3012;
        public static final long PENDING_UPDATES = 3005;
        public static final long COMMIT_LATENCY = 3007;
        public static final long QUORUM_STATE = 3000;
        public static final long QUORUM_NUMBER = 3001;

        //
        // Persistence store statistics
        //

        public static final long RECORDS_SYNCED = 1002;

        //
        // Protocol statistics and dynamic formats
        //

        public static final long DYNAMIC_FORMATS = 51;

        //
        // Process-level statistics
        //

        public static final long PROCESS_RSS_KB = 70; // resident set size, in kb
        /**
         * Memory sizes are in kb, so a PROCESS_RSS_KB value of 2048 means 2048 kb, not bytes. The
         * CPU time metrics state no unit.
         */
        public static final long PROCESS_PEAK_RSS_KB = 71; // peak resident set size, in kb
        public static final long PROCESS_VM_KB = 72; // virtual memory size, in kb
        public static final long USER_CPU_TIME = 73; // user mode cpu time
        public static final long SYSTEM_CPU_TIME = 74; // kernel mode cpu time
    }
}
