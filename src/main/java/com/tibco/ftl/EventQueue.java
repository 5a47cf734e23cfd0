package com.tibco.ftl;

import java.util.concurrent.TimeUnit;

/**
 * This interface represents an event queue.
 */
public interface EventQueue
{
    /**
     * No discard policy is enabled.
     */
    public static final int DISCARD_NONE = 0;

    /**
     * Discard the oldest events in the queue.
     */
    public static final int DISCARD_OLD = 1;

    /**
     * Discard the most recent events being added to the queue.
     */
    public static final int DISCARD_NEW = 2;

    /**
     * This property controls whether the EventQueue is in inline mode, when enabled, the
     * {@link EventQueue}
     * operates in an inline dispatch mode, which means listeners are called directly from the
     * function posting a message instead of from <code>dispatch()</code> or <code>dispatchNow()</code>.
     */
    public static final String PROPERTY_BOOL_INLINE_MODE = "com.tibco.ftl.client.inline"; //$NON-NLS-1$

    /**
     * This property allows the caller to name the instance of the EventQueue.
     */
    public static final String PROPERTY_STRING_NAME = "com.tibco.ftl.client.queue.name"; //$NON-NLS-1$

    /**
     * This property controls the discard policy used by the EventQueue.
     */
    public static final String PROPERTY_INT_DISCARD_POLICY = "com.tibco.ftl.client.discard.policy"; //$NON-NLS-1$

    /**
     * This property controls the discard amount used by the EventQueue.
     */
    public static final String PROPERTY_INT_DISCARD_POLICY_DISCARD_AMOUNT = "com.tibco.ftl.client.discard.amount"; //$NON-NLS-1$

    /**
     * This property controls the maximum number of events used by the EventQueue.
     */
    public static final String PROPERTY_INT_DISCARD_POLICY_MAX_EVENTS = "com.tibco.ftl.client.discard.max_events"; //$NON-NLS-1$

    /**
     * Adds a subscriber to the EventQueue.
     * @param subscriber Subscriber to send message events to.
     * @param listener Subscriber event listener.
     */
    public abstract void addSubscriber(Subscriber subscriber, SubscriberListener listener) throws FTLException;

    /**
     * Removes a subscriber from the EventQueue.
     * @param subscriber Subscriber to remove.
     */

   public abstract void removeSubscriber(Subscriber subscriber) throws FTLException;

   /**
    * Dispatches events in this queue.
    */
   public abstract void dispatch() throws FTLException;

   /**
    * See {@link #dispatch()}
    * @param timeout timeout amount
    */
   public abstract void dispatch(double timeout) throws FTLException;

   /**
    * See {@link #dispatch()}
    * @param timeout timeout amount
    * @param unit unit for timeout
    */
   public abstract void dispatch(long timeout, TimeUnit unit) throws FTLException;

   /**
    * Dispatches events in this queue.
    */
   public abstract void dispatchNow() throws FTLException;

   /**
    * This method creates a timer for this EventQueue which calls the given
    * <code>EventTimerListener</code> when it fires.
    * @param interval Timer interval.
    * @param listener Timer listener
    */
   public abstract EventTimer createTimer(double interval, EventTimerListener listener) throws FTLException;

   /**
    * This method allows callers to remove timers which have been scheduled for execution.
    * @param timer Timer to destroy.
    */
   public abstract void destroyTimer(EventTimer timer) throws FTLException;

   /**
    * This method returns a count of the number of events waiting to be dispatched to listeners in
    * the EventQueue.
    * 
    * @return The number of events in the queue.
    */
   public abstract long count() throws FTLException;

   /**
    * Destroy and frees resources associated with this instance of the EventQueue.
    */
   public abstract void destroy() throws FTLException;
}
