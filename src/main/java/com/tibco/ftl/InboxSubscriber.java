package com.tibco.ftl;

/**
 * This interface represents an InboxSubscriber. The function InboxSubscriber.getInbox()
 * retrieves the
 * Inbox of the InboxSubscriber.
 */
public interface InboxSubscriber extends Subscriber
{

    /**
     * This method retrieves the Inbox of the InboxSubscriber.
     * @return The Inbox
     */
    @Override
    public abstract Inbox getInbox();

}
