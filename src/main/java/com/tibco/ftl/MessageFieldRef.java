package com.tibco.ftl;

/**
 * This interface represents a reference to a field in an FTL message. Fast lookup of fields is made
 * possible via the use of <code>MessageFieldRef</code>s.
 */
public interface MessageFieldRef
{

   /**
    * This method retrieves the name of the MessageFieldRef.
    *  
    * @return The field name as a String.
    */
   public abstract String getFieldName();

   /**
    * This method is used to free up resources held by the
    * MessageFieldRef.
    */
   public abstract void destroy();

}
