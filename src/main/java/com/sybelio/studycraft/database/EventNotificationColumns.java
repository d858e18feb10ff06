/*
 * Column names for the id and status of stored event notification rows.
 */
package com.sybelio.studycraft.database;

public class EventNotificationColumns {
    public static final String EVENT_NOTIFICATION_ID = "event_notification_id";
    public static final String EVENT_NOTIFICATION_STATUS = "event_notification_status";
}
