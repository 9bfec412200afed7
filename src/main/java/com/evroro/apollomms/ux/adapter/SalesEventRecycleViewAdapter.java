/*
 * Shows promotion events in a RecyclerView, one inflated item_promotion_event row per event with a
 * 1-based row number, discount sequence ID, description and formatted start and end dates. The
 * adapter reads straight from the list passed to its constructor, so later changes to that list
 * appear only after the caller notifies the adapter. Each ViewHolder keeps the event most recently
 * bound to it, and tapping a row hands that event to the PromotionInterface given at construction.
 */
package com.evroro.apollomms.ux.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evroro.apollomms.R;
import com.evroro.apollomms.entities.PromotionEvent;
import com.evroro.apollomms.interfaces.OnSingleClickListener;
import com.evroro.apollomms.interfaces.PromotionInterface;
import com.evroro.apollomms.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class SalesEventRecycleViewAdapter extends RecyclerView.Adapter<SalesEventRecycleViewAdapter.ViewHolder> {

    public Context context;
    private List<PromotionEvent> list = new ArrayList<>();
    private PromotionInterface promotionInterface;
    private Fragment fragment;
    private LayoutInflater layoutInflater;

    public SalesEventRecycleViewAdapter(Context context,List<PromotionEvent> list,PromotionInterface promotionInterface) {
        this.context = context;
        this.list = list;
        this.promotionInterface = promotionInterface;
    }

    @Override
    public SalesEventRecycleViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The context is replaced with the parent's context, so the constructor's value is kept
        // only until the first row is created.
        context = parent.getContext();
        // The inflater is created once, from the first parent, and reused for every later row.
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(parent.getContext());
        }

        // attachToRoot is false because RecyclerView attaches the row itself; the parent is still
        // passed so the row root's layout params are applied.
        View v = layoutInflater.inflate(R.layout.item_promotion_event, parent, false);
        ViewHolder viewHolder = new ViewHolder(v, promotionInterface);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(SalesEventRecycleViewAdapter.ViewHolder holder, int position) {
        PromotionEvent banner = getItem(position);
        // The event is stored on the holder before the views are filled, so the click listener set
        // in the constructor reports this position's event even after the holder is recycled.
        holder.bindContent(banner);

        // Row numbers are 1-based, so position 0 shows "1".
        holder.txtStt.setText(String.valueOf(position + 1));
        holder.txtDiscID.setText(banner.getDiscSeqID());
        holder.txtDesrc.setText(banner.getDescr());
        // Both dates share one try, so if the start date fails to convert the end date is not set
        // either, and the exception is printed and the date views keep whatever text they held
        // before.
        try {
            holder.txtStartDate.setText(Utils.convertDateString4(banner.getStartDate()));
            holder.txtEnddate.setText(Utils.convertDateString4(banner.getEndDate()));
        }catch (Exception e) {
            e.printStackTrace();
        }
    }



    private PromotionEvent getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Empties the list in place without notifying; it is the caller's own list object, so the
     * caller must refresh the adapter afterwards.
     */
    public void clear() {
        list.clear();
    }

    public boolean isEmpty() {
        // A null list counts as empty.
        return list == null || list.isEmpty();
    }



    public static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView txtStt;
        private TextView txtDiscID;
        private TextView txtDesrc;
        private TextView txtStartDate;
        private TextView txtEnddate;
        private PromotionEvent promotionEvent;


        public ViewHolder(View itemView, PromotionInterface promotionInterface  ) {
            super(itemView);
            txtDiscID = (TextView) itemView.findViewById(R.id.txt_discID);
            txtEnddate = (TextView) itemView.findViewById(R.id.txt_end_date);
            txtStartDate = (TextView) itemView.findViewById(R.id.txt_start_date);
            txtDesrc = (TextView) itemView.findViewById(R.id.txt_descr);
            txtStt = (TextView) itemView.findViewById(R.id.txt_stt);


            // Reports the event currently bound to this row
            itemView.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View view) {
                    promotionInterface.onPromotionSeleted(promotionEvent);
                }
            });

        }

        /**
         * Called on every bind, so the holder always carries the event for its current position.
         */
        public void bindContent(PromotionEvent promotionEvent) {
            this.promotionEvent = promotionEvent;
        }

    }

}
