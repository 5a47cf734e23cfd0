package com.tibco.ftl;

/**
 * This class defines the Inbox interface. An Inbox represents a destination for messages. Inbox
 * objects are typically obtained by accessing an InboxSubscriber object.
 */
public interface Inbox
{
   /**
    * Copies an Inbox.
    */
   public abstract Inbox copy() throws FTLException;

  
   /**
    * Destroy the Inbox.
    */
   public abstract void destroy() throws FTLException;
  
}
