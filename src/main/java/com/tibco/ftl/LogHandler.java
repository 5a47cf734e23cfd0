package com.tibco.ftl;

/**
 * Receives log statements from the FTL library. For example:
 * <pre>
 * <code>
 * public void log(TibDateTime dateTime, String message){
 *    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss.SSS");
 *    Date date = new Date(dateTime.getEpochMilliseconds());
 *    String dateString = sdf.format(date);
 *    System.out.println(dateString + " - " + message);
 * }
 * </code>
 * </pre>
 */
public interface LogHandler
{
    /**
     * This method is called to inform the LogHandler of a log occurrence.
     * 
     * @param dateTime This values denotes the date and time of the log event.
     * @param message The contents of the log statement.
     */
    public abstract void log(TibDateTime dateTime, String message);
}
