package com.tibco.ftl;

/**
 * This interface represents a content matcher.
 */
public interface ContentMatcher
{
   /**
    * Destroy and frees resources associated with this instance of the ContentMatcher.
    */
   public void destroy();
}
