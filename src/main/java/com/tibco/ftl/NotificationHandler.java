package com.tibco.ftl;

/**
 * Receives notifications from the library, and CLIENT_DISABLED (0) is the only type defined here.
 */
public interface NotificationHandler
{
    /**
     * Notification type indicating that the client has been disabled.
     */
    public static final int CLIENT_DISABLED = 0;

    /**
     * This method is called to inform the NotificationHandler of a notification.
     * 
     * @param notificationType The type of the notification.
     * @param notificationHeader The text of the notification.
     */
    public void onNotification(int notificationType, String notificationHeader);
}
