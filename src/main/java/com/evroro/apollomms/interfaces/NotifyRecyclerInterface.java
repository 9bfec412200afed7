/*
 * Notification list callbacks that select or delete a Notification.
 */
package com.evroro.apollomms.interfaces;

import com.evroro.apollomms.entities.Notification;

public interface NotifyRecyclerInterface {
    void notifySelected(Notification n);

    void delete(Notification n);
}
