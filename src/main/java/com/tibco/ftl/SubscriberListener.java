package com.tibco.ftl;

import java.util.List;

/**
 * The list passed to messagesReceived may hold several messages in one call.
 */
public interface SubscriberListener {

    /**
     * Callback that is invoked when the FTL client library delivers messages
     * to the subscriber.
     *
     * @param msgs The list of messages available for processing.
     * @param eventQueue The event queue on which this subscriber is bound.
     */
    public void messagesReceived(List<Message> msgs, EventQueue eventQueue);

}
