package com.tibco.ftl;

/**
 * This interface defines the Publisher API.
 */
public interface Publisher
{
    /**
     * This property controls whether the publisher releases messages to send.
     * 
     * @see Publisher#send(Message)
     */
    public static final String PROPERTY_BOOL_RELEASE_MSGS_TO_SEND = "com.tibco.ftl.client.publisher.release"; //$NON-NLS-1$

    /**
     * Send a message.
     *
     * @param message - the message to be sent.
     */
    public abstract void send(Message message) throws FTLException;

    /**
     * Send a message to a single Inbox.
     * 
     * @param inbox - the receiver.
     * @param message - the message to be sent.
     */
    public abstract void sendToInbox(Inbox inbox, Message message) throws FTLException;

    /**
     * Send a batch of messages.
     * 
     * @param messages - the batch of messages to be sent.
     * @param count - number of messages to be sent.
     */
    public abstract void send(Message[] messages, int count) throws FTLException;

    /**
     * Send a batch of messages.
     * 
     * @param messages - the batch of messages to be sent.
     */
    public abstract void send(Message[] messages) throws FTLException;

    /**
     * Closes the Publisher.
     */
    public abstract void close() throws FTLException;
}
