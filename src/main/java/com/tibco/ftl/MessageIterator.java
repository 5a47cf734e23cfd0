package com.tibco.ftl;

import java.util.Iterator;

/**
 * This interface represents a message iterator, which is a tool for iterating over the fields of an
 * FTL message. The main iteration functions from the Iterator are supported--
 * <code>hasNext</code> and <code>next</code>.
 */
public interface MessageIterator extends Iterator<MessageFieldRef>
{

   /**
    * Determines if the iterator has a next element to iterate to.
    * @return Returns <code>true</code> if the iterator has a next value else <code>false</code>
    *         .
    */
   @Override
   public boolean hasNext();

   
   /**
    * The <code>next</code> method is used to advance the iterator to the next FTL field in the
    * message.
    * @return Returns a message field reference.
    */
   public MessageFieldRef next();


   /**
    * See {@link java.util.Iterator#remove()}.
    */
   @Override
   public void remove();


   /**
    * Destroy and frees resources associated with this instance of the MessageIterator.
    */
   public void destroy();
}
