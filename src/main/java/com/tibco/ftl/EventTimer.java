package com.tibco.ftl;

/**
 * This interface represents a timer on the EventQueue.
 */
public interface EventTimer
{

   
}
