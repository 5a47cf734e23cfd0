package com.tibco.ftl;

/**
 * This interface represents an Event queue timer listener.
 */
public interface EventTimerListener
{

   /**
    * This function is called when a timer fires.
    * @param timer The timer that has fired.
    * @param eventQueue The queue the callback is associated with.
    */
   public abstract void timerFired(EventTimer timer, EventQueue eventQueue);

}
