/*
 * Wraps the results array of Notification records. getNotifications returns null when the key is
 * absent.
 */
package com.evroro.apollomms.entities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NotificationResponse {
    @SerializedName("results")
    private List<Notification> notifications;

    public List<Notification> getNotifications() {
        return notifications;
    }
}
