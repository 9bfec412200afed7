/*
 * Fills a RecyclerView with notification cards, each showing a read-state icon, a description and
 * a formatted creation time, inside a swipe layout that reveals a delete button. Items arrive in
 * batches through addNotifications, which appends rather than replaces. Each ViewHolder wires its
 * tap and delete listeners once, when it is created, and those listeners read whichever
 * Notification bindContent last stored, so onBindViewHolder must call bindContent for every row.
 * Both actions are passed to NotifyRecyclerInterface; the adapter never removes an item itself.
 */
package com.evroro.apollomms.ux.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evroro.apollomms.R;
import com.evroro.apollomms.entities.Notification;
import com.evroro.apollomms.interfaces.NotifyRecyclerInterface;
import com.evroro.apollomms.interfaces.OnSingleClickListener;
import com.evroro.apollomms.utils.Utils;
import com.daimajia.swipe.SwipeLayout;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class NotificationRecyclerAdapter extends RecyclerView.Adapter<NotificationRecyclerAdapter.ViewHolder> {


    private final Context context;

    private final NotifyRecyclerInterface notifyRecyclerInterface;

    private LayoutInflater layoutInflater;

    private List<Notification> notifications = new ArrayList<>();



    public NotificationRecyclerAdapter(Context context, NotifyRecyclerInterface notifyRecyclerInterface) {
        this.context = context;
        this.notifyRecyclerInterface = notifyRecyclerInterface;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Notification bannerItem = getBannerItem(position);
        holder.bindContent(bannerItem);
        // The read flag is a string compared ignoring case, so "TRUE" and "true" both count as
        // read; read rows get grey text and the circle_not_read icon, every other value gets black
        // text and circle_success.
        if (bannerItem.getIsRead().equalsIgnoreCase("true")) {
            holder.imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.circle_not_read));
            holder.title.setTextColor(context.getResources().getColor(R.color.grey500));
            holder.dateCreated.setTextColor(context.getResources().getColor(R.color.grey500));
        } else {
            holder.imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.circle_success));
            holder.title.setTextColor(context.getResources().getColor(R.color.black));
            holder.dateCreated.setTextColor(context.getResources().getColor(R.color.black));
        }
        holder.title.setText(bannerItem.getDescr());
        // A time string that convertDateString8 cannot handle only prints a stack trace, so the
        // row still binds, with the date text not set for this item.
        try {
            holder.dateCreated.setText(Utils.convertDateString8(bannerItem.getCreatedTime()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Notification getBannerItem(int position) {
        return notifications.get(position);
    }

    @Override
    public int getItemCount() {
        return notifications.size();
    }


    /**
     * Null or empty input logs an error and leaves the list and view untouched; otherwise the
     * batch is added after the current items and the whole list is redrawn.
     */
    public void addNotifications(List<Notification> listNotify) {
        if (listNotify != null && !listNotify.isEmpty()) {
            notifications.addAll(listNotify);
            notifyDataSetChanged();
        } else Timber.e("Adding empty banner list.");
    }

    /**
     * Does not notify the RecyclerView, so the caller must refresh it, or add a new batch, before
     * the view matches the list.
     */
    public void clear() {
        notifications.clear();
    }

    public boolean isEmpty() {
        return notifications == null || notifications.isEmpty();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflater is created on first use and kept for every later card.
        if (layoutInflater == null) {
            this.layoutInflater = LayoutInflater.from(parent.getContext());
        }
        View view = layoutInflater.inflate(R.layout.card_notification, parent, false);
        return new ViewHolder(view, notifyRecyclerInterface);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView title;
        public ImageView imageView;
        public TextView dateCreated;
        private SwipeLayout swipeLayout;
        private View viewItem;   // layout item
        private View viewDelete;
        private Notification notification;

        public ViewHolder(View view, NotifyRecyclerInterface notifyRecyclerInterface) {
            super(view);
            title = (TextView) view.findViewById(R.id.title_card);
            imageView = (ImageView) view.findViewById(R.id.card_image);
            dateCreated = (TextView) view.findViewById(R.id.dateCreated_card);
            swipeLayout = (SwipeLayout) view.findViewById(R.id.swipe);
            viewDelete = view.findViewById(R.id.view_delete);
            viewItem = view.findViewById(R.id.view_item);
            // The notification read at click time is the one bound last to this holder, not one
            // fixed when the holder was created.
            viewItem.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    notifyRecyclerInterface.notifySelected(notification);
                }
            });
            // Closing the swipe first hides the delete button again, so a card reused for another
            // row does not appear already swiped open.
            viewDelete.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    swipeLayout.close();
                    notifyRecyclerInterface.delete(notification);
                }
            });
        }

        /**
         * Must run on every bind; the constructor's listeners read this field, so a stale value
         * would send the previous row's notification to the callback.
         */
        public void bindContent(Notification notification) {
            this.notification = notification;
        }

    }


}
