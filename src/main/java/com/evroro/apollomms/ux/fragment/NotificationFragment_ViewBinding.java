/*
 * Looks up the four views the notification list needs by id in the inflated layout and stores them
 * in the fragment's public fields; findRequiredView throws if an id is missing. unbind clears
 * those fields and drops the target, so calling it a second time throws IllegalStateException.
 */
package com.evroro.apollomms.ux.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evroro.apollomms.R;

public class NotificationFragment_ViewBinding implements Unbinder {
    private NotificationFragment target;

    public NotificationFragment_ViewBinding(NotificationFragment target, View source) {
        this.target = target;

        target.viewOffline = Utils.findRequiredView(source, R.id.view_offline, "field 'viewOffline'");
        target.view = Utils.findRequiredView(source, R.id.view, "field 'view'");
        // The typed lookup also checks that the view found is a RecyclerView.
        target.recycleViewNotification = Utils.findRequiredViewAsType(source, R.id.recycleView_notification, "field 'recycleViewNotification'", RecyclerView.class);
        target.swipe = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'swipe'", SwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
        NotificationFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewOffline = null;
        target.view = null;
        target.recycleViewNotification = null;
        target.swipe = null;
    }
}
